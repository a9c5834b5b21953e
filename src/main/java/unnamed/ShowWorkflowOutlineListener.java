/*
 * Shows a fixed information dialog titled Workflow Outline that lists the prerequisites and three
 * steps. It holds no owner or other state, so it is created with no arguments.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class ShowWorkflowOutlineListener implements ActionListener {
    @Override
    public final void actionPerformed(ActionEvent event) {
        JOptionPane.showMessageDialog(null, "Pre-requisites: Node type=claim and the SemmedDB is on MySQL@localhost.\n1. Compute semantic predications' uncertainties. This function may take hours to complete.\n2. Load all files named such as uncertainty_claims_2005.list.\n3. Generate clusters before run this function.\n", "Workflow Outline", JOptionPane.INFORMATION_MESSAGE);
    }
}
