/*
 * Builds a contour image for the graph view from a matrix loaded from the project's home folder,
 * covering a screen-sized box centred on the origin. It repaints only when that load returns data.
 */
package unnamed;

import citespace.viz.Contour2D;

import org.ejml.simple.SimpleMatrix;

final class LayoutLoader implements Runnable {
    private ClusterFrame panel;

    LayoutLoader(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void run() {
        String str = this.panel.graphPanel.project.projectHome;
        this.panel.graphPanel.setRunning(false);
        GraphView graphView = this.panel.graphPanel;
        // Screen size is cached in static fields and read from the toolkit only while either value
        // is zero.
        if (GraphView.screenWidth == 0 || GraphView.screenHeight == 0) {
            GraphView.screenWidth = (int) graphView.getToolkit().getScreenSize().getWidth();
            GraphView.screenHeight = (int) graphView.getToolkit().getScreenSize().getHeight();
        }
        // The box starts at minus half the screen, e.g. 1920 by 1080 gives a corner at (-960,
        // -540).
        int i = -GraphView.screenWidth / 2;
        int i2 = -GraphView.screenHeight / 2;
        graphView.contour = new Contour2D(i, i2, GraphView.screenWidth, GraphView.screenHeight);
        graphView.contour.setResolution(graphView.contourResolution);
        SimpleMatrix[] loadSimpleMatrix = graphView.contour.loadSimpleMatrix(str);
        if (loadSimpleMatrix != null) {
            graphView.contour.modeling(loadSimpleMatrix);
            graphView.contour.createContourImage();
            graphView.contour.createContourImage();
            graphView.repaint();
        }
    }
}
