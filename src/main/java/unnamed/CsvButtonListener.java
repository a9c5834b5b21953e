/*
 * Swing button listener that clears the panel's log area and then starts the panel's CSV
 * conversion each time the button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CsvButtonListener implements ActionListener {
    
    private ScopusConversionPanel panel;
    
    CsvButtonListener(ScopusConversionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.logArea.setText("");
        panel.convertCsv();
    }

}
