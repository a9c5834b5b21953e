package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * Marks the panel's category as selected when "机构" is chosen in the combo box.
 */
public final class SourceTypeListener implements ActionListener {

    private CssciConverterPanel panel;

    public SourceTypeListener(CssciConverterPanel panel) {
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        String type = (String) ( (JComboBox) e.getSource() ).getSelectedItem();
        // The flag is true only while "机构" is selected; any other item clears it.
        if ( type.equals("机构") ) {
            panel.useShortNames = true;
        }
        else {
            panel.useShortNames = false;
        }
    }

}
