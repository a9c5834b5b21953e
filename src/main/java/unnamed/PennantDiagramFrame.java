package unnamed;

import java.awt.Color;
import java.util.ArrayList;

import javax.swing.JFrame;

import org.jfree.chart.ChartFactory;
import org.jfree.chart.ChartPanel;
import org.jfree.chart.JFreeChart;
import org.jfree.chart.plot.PlotOrientation;
import org.jfree.chart.plot.XYPlot;
import org.jfree.chart.renderer.xy.XYItemRenderer;
import org.jfree.data.xy.XYSeries;
import org.jfree.data.xy.XYSeriesCollection;

/**
 * A pennant diagram: each entry at its specificity (log ratio, x) and log frequency (y); the
 * first entry, the node the diagram is drawn for, stands apart in red.
 */
final class PennantDiagramFrame extends JFrame {

  PennantDiagramFrame(ArrayList entries) {
    super("Pennant Diagram");
    XYSeries focus = new XYSeries("Node", false);
    XYSeries others = new XYSeries("Terms", false);
    for (int i = 0; i < entries.size(); i++) {
      PennantEntry e = (PennantEntry) entries.get(i);
      (i == 0 ? focus : others).add(e.logRatio, e.logTotal);
    }
    XYSeriesCollection data = new XYSeriesCollection();
    data.addSeries(focus);
    data.addSeries(others);
    JFreeChart chart = ChartFactory.createScatterPlot(entries.isEmpty() ? "" : ((PennantEntry) entries.get(0)).label,
        "Specificity (log ratio)", "Frequency (1 + log)", data, PlotOrientation.VERTICAL, true, true, false);
    XYPlot plot = chart.getXYPlot();
    plot.setBackgroundPaint(Color.white);
    XYItemRenderer renderer = plot.getRenderer();
    renderer.setSeriesPaint(0, Color.red);
    renderer.setSeriesPaint(1, new Color(60, 90, 180));
    renderer.setDefaultToolTipGenerator((dataset, series, item) -> {
      int i = series == 0 ? 0 : item + 1;
      PennantEntry e = (PennantEntry) entries.get(i);
      return (e.label == null ? "" : e.label + " ") + (e.year > 0 ? "(" + e.year + ") " : "") + e.hits;
    });
    getContentPane().add(new ChartPanel(chart));
    setSize(700, 600);
    setLocationRelativeTo(null);
    setDefaultCloseOperation(DISPOSE_ON_CLOSE);
  }
}
