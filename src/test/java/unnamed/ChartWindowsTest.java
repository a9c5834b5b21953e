package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.jfree.chart.ChartPanel;
import org.jfree.chart.ChartUtils;
import org.jfree.chart.JFreeChart;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Charts drawn on jfreechart (run under Xvfb). */
class ChartWindowsTest {

	@TempDir
	File dir;

	@Test
	void scatterChartHoldsTheSeriesAndSavesAsPng() throws Exception {
		ScatterChartFrame frame = new ScatterChartFrame("Entropy", "Entropy per year", "Year", "Entropy",
				new String[] { "2001", "2002", "2003" }, new double[] { 2.3, 7.1, 4.0 });
		try {
			JFreeChart chart = ((ChartPanel) frame.getContentPane()).getChart();
			CategoryDataset data = chart.getCategoryPlot().getDataset();
			assertEquals(Arrays.asList("2001", "2002", "2003"), data.getColumnKeys());
			assertEquals(7.1, data.getValue("Entropy", "2002").doubleValue());
			// The value axis is widened to whole numbers.
			assertEquals(2.0, chart.getCategoryPlot().getRangeAxis().getLowerBound());
			assertEquals(8.0, chart.getCategoryPlot().getRangeAxis().getUpperBound());
			File png = new File(dir, "entropy.png");
			ChartUtils.saveChartAsPNG(png, chart, 400, 300);
			BufferedImage image = ImageIO.read(png);
			assertEquals(400, image.getWidth());
		} finally {
			frame.dispose();
		}
	}
}
