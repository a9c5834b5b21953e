package unnamed;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.geom.Ellipse2D;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

public final class ScatterChartFrame extends JFrame {

    private int npoints;
    private double minY;
    private double maxY;

    /**
     * XValues and YValues are parallel; YValues needs at least XValues.length entries.
     */
    public ScatterChartFrame(final String applicationTitle,
                             final String chartTitle,
                             final String XAxisLabel,
                             final String YAxisLabel,
                             final String[] XValues,
                             final double[] YValues) {
        super(applicationTitle);

        String YSeriesLabel = YAxisLabel;
        double[] Y = YValues;
        String[] X = XValues;
        ScatterChartFrame plotter = this;
        CategoryChartData categoryChartData = new CategoryChartData();
        plotter.npoints = X.length;
        // The extremes start inverted so the first value replaces both. With no points they stay
        // inverted.
        plotter.maxY = -Double.MAX_VALUE;
        plotter.minY = Double.MAX_VALUE;
        for (int i = 0; i < plotter.npoints; i++) {
            double yval = Y[i];
            if (yval > plotter.maxY) {
                plotter.maxY = yval;
            }
            if (yval < plotter.minY) {
                plotter.minY = yval;
            }
            categoryChartData.add(yval, YSeriesLabel, X[i]);
        }

        ChartSeries chart = ChartFactory.createBarChart(chartTitle, XAxisLabel, YAxisLabel, categoryChartData, ChartTheme.defaultTheme);
        BarChartPlot plot = (BarChartPlot) chart.plot;

        // The axis is widened to whole numbers, e.g. values 2.3 to 7.1 give a range of 2 to 8.
        plot.getAxis(0).setRange(Math.floor(minY), Math.ceil(maxY));

        npoints = XValues.length;
        if (npoints <= 20) {
            plot.getSeriesStyle(0).setRotation(RotationUtil.FEW_POINTS);
            plot.getSeriesStyle(0).apply();
        }
        // More than 40 points get MANY_POINTS. All others end with MEDIUM_POINTS, including the 20
        // or fewer given FEW_POINTS just above.
        if (npoints > 40) {
            plot.getSeriesStyle(0).setRotation(RotationUtil.MANY_POINTS);
        } else {
            plot.getSeriesStyle(0).setRotation(RotationUtil.MEDIUM_POINTS);
        }

        plot.getRenderer(0).setStroke(0,
                new BasicStroke(2.0f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND));

        plot.clearData();
        plot.setAutoRange();
        plot.setSeriesVisible(0, true);
        plot.showLabels();

        plot.finishLayout();

        ShapeSeriesRenderer render = (ShapeSeriesRenderer)plot.getRenderer(0);
        // The marker is a 6x6 circle centred on the point, hence the -3 offset.
        render.setShape(0, new Ellipse2D.Double(-3, -3, 6, 6), true);
        render.setOutline();
        render.setFilled();
        render.update();

        ChartViewPanel cvp = new ChartViewPanel(chart);
        cvp.setPreferredSize(new Dimension(1000, 500));
        setContentPane(cvp);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        // Unlike UncertaintyChart, this frame is disposed on close.
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
}
