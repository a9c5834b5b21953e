package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.category.CategoryDataset;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/**
 * Extracted terms (run under Xvfb): "Noun Phrases" with "Extract Terms" splits a small WoS project
 * into per-year files, GO tags them with the tagger the main window loads (a tiny model trained
 * where the program looks for it) and writes their terms, and the Entropy button reads them.
 */
class TermExtractionTest {
	@TempDir
	Path home;

	@Test
	void nounPhrasesAndGoWriteTheTermsThatEntropyReads() throws Exception {
		String oldHome = System.setProperty("user.home", home.toString());
		List<Window> opened = new ArrayList<>(Arrays.asList(Window.getWindows()));
		ConverterFixture.closeDialogs();
		CiteSpace.resetView();
		// Noun Phrases and Entropy are choices of the Advanced edition
		boolean fast = AppSettings.fastMode;
		AppSettings.fastMode = false;
		String[] titles = { "Gene network", "Protein network", "Cell cycle" };
		StringBuilder train = new StringBuilder(), wos = new StringBuilder("FN Test\nVR 1.0\n");
		for (int i = 0; i < 20; i++) for (String t : titles) train.append(t.replace(" ", "_NN ")).append("_NN ._.\n");
		Path model = Files.createDirectories(home.resolve(".citespace/resources/wsj3t0-18-left3words")).resolve("train-wsj-0-18.holder");
		Files.writeString(home.resolve("train.txt"), train);
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", home.resolve("train.txt").toString(), "-tagSeparator", "_",
				"-model", model.toString() });
		for (int i = 0; i < 3; i++)
			wos.append("PT J\nAU Writer, Q\nTI ").append(titles[i]).append("\nSO TEST JOURNAL\nPY ").append(i < 2 ? 2001 : 2002)
					.append("\nUT WOS:").append(i + 1).append("\nER\n\n");
		Path data = home.resolve("data");
		ConverterFixture.write(data, "download_test.txt", wos + "EF\n");
		CiteSpace[] cs = new CiteSpace[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				cs[0] = new CiteSpace(home.toString());
				Project p = new Project();
				p.projectHome = home.toString();
				p.dataHome = data.toString();
				cs[0].mainFrame.networkPanel.currentProject = p;
				cs[0].mainFrame.networkPanel.dataHomeField.setText(data.toString());
				cs[0].mainFrame.timeSliceView.setStartYear(2001);
				cs[0].mainFrame.timeSliceView.setEndYear(2002);
				cs[0].mainFrame.timeSliceView.setSliceLength(1);
				cs[0].mainFrame.goButton.setEnabled(true);
			});
			NetworkConfigPanel panel = cs[0].mainFrame;
			ConverterFixture.confirm = "Extract Terms";
			SwingUtilities.invokeLater(() -> panel.nounPhraseButton.doClick());
			for (int i = 0; i < 100 && !panel.logArea.getText().contains("Unique source records"); i++) Thread.sleep(100);
			assertTrue(Files.exists(data.resolve("download2001_0x5unique.txt")) && Files.exists(data.resolve("xdownload_test.txt")));

			SwingUtilities.invokeAndWait(() -> panel.goButton.doClick());
			for (int i = 0; i < 300 && !panel.logArea.getText().contains("No nodes are selected"); i++) Thread.sleep(100);
			// one line a record: accession number @ its noun phrases
			Map<String, String> terms = new TreeMap<>();
			for (String year : new String[] { "2001", "2002" })
				for (String line : Files.readAllLines(data.resolve("download" + year + "_0x5unique_pos.txt")))
					terms.put(year + " " + line.split("@")[0], new TreeSet<>(Arrays.asList(line.split("@")[1].split(","))).toString());
			assertEquals("{2001 WOS:1=[gene network, network], 2001 WOS:2=[network, protein network], 2002 WOS:3=[cell cycle, cycle]}",
					terms.toString(), panel.logArea.getText());

			AbstractButton entropy = find(panel, "Entropy");
			SwingUtilities.invokeLater(entropy::doClick);
			Frame chart = null;
			for (int i = 0; i < 100 && chart == null; i++, Thread.sleep(100))
				for (Frame f : Frame.getFrames())
					if (!opened.contains(f) && f.isVisible() && f instanceof JFrame && ((JFrame) f).getContentPane() instanceof ChartPanel) chart = f;
			CategoryDataset years = ((ChartPanel) ((JFrame) chart).getContentPane()).getChart().getCategoryPlot().getDataset();
			// 2001: network 2, gene network 1, protein network 1: log2(4) - 2/4 = 1.5; 2002: two terms once each: 1
			assertEquals(Arrays.asList("2001", "2002"), years.getColumnKeys());
			assertEquals(1.5, years.getValue("Entropy", "2001").doubleValue(), 1e-6);
			assertEquals(1.0, years.getValue("Entropy", "2002").doubleValue(), 1e-6);
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) if (!opened.contains(w)) w.dispose();
			});
			CiteSpace.resetView();
			AppSettings.fastMode = fast;
			System.setProperty("user.home", oldHome);
		}
	}

	private static AbstractButton find(Container c, String text) {
		for (Component k : c.getComponents()) {
			AbstractButton b = k instanceof AbstractButton && text.equals(((AbstractButton) k).getText()) ? (AbstractButton) k
					: k instanceof Container ? find((Container) k, text) : null;
			if (b != null) return b;
		}
		return null;
	}
}
