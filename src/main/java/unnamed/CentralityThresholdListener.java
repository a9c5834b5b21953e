package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * 
 * Creates an option for users to set the threshold for calculating both
 * betweenness centrality and eigenvector centrality. This option is useful
 * when users wish to defer the computation of these complex measures.
 * 
 * 
 */
public final class CentralityThresholdListener implements ActionListener {

    /**
     * 
     * Sets up a threshold value for calculating centrality.
     * 
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // The prompt shows the current limit. A cancelled dialog returns null, which parseInt
        // rejects with NumberFormatException, so cancelling keeps the old limit.
        String thresholdString = JOptionPane
                .showInputDialog(null,
                        "You may defer the calculation of the two types of centrality scores\n"
                                + "if your network is larger than the threshold (currently "
                                + CentralityUtil.nodeLimit
                                + ").\n"
                                + "You can start the calculation mannually at:\n"
                                + "   CiteSpace: Display Window: Nodes > Compute Centrality\n"
                                + "Enter an integer value as the threshold or enter -1 if you want\n"
                                + "centrality scores calculated automatically regardless the size of\n"
                                + "your network.",
                        "Defer the Calculation of Betweenness and Eigenvector Centrality",
                        JOptionPane.QUESTION_MESSAGE);
        
        int threshold;
        try {
            // Input such as "1.5", "ten" or " 10" with spaces is rejected, leaving the limit
            // unchanged. Any int, including -1 and other negatives, is passed on unchecked.
            threshold = Integer.parseInt(thresholdString);
            CentralityUtil.setNodeLimit(threshold);
        } catch (NumberFormatException e1) {

        }
    }

}
