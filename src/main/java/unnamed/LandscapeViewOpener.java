/*
 * Opens a landscape window for the owning view: it builds a LandscapePanel from the view's project
 * path, cluster legend, cluster map, cluster colours and the given values, then places the panel's
 * buttons in a toolbar above it.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.Toolkit;

import javax.swing.JFrame;
import javax.swing.JPanel;

final class LandscapeViewOpener implements Runnable
{
    private double[] values;
    private GraphView owner;

    LandscapeViewOpener(GraphView view, double[] b) {
        owner = view;
        values = b;
    }

    @Override
    public final void run()
    {
        LandscapePanel panel;
        panel = new LandscapePanel(owner.signature.projectHomePath, this.owner.clusterLegend, owner.clusterMap, owner.clusterColors, values);
        panel.setVisible(true);
        JFrame frame = new JFrame("CiteSpace: Landscape View [Zoom: mouse wheel; Drag: mouse]");
        JPanel content = new JPanel();
        content.setLayout(new BorderLayout());
        JPanel toolbar = new JPanel();
        toolbar.add(panel.backgroundColorButton);
        toolbar.add(panel.clusterLabelColorButton);
        toolbar.add(panel.outlineColorButton);
        toolbar.add(panel.labelSpanButton);
        toolbar.add(panel.labelShadowButton);
        toolbar.add(panel.saveButton);
        content.add(toolbar, BorderLayout.NORTH);
        content.add(panel, BorderLayout.CENTER);
        // Panel and frame both take 90% of each screen dimension, truncated to int; for example
        // 1920 by 1080 gives 1728 by 972.
        Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        panel.setPreferredSize(new Dimension((int) (screen.width * 0.9), (int) (screen.height * 0.9)));
        frame.getContentPane().add(content);
        frame.setSize(new Dimension((int) (screen.width * 0.9), (int) (screen.height * 0.9)));
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        // Closing disposes only this frame.
        frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
    }
}
