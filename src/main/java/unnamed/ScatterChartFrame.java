/*
 * Builds a one-series line chart from parallel arrays of category labels and values and shows it
 * at once in its own window. While filling the dataset the constructor tracks the extreme values,
 * then fits the value axis to whole numbers around them. It tilts the category labels by point
 * count and draws the series as a thick line with filled round markers.
 */
package unnamed;

import java.awt.BasicStroke;
import java.awt.Dimension;
import java.awt.geom.Ellipse2D;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.axis.CategoryLabelPositions;
import org.jfree.chart.plot.CategoryPlot;
import org.jfree.chart.renderer.category.LineAndShapeRenderer;
import org.jfree.data.category.DefaultCategoryDataset;

public final class ScatterChartFrame extends JFrame {

    private int npoints;
    private double minY;
    private double maxY;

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
        DefaultCategoryDataset categoryChartData = new DefaultCategoryDataset();
        // The label array sets the point count, and the value array must be at least as long or
        // indexing it throws.
        plotter.npoints = X.length;
        // The extremes start at opposite ends of the double range, so the first value replaces
        // both.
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
            // Points follow label order, and a repeated label overwrites its earlier value in the
            // category dataset instead of adding a point.
            categoryChartData.addValue(yval, YSeriesLabel, X[i]);
        }

        JFreeChart chart = ChartFactory.createLineChart(chartTitle, XAxisLabel, YAxisLabel, categoryChartData);
        CategoryPlot plot = chart.getCategoryPlot();

        // Values from 2.3 to 7.8 give an axis from 2 to 8. With no points, or when floor equals
        // ceiling (for example all values are 5), the automatic range stays.
        if (npoints > 0 && Math.floor(minY) < Math.ceil(maxY)) {
            plot.getRangeAxis().setRange(Math.floor(minY), Math.ceil(maxY));
        }

        npoints = XValues.length;
        if (npoints <= 20) {
            plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.STANDARD);
        }
        // More than 40 points get UP_90 labels. All others end with UP_45, including the 20
        // or fewer given STANDARD just above.
        if (npoints > 40) {
            plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_90);
        } else {
            plot.getDomainAxis().setCategoryLabelPositions(CategoryLabelPositions.UP_45);
        }

        // createLineChart installs a LineAndShapeRenderer, and this cast relies on that.
        LineAndShapeRenderer render = (LineAndShapeRenderer) plot.getRenderer();
        render.setSeriesStroke(0,
                new BasicStroke(2.0f,
                        BasicStroke.CAP_ROUND,
                        BasicStroke.JOIN_ROUND));
        // The offsets of minus three centre the 6-pixel marker on each point.
        render.setSeriesShape(0, new Ellipse2D.Double(-3, -3, 6, 6));
        render.setSeriesShapesVisible(0, true);
        render.setSeriesShapesFilled(0, true);

        ChartPanel cvp = new ChartPanel(chart);
        cvp.setPreferredSize(new Dimension(1000, 500));
        setContentPane(cvp);
        pack();
        setLocationRelativeTo(null);
        setVisible(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
    }
}
