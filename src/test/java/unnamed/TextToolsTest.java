package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/** The text, concept-tree and outside-network tools, each on files the test writes. */
class TextToolsTest {
	@TempDir
	Path tmp;

	@BeforeAll
	static void dialogs() {
		closeDialogs();
	}

	@AfterEach
	void close() throws Exception {
		answer = null;
		inputs.clear();
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	@Test
	void conceptAndSubjectVerbObjectTreesOfNounPhrasesSavedAsTreeMl() throws Exception {
		Path model = train(tmp, tmp.resolve("tiny.tagger"));
		new PosTagger(model.toString());
		String tree = concepts("The citation network grows. The large citation network shows clusters.");
		// Each phrase under its head phrase: "large citation network" is "large" under "citation network" (seen twice).
		assertEquals("Concepts(citation network(large) clusters)", nesting(tree), tree);
		assertTrue(tree.matches("(?s).*value=\"citation network\"/>\\s*<attribute name=\"freq\" value=\"2\".*"), tree);
		// The subject-verb-object triple of the sentence with an object; "grows" has none.
		String svo = Files.readString(tmp.resolve(".citespace/predicates"));
		assertEquals("Predicates(large citation network(shows(clusters)))", nesting(svo), svo);
		// A spaced dash ends the sentence after "network", which stays in the tree.
		tree = concepts("The citation network - grows. The large citation network shows clusters.");
		assertEquals("Concepts(citation network(large) clusters)", nesting(tree), tree);
	}

	/** Runs the concept tree's search on the text with the home folder in tmp, and returns the concepts file it saves. */
	String concepts(String text) throws Exception {
		String home = System.getProperty("user.home");
		System.setProperty("user.home", tmp.toString());
		try {
			SwingUtilities.invokeAndWait(() -> {
				ConceptTree ct = new ConceptTree(0, "p");
				ct.inputArea = new JTextArea(text);
				ct.outputArea = new JTextArea();
				new SearchButtonListener(ct).actionPerformed(null);
			});
		} finally {
			System.setProperty("user.home", home);
		}
		return Files.readString(tmp.resolve(".citespace/concepts"));
	}

	@Test
	void aMergedConceptKeepsItsChildren() throws Exception {
		ConceptTreeViewer viewer = new ConceptTreeViewer("Concepts", "p");
		viewer.addNode("network", 1, "p", null);
		viewer.addConcept("network", "citation network", 1, "p", null);
		viewer.addConcept("network", "social network", 1, "p", null);
		viewer.addNode("graph", 1, "p", null);
		viewer.mergeSubtree(ConceptTreeViewer.findNodeByName(viewer.tree, "network"), "graph");
		viewer.writeTreeFile(tmp.toString(), "merged");
		String tree = Files.readString(tmp.resolve("merged"));
		assertEquals("Concepts(graph(network(citation network social network)))", nesting(tree), tree);
	}

	/** Trains a tiny tagger model on the two sentences the concept-tree tests extract from. */
	static Path train(Path dir, Path model) throws Exception {
		StringBuilder train = new StringBuilder();
		for (int i = 0; i < 20; i++)
			train.append("the_DT citation_NN network_NN grows_VBZ ._.\nthe_DT large_JJ citation_NN network_NN shows_VBZ clusters_NNS ._.\n");
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", write(dir, "train.txt", train.toString()).toString(),
				"-tagSeparator", "_", "-model", model.toString() });
		return model;
	}

	@Test
	void ontologyExtractionWindowFromTheDataMenuExtractsTypedTextAndClears() throws Exception {
		// The main window loads the model from the user's resources folder.
		train(tmp, Files.createDirectories(tmp.resolve(".citespace/resources/wsj3t0-18-left3words")).resolve("train-wsj-0-18.holder"));
		String home = System.setProperty("user.home", tmp.toString());
		JTextArea[] input = new JTextArea[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				ClusterLabelsTest.click(new CiteSpace(tmp.toString()).getJMenuBar(), "Ontology Extraction from Text");
				Frame f = Arrays.stream(Frame.getFrames()).filter(w -> w.isVisible() && w.getTitle().endsWith("Ontology Extraction from Text")).findFirst().get();
				input[0] = MapsTest.find(f, JTextArea.class);
				input[0].setText("The citation network grows. The large citation network shows clusters.");
				MapsTest.button(f, "Extract").doClick(0);
				MapsTest.button(f, "Clear").doClick(0);
			});
		} finally {
			System.setProperty("user.home", home);
		}
		String tree = Files.readString(tmp.resolve(".citespace/concepts"));
		assertEquals("Concepts(citation network(large) clusters)", nesting(tree), tree);
		assertEquals("", input[0].getText());
	}

	/** The names of a TreeML file, each branch's children in brackets. */
	static String nesting(String treeMl) {
		StringBuilder sb = new StringBuilder();
		boolean branch = false;
		for (String line : treeMl.split("\n")) {
			if (line.contains("<branch>")) branch = true;
			if (line.contains("</branch>")) sb.append(")");
			java.util.regex.Matcher m = java.util.regex.Pattern.compile("name=\"name\" value=\"([^\"]*)\"").matcher(line);
			if (m.find()) {
				sb.append(sb.length() == 0 || sb.charAt(sb.length() - 1) == '(' ? "" : " ").append(m.group(1)).append(branch ? "(" : "");
				branch = false;
			}
		}
		return sb.toString();
	}

	@Test
	void pajekNetworkOpensWithItsNodesAndLinks() throws Exception {
		answer = write(tmp, "small.net", "*Vertices 3\n1 \"A\" 100 200 0.5\n2 \"B\" 300 400 0.5\n3 \"C\" 500 100 0.5\n*Edges\n1 2 1\n2 3 2\n").toFile();
		NetworkData[] nd = new NetworkData[1];
		SwingUtilities.invokeAndWait(() -> nd[0] = new NetworkData());
		assertEquals(List.of("A", "B", "C"), nd[0].labels);
		// Edges stored both ways; coordinates halved.
		StringBuilder m = new StringBuilder();
		for (int i = 0; i < 3; i++) for (int j = 0; j < 3; j++) m.append((int) nd[0].matrix.get(i, j));
		assertEquals("010102020", m.toString());
		assertEquals(List.of(new Point(50, 100), new Point(150, 200), new Point(250, 50)), MapsTest.get(nd[0], "positions"));
	}

	@Test
	void directCitationsAndTheMainPathExtractedFromPajek() throws Exception {
		// A (2001) <- B (2005) <- C (2010, also cites A) <- D (2012).
		Path in = mainPathRecords(rec("Wu, H", "Delta", "CR Lee M, 2010, J INFORMETR, V6, P30\n", 2012, 8, 40, 1, 4));
		ConverterPanel panel = new ConverterPanel();
		dirs(panel, in, tmp.resolve("out"));
		inputs.add("1");
		inputs.add("Y");
		SwingUtilities.invokeAndWait(() -> new PajCitationListener(panel).actionPerformed(null));
		String paj = Files.readString(in.resolve("articles_GCS_1_LCS_0_v4e4.paj"));
		assertEquals("*Vertices 4\n    1 \"SmithJ2001\"\n    2 \"JonesK2005\"\n    3 \"LeeM2010\"\n    4 \"WuH2012\"\n"
				+ "*Arcs\n\t1\t2\t1\n\t1\t3\t1\n\t2\t3\t1\n\t3\t4\t1\n", sortArcs(paj));
		// The reordered main path (as Pajek writes it) becomes its chain of arcs.
		File layout = PajekFormat.extractMainPath(write(tmp, "mainpath.net", "*Network Reordering of main path\n*Vertices 4\n"
				+ "1 \"SmithJ2001\"\n2 \"JonesK2005\"\n3 \"LeeM2010\"\n4 \"WuH2012\"\n*Arcs :2 \"main path\"\n1 2 1.0\n2 3 1.0\n3 4 1.0\n").toFile());
		assertEquals("SmithJ2001\tJonesK2005\t1.0\nJonesK2005\tLeeM2010\t1.0\nLeeM2010\tWuH2012\t1.0\n", Files.readString(layout.toPath()));
	}

	@Test
	void mergeKeepsARecordOfTwoDocumentTypesOfTheDefaultFilter() throws Exception {
		// No to each question, the default document types, one folder for input and output; C1 and SC make it pass those filters.
		answer = write(tmp.resolve("wos"), "download_1.txt", "FN x\nVR 1.0\nPT J\nAU Smith, J\nC1 Univ A\nTI Alpha\nSC Ecology\nSO J\n"
				+ "DT Article; Proceedings Paper\nPY 2001\nTC 5\nUT WOS:1\nER\nEF\n").getParent().toFile();
		ConverterPanel panel = new ConverterPanel();
		SwingUtilities.invokeAndWait(() -> new OpenTextViewerListener(panel).actionPerformed(null));
		// The summary (HTML, its lines wrapped) counts the record as retained.
		String summary = panel.outputPane.getText().replaceAll("\\s+", " ");
		assertTrue(summary.contains("# records retained: 1<br>"), summary);
	}

	@Test
	void mainPathNetworkCountsOnlyTheVerticesAboveTheLocalCutoff() throws Exception {
		Path in = mainPathRecords("");
		MainPathNetwork net = new MainPathNetwork(new WosParser(in.toString(), false).readRecords());
		net.headless = true;
		// Only Smith (cited twice) reaches the local cutoff of 2.
		net.localCutoff = 2;
		SwingUtilities.invokeAndWait(() -> {
			net.computeMainPath();
			net.saveNetwork(in.toString(), "articles");
		});
		assertEquals("*Vertices 1\n    1 \"SmithJ2001\"\n*Arcs\n", Files.readString(in.resolve("articles_GCS_1_LCS_2_v1e0.paj")));
	}

	/** Writes A (2001) <- B (2005) <- C (2010, also cites A), then the further records, as one download file; returns its folder. */
	Path mainPathRecords(String more) throws Exception {
		return write(tmp.resolve("in"), "download_mp.txt", "FN x\nVR 1.0\n"
				+ rec("Smith, J", "Alpha", "", 2001, 1, 10, 5, 1)
				+ rec("Jones, K", "Beta", "CR Smith J, 2001, J INFORMETR, V1, P10\n", 2005, 3, 20, 3, 2)
				+ rec("Lee, M", "Gamma", "CR Smith J, 2001, J INFORMETR, V1, P10\n   Jones K, 2005, J INFORMETR, V3, P20\n", 2010, 6, 30, 2, 3)
				+ more + "EF\n").getParent();
	}

	static String rec(String au, String ti, String cr, int py, int vl, int bp, int tc, int ut) {
		return "PT J\nAU " + au + "\nTI " + ti + "\nSO JOURNAL OF INFORMETRICS\nJ9 J INFORMETR\n" + cr + "PY " + py + "\nVL " + vl
				+ "\nBP " + bp + "\nTC " + tc + "\nUT WOS:00000000000000" + ut + "\nER\n\n";
	}

	static String sortArcs(String paj) {
		int a = paj.indexOf("*Arcs\n") + 6;
		List<String> arcs = new java.util.ArrayList<>(List.of(paj.substring(a).split("(?<=\n)")));
		arcs.sort(null);
		return paj.substring(0, a) + String.join("", arcs);
	}

	@Test
	void fullTextSentencesShortenOnlyTheAbbreviationsThemselves() throws Exception {
		File text = write(tmp, "paper.txt", "The set also grows, as Smith et al. show.\n").toFile();
		assertEquals(List.of("the set also grows, as smith et al show."), ReportBuilder.readSentences(text, false));
	}

	@Test
	void textAnalysisReportsOnTheOtherSourceWhenADirectoryIsMissing() throws Exception {
		// Two sections, each a heading and a body line of over 100 characters.
		Path dir = write(tmp.resolve("papers"), "a.txt", "Introduction\n" + "citation networks of growing fields show clusters of papers. ".repeat(2)
				+ "\nMethods\n" + "we count words in the full text of each paper and compare the sections of two sources. ".repeat(2) + "\n").getParent();
		String[] out = new String[1];
		SwingUtilities.invokeAndWait(() -> {
			new OpenTextAnalysisFrameAction().actionPerformed(null);
			Frame f = Arrays.stream(Frame.getFrames()).filter(w -> w.isVisible() && w.getTitle().equals("CiteSpace: Text Analysis")).findFirst().get();
			DataSourcePanel panel = MapsTest.find(f, DataSourcePanel.class);
			panel.pathField.setText(tmp.resolve("no such folder").toString());
			MapsTest.button(f, "Add").doClick(0);
			panel.pathField.setText(dir.toString());
			MapsTest.button(f, "Add").doClick(0);
			MapsTest.button(f, "Analyze").doClick(0);
			out[0] = MapsTest.find(f, JTextArea.class).getText();
		});
		// The missing folder is an empty source: the report covers the two sections of the other.
		assertTrue(out[0].contains("\nREPORT\n"), out[0]);
		assertTrue(out[0].contains("Rank: 2\tK: 2\nA'A\t2x2\n"), out[0]);
	}

	@Test
	void wordCounterCountsWordsAndSentenceFragmentsOfEachFile() throws Exception {
		Path dir = write(tmp.resolve("06"), "a.txt", "One two three.\nFour five?\n").getParent();
		write(dir, "b.txt", "\"Citation contexts\" matter, don't they.\n");
		answer = dir.toFile();
		PrintStream err = System.err;
		ByteArrayOutputStream log = new ByteArrayOutputStream();
		System.setErr(new PrintStream(log, true));
		try {
			SwingUtilities.invokeAndWait(() -> new FulltextWordCounterListener().actionPerformed(null));
		} finally {
			System.setErr(err);
		}
		// Words are runs of letters and digits (don't gives two); fragments end at . or ?, the trailing blank being one.
		assertTrue(log.toString().contains("2006_a.txt: words=5\tsentences=3"), log::toString);
		assertTrue(log.toString().contains("2006_b.txt: words=6\tsentences=2"), log::toString);
	}
}
