/*
 * Shows the field mapping when its button is pressed by calling showFieldMapping, which appends to
 * the panel's output area.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ShowSchemaListener implements ActionListener {

    private MainPanel mainPanel;

    ShowSchemaListener(MainPanel mainPanel) {
        this.mainPanel = mainPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        mainPanel.showFieldMapping();
    }
}
