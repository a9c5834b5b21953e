package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class AboutMessageListener implements ActionListener {
    private ClusterFrame panel;

    AboutMessageListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        JOptionPane
                .showMessageDialog(
                        null,
                        "CiteSpace\n\t(c) 2003-"
                                + java.util.Calendar.getInstance().get(1)
                                + " Alex Sample, Sample Institute. All right reserved.\n\thttp://tools.example/citespace\n\n\tSigma = Math.pow(centrality+1, burstness)");

        panel.repaint();
        // Redraws the graph area at once after the modal dialog closes.
        panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    }
}
