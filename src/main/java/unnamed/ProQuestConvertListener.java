/*
 * Handles the RIS conversion button. It appends a separator line to the panel's log, so each run's
 * counts stand apart, then runs the panel's conversion.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ProQuestConvertListener implements ActionListener {

    private ProQuestPanel proQuestPanel;

    ProQuestConvertListener(ProQuestPanel proQuestPanel) {
        this.proQuestPanel = proQuestPanel;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        proQuestPanel.logArea.append("\n-------------------------------------------\n");
        proQuestPanel.convertRisFiles();
    }
}
