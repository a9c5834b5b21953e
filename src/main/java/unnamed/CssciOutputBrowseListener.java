package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Lets the user pick the output location and shows its path.
 */
public final class CssciOutputBrowseListener implements ActionListener {

    private CssciConverterPanel panel;

    public CssciOutputBrowseListener(CssciConverterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // Replaces the panel's output location with the chosen file and shows its absolute path.
        panel.outputDir = panel.chooseFile();
        panel.outputDirField.setText(panel.outputDir.getAbsolutePath());
    }

}
