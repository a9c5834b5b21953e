/*
 * Swing button listener that clears the panel's log area and then starts the panel's RIS
 * conversion each time the button is pressed.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RisButtonListener implements ActionListener {
    
    private ScopusConversionPanel panel;
    
    RisButtonListener(ScopusConversionPanel panel) {
        this.panel = panel;
    }
    
    @Override
    public final void actionPerformed(ActionEvent e) {
        panel.logArea.setText("");
        panel.convertRis();

    }

}
