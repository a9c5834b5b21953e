/*
 * Builds a circle-packing view of the current clusters: each entry in the graph panel's clusterMap
 * becomes a Bubble sized by cluster.size and coloured with its fill colour, the bubble panel
 * simulates, and the result appears in its own 650-pixel frame. Without a clusterMap, only a
 * prompt to run clustering appears.
 */
package unnamed;

import java.awt.Color;
import java.awt.Container;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

final class CirclePackListener implements ActionListener
{
    private ClusterFrame owner;

    CirclePackListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        try {
            final GraphView panel = this.owner.graphPanel;
            final BubblePanel bubblePanel = new BubblePanel();
            if (panel.clusterMap == null) {
                JOptionPane.showMessageDialog(null, "Run clustering, then try again.");
            }
            else {
                // one bubble per cluster, labelled with its first LSI term
                for (final Integer key : panel.clusterMap.keySet()) {
                    final ClusterInfo cluster = panel.clusterMap.get(key);
                    final float size = cluster.size;
                    // Only the text before the first ';' is used, so "neural network;deep
                    // learning" labels the bubble "neural network".
                    final String[] terms2 = cluster.lsiTerms.split(";");
                    final String label = terms2[0];
                    // Start positions are random within 0-500 on each axis, so packings differ
                    // from run to run.
                    final Bubble bubble = new Bubble(500.0f * (float)Math.random(), 500.0f * (float)Math.random(), size, label, cluster.fillColor);
                    bubblePanel.bubbles.add(bubble);
                    // runSimulation runs after each addition, so the panel simulates once per
                    // cluster.
                    bubblePanel.runSimulation();
                }
                final JFrame frame2;
                final Container content = (frame2 = new JFrame("Circle Packing of Clusters")).getContentPane();
                content.setBackground(Color.white);
                content.add(bubblePanel);
                frame2.setSize(650, 650);
                frame2.setBackground(Color.white);
                frame2.setVisible(true);
                frame2.setLocationRelativeTo(null);
                frame2.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            }
            this.owner.graphPanel.repaint();
        }
        catch (NumberFormatException nfe) {
            return;
        }
    }
}
