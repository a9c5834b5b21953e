/*
 * Plots one uncertainty measure per cluster across a set of tab-separated lines and shows the
 * result in a new window. Each line becomes a series whose x values are the clusters' ids and
 * whose y values come from the block of columns chosen by the type. Lines whose values sum to zero
 * or less are dropped, and the remaining series are coloured from a reversed colour map sized to
 * their count.
 */
package unnamed;

import java.awt.Color;
import java.awt.Dimension;
import java.util.ArrayList;

import javax.swing.JFrame;
import javax.swing.WindowConstants;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

public final class UncertaintyChart {

  /**
   * Creates a chart panel with the provided data and shows it in a frame.
   * @param type 'E', 'H', 'T'
   */
    public static void showUncertainty(final String type,
        ArrayList eLines, ArrayList clusters) {

        XYSeriesCollection dataset = new XYSeriesCollection();
        int nLines = eLines.size();
        int nClus = clusters.size();

        int[] ids = new int[nClus];

        for (int c = 0; c < nClus; c++) {
            ids[c] = ((Interval) clusters.get(c)).id;
        }

        int i = 0;

        for (int l = 0; l < nLines; l++) {
            String line = (String) eLines.get(l);
            // Column 0 is never read, and after it come three blocks of one column per cluster for
            // E, H and T. With three clusters, E uses columns 1 to 3, H uses 4 to 6 and T uses 7
            // to 9. Short lines throw ArrayIndexOutOfBoundsException and non-numeric fields throw
            // NumberFormatException.
            String[] tk = line.split("\t");

            // Series are keyed by line index, so kept series keep their line numbers as names even
            // when earlier lines were dropped.
            XYSeries s0 = new XYSeries(l);
            double eSum = 0;

            // A type other than E, H or T adds no values, so every series is dropped and the chart
            // is empty.
            if (type.equals("E")) {
                for (int k = 1; k < nClus + 1; k++) {
                    double v = Double.parseDouble(tk[k]);
                    eSum += v;
                    s0.add(ids[k - 1], v);
                }
            }

            if (type.equals("H")) {
                for (int k = nClus + 1; k < 2 * nClus + 1; k++) {
                    double v = Double.parseDouble(tk[k]);
                    eSum += v;
                    s0.add(ids[k - (nClus + 1)], v);
                }
            }

            if (type.equals("T")) {
                for (int k = 2 * nClus + 1; k < 3 * nClus + 1; k++) {
                    double v = Double.parseDouble(tk[k]);
                    eSum += v;
                    s0.add(ids[k - (2 * nClus + 1)], v);
                }
            }

            if (eSum > 0.0) {
                dataset.addSeries(s0);
                // i counts the kept series and serves as both the requested colour count and the
                // bound of the paint loop.
                i++;
            }
        }

        JFreeChart chart = ChartFactory.createXYAreaChart("Uncertainties (" + type + ") of Clusters",
                "Year", "Uncertainty (" + type + ")", dataset);

        XYPlot plot = chart.getXYPlot();
        plot.setBackgroundPaint(new Color(204, 153, 255));

        XYItemRenderer paints = plot.getRenderer();
        PerceptualColorMaps cmap = new PerceptualColorMaps();
        Color[] cMap = cmap.greenWhiteBrownColors(i, 230);

        Color[] colors = new Color[cMap.length];

        // reverse the colour order
        for (int c = 0; c < colors.length; c++) {
            // After reversal the first kept series gets the map's last colour.
            colors[c] = cMap[colors.length - 1 - c];
        }

        for (int c = 0; c < i; c++) {
            paints.setSeriesPaint(c, colors[c]);
        }

        ChartPanel cvp = new ChartPanel(chart);
        cvp.setPreferredSize(new Dimension(560, 367));

        JFrame frame = new JFrame();
        frame.getContentPane().add(cvp);
        frame.pack();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
        frame.setDefaultCloseOperation(WindowConstants.HIDE_ON_CLOSE);
    }
}
