package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;
import javax.swing.JFrame;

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
	void entropyChartOfASingleYearWithAWholeEntropyOpens() throws Exception {
		// Two terms twice each: entropy 1, so the axis bounds would round to 1 and 1.
		Files.writeString(new File(dir, "download2001.txt").toPath(), "a@gene, cell\nb@gene, cell\n");
		Frame frame = entropyChart();
		try {
			CategoryDataset data = ((ChartPanel) ((JFrame) frame).getContentPane()).getChart().getCategoryPlot().getDataset();
			assertEquals(1.0, data.getValue("Entropy", "2001").doubleValue(), 1e-6);
		} finally {
			frame.dispose();
		}
	}

	@Test
	void entropyChartHoldsTheYearlyEntropiesAndSavesAsPng() throws Exception {
		// 2001: two terms twice each, entropy log2(4) - (2*2 + 2*2) / 4 = 1; 2002: four terms
		// once each, entropy 2.
		Files.writeString(new File(dir, "download2001.txt").toPath(), "a@gene, cell\nb@gene, cell\n");
		Files.writeString(new File(dir, "download2002.txt").toPath(), "c@gene, cell, tree, leaf\n");
		Frame frame = entropyChart();
		try {
			JFreeChart chart = ((ChartPanel) ((JFrame) frame).getContentPane()).getChart();
			CategoryDataset data = chart.getCategoryPlot().getDataset();
			assertEquals(Arrays.asList("2001", "2002"), data.getColumnKeys());
			assertEquals(1.0, data.getValue("Entropy", "2001").doubleValue(), 1e-6);
			assertEquals(2.0, data.getValue("Entropy", "2002").doubleValue(), 1e-6);
			File png = new File(dir, "entropy.png");
			// Drawn on the event thread, where the open window also draws the same chart.
			javax.swing.SwingUtilities.invokeAndWait(() -> {
				try {
					ChartUtils.saveChartAsPNG(png, chart, 400, 300);
				} catch (java.io.IOException e) {
					throw new java.io.UncheckedIOException(e);
				}
			});
			assertEquals(400, ImageIO.read(png).getWidth());
		} finally {
			frame.dispose();
		}
	}

	/** Reads the folder's yearly files, opens the entropy chart and returns its window. */
	private Frame entropyChart() {
		EntropyCalculator entropy = new EntropyCalculator(dir.getPath());
		entropy.analyze();
		List<Frame> before = Arrays.asList(Frame.getFrames());
		entropy.showEntropyChart();
		return Arrays.stream(Frame.getFrames()).filter(f -> !before.contains(f)).findFirst().get();
	}
}
