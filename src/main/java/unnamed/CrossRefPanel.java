package unnamed;

import javax.swing.JButton;
import javax.swing.JPanel;

/**
 * The CrossRef tab of the data utilities window (debug mode): looks up a DOI through
 * CrossRefClient and prints the WoS record and the cache counts on the console.
 */
final class CrossRefPanel extends JPanel {

    CrossRefPanel() {
        JButton cacheButton = new JButton("DOI Cache");
        cacheButton.addActionListener(new DoiCacheDemoAction());
        add(cacheButton);
    }
}
