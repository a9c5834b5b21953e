package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.SwingUtilities;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/**
 * The analysis run from the main window to the network window (run under Xvfb). Twelve records,
 * four a year in 2001-2003, cite five references A-E and carry author keywords; one slice a year.
 */
class AnalysisRunTest {
	static final String[] REFS = { "ADAMS A, 1990, NATURE, V1, P1", "BROWN B, 1991, SCIENCE, V2, P2", "CLARK C, 1992, CELL, V3, P3",
			"DAVIS D, 1993, LANCET, V4, P4", "EVANS E, 1994, BMJ, V5, P5" };
	static final String[] CITES = { "AB", "ABC", "AC", "D", "AB", "BC", "CD", "ABD", "DE", "DE", "AE", "B" };
	static final String[] KEYWORDS = { "alpha; beta", "alpha; gamma", "beta", "gamma", "alpha; beta", "beta; gamma", "gamma", "alpha",
			"delta", "delta; alpha", "alpha", "beta" };

	@TempDir
	Path home;
	private RunFixture fx;
	private CiteSpace cs;

	/** Record i of the twelve, with these lines before its references and these after its year. */
	static String record(int i, String before, String after) {
		StringBuilder sb = new StringBuilder("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI Paper ").append(i)
				.append("\nSO TEST JOURNAL\n").append(before).append("CR ");
		for (char c : CITES[i].toCharArray()) sb.append(c == CITES[i].charAt(0) ? "" : "   ").append(REFS[c - 'A']).append("\n");
		return sb.append("NR ").append(CITES[i].length()).append("\nTC 3\nPY ").append(2001 + i / 4).append("\n").append(after)
				.append("UT WOS:0000").append(i).append("\nER\n\n").toString();
	}

	@BeforeEach
	void open() throws Exception {
		fx = new RunFixture(home);
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < CITES.length; i++) sb.append(record(i, "DE " + KEYWORDS[i] + "\n", "VL 1\nBP " + (100 + i) + "\n"));
		fx.records(sb);
		Files.createDirectories(home.resolve("empty"));
		cs = fx.open("Run", 2001, 2003);
	}

	@AfterEach
	void close() throws Exception {
		fx.close();
	}

	/** Node label -> size, and each link "a|b" (a before b) -> weight, of the window's network. */
	private static Map<String, Double> network(ClusterFrame cf) {
		Map<String, Double> out = new TreeMap<>();
		List labels = cf.network.labels;
		for (int i = 0; i < labels.size(); i++) {
			out.put((String) labels.get(i), (double) cf.sizes[i]);
			for (int j = 0; j < labels.size(); j++) {
				String a = (String) labels.get(i), b = (String) labels.get(j);
				if (a.compareTo(b) < 0 && cf.network.matrix.get(i, j) > 0) out.put(a.charAt(0) + "|" + b.charAt(0), cf.network.matrix.get(i, j));
			}
		}
		return out;
	}

	@Test
	void goWithDocumentCocitationShowsTheCocitedReferencesAndTheirLinks() throws Exception {
		ConverterFixture.answer = home.resolve("data").toFile();
		try {
			SwingUtilities.invokeAndWait(() -> cs.mainFrame.browseButton.doClick());
		} finally {
			ConverterFixture.answer = null;
		}
		assertTrue(cs.mainFrame.goButton.isEnabled());
		SwingUtilities.invokeAndWait(() -> cs.mainFrame.goButton.doClick());
		ClusterFrame cf = fx.awaitWindow();
		Map<String, Double> net = network(cf);
		// sizes: citations over all years; links: pairs cited together in one slice (B-E and C-E never are)
		for (int k = 0; k < REFS.length; k++) assertEquals(new double[] { 6, 6, 4, 5, 3 }[k], net.remove(REFS[k]), REFS[k]);
		assertEquals(new TreeSet<>(List.of("A|B", "A|C", "A|D", "A|E", "B|C", "B|D", "C|D", "D|E")), net.keySet());
		assertEquals(8, cf.graphPanel.links.size());
		// cosine within the slice: A-E in 2003, 1 / sqrt(1 * 3); B-D in 2002, 1 / sqrt(3 * 2);
		// B-C keeps its first slice's 1 / sqrt(2 * 2), not 2002's 1 / sqrt(3 * 2)
		assertEquals(1 / Math.sqrt(3), net.get("A|E"), 1e-4);
		assertEquals(1 / Math.sqrt(6), net.get("B|D"), 1e-4);
		assertEquals(0.5, net.get("B|C"), 1e-4);
		assertTrue(cs.mainFrame.logArea.getText().contains("2002: 4 records, 4 candidates, 4 nodes, 5 links\n"), cs.mainFrame.logArea.getText());
	}

	@Test
	void keywordsAsTheNodeTypeLinkKeywordsOfOneRecord() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			cs.mainFrame.keywordButton.doClick();
			cs.mainFrame.documentCocitationButton.doClick();
		});
		ClusterFrame cf = fx.run();
		// alpha 6, beta 5, gamma 4, delta 2 records; every pair shares one of two records in its slice
		Map<String, Double> expected = new TreeMap<>(Map.of("alpha", 6.0, "beta", 5.0, "gamma", 4.0, "delta", 2.0));
		for (String link : List.of("a|b", "a|g", "b|g", "a|d")) expected.put(link, 0.5);
		assertEquals(expected.keySet(), network(cf).keySet());
		network(cf).forEach((k, v) -> assertEquals(expected.get(k), v, 1e-4, k));
	}

	@Test
	void theRunSavesItsSignatureWithTheProgramVersion() throws Exception {
		fx.run();
		JSONObject saved = new JSONObject(Files.readString(home.resolve("project/citespace.signature.json")));
		assertEquals(CiteSpace.versionName, saved.getString("version"));
	}

	@Test
	void aDataFolderWithoutRecordsGivesTheMessageAndNoWindow() throws Exception {
		ConverterFixture.messages.clear();
		cs.mainFrame.networkPanel.currentProject.dataHome = home.resolve("empty").toString();
		fx.click("Run");
		assertEquals(List.of("File selection is canceled!"), ConverterFixture.messages);
		assertTrue(cs.mainFrame.logArea.getText().contains("Records: 0 from 0 files"), cs.mainFrame.logArea.getText());
		ConverterFixture.messages.clear();
		cs.mainFrame.networkPanel.currentProject.dataHome = home.resolve("missing").toString();
		fx.click("Run");
		assertEquals(List.of("Invalid path: " + home.resolve("missing") + "."), ConverterFixture.messages);
		assertEquals(null, fx.window());
	}
}
