package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.io.File;
import java.io.FileReader;
import java.lang.reflect.InvocationTargetException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.Arrays;
import java.util.List;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JEditorPane;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.TestInstance;
import org.junit.jupiter.api.io.TempDir;

import weka.core.Instances;

/**
 * The records a GO run hands on to the visualisation window, used through the node tools (run under
 * Xvfb): eight 2020 records, four citing references A-C (A with a DOI) and four citing D-F, each
 * with a title, an abstract of two sentences and 6 citations.
 */
@TestInstance(TestInstance.Lifecycle.PER_CLASS)
class NodeRecordsTest {
	static final String A = "AAMS A, 1990, NATURE, V1, P1, DOI 10.1038/aams1990";

	@TempDir
	static Path home;
	String oldDimensions;
	stubs.StubServer server;
	RunFixture fx;
	Path project;
	ClusterFrame frame;

	@BeforeAll
	void runGo() throws Exception {
		fx = new RunFixture(home);
		ClusterLabelsTest.tagger(home);
		// the cluster cores look the members' DOIs up, here in a stand-in that knows none
		server = stubs.StubServer.start(0, Files.createDirectories(home.resolve("stub")).toFile());
		oldDimensions = System.setProperty("dimensions.url", server.properties().get("dimensions.url"));
		StringBuilder wos = new StringBuilder();
		for (int i = 0; i < 8; i++) {
			String topic = i < 4 ? "Gene" : "Protein";
			wos.append("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI ").append(topic).append(" network study ").append(i)
					.append("\nSO TEST JOURNAL\nAB ").append(topic).append(" networks are studied in record ").append(i).append(". The ")
					.append(topic.toLowerCase()).append(" network grows over the years.\nCR ");
			for (int r = 0; r < 3; r++) wos.append(r == 0 ? "" : "   ").append((char) ((i < 4 ? 'A' : 'D') + r)).append("AMS A, 199").append(r)
					.append(", NATURE, V1, P1").append(i < 4 && r == 0 ? ", DOI 10.1038/aams1990" : "").append("\n");
			wos.append("NR 3\nTC 6\nPY 2020\nVL 1\nBP ").append(100 + i).append("\nUT WOS:0000").append(i).append("\nER\n\n");
		}
		fx.records(wos);
		project = home.resolve("project");
		fx.open(null, 2020, 2020);
		frame = fx.go();
		assertEquals(6, frame.graphPanel.nodes.size());
	}

	@AfterAll
	void close() throws Exception {
		fx.close();
		if (oldDimensions == null) System.clearProperty("dimensions.url");
		else System.setProperty("dimensions.url", oldDimensions);
		new File("weka.arff").delete();
		server.stop();
	}

	@Test
	void nodeRecordsHoldTheReferencePartsAndTheEmWindowWritesArffThatWekaReads() throws Exception {
		ArticleRecord a = node(A).article;
		assertEquals(Arrays.asList("AAMS A", "NATURE", "1", "1", "10.1038/aams1990", "1990"),
				Arrays.asList(a.authors, a.source, a.volume, a.beginPage, a.getDoi(), a.year));
		messages.clear();
		click(frame.getJMenuBar(), "EM Clustering");
		Window em = window(w -> w instanceof EmFrame);
		click(em, "Start EM");
		try (FileReader arff = new FileReader("weka.arff")) {
			Instances data = new Instances(arff);
			assertEquals(6, data.numInstances());
			assertTrue(data.attribute("source").indexOfValue("NATURE") >= 0);
			assertTrue(data.attribute("author").indexOfValue("AAMS-A") >= 0);
		}
		assertEquals(List.of(), messages);
	}

	@Test
	void nodeDetailsListCitingArticlesAndNeighbours() throws Exception {
		popup(A, "Node Details");
		Window details = window(w -> w instanceof CitationHistoryFrame);
		String citing = ((JTextArea) find(details, c -> c instanceof JTextArea && ((JTextArea) c).getText().startsWith("#\tCitations"))).getText();
		for (char w = 'a'; w <= 'd'; w++) assertTrue(citing.contains("\tWriter" + w), citing);
		assertEquals(5, citing.split("\n").length, citing);
		String neighbours = ((JEditorPane) find(details, c -> c instanceof JEditorPane && ((JEditorPane) c).getText().contains("BAMS"))).getText()
				.replaceAll("\\s+", " ");
		assertTrue(neighbours.contains("BAMS A, 1991, NATURE") && neighbours.contains("CAMS A, 1992, NATURE"), neighbours);
		assertTrue(!neighbours.contains("DAMS"), neighbours);
		// the button of the node's citing articles writes them into the project's nodes folder
		click(details, "Export All Citing Articles");
		String saved = readAll(project.resolve("nodes"));
		assertEquals(4, records(saved), saved);
	}

	@Test
	void representativeSentencesShowAfterTheClusterMembersAreSaved() throws Exception {
		click(frame.getJMenuBar(), "Find Clusters");
		click(frame.getJMenuBar(), "Cluster Areas by Year");
		Path clusters = home.resolve("data").resolve("clusters");
		assertEquals(2, clusters.toFile().list().length);
		click(frame.getJMenuBar(), "Summarizing Sentences (Saved)");
		Window sentences = window(w -> w instanceof Frame && ((Frame) w).getTitle().endsWith("Representative Sentences from Each Cluster"));
		click(sentences, "Start");
		JTextArea out = (JTextArea) find(sentences, c -> c instanceof JTextArea);
		for (int i = 0; i < 100 && out.getText().split("Cluster #").length < 3; i++) Thread.sleep(100);
		String text = out.getText();
		assertTrue(text.contains("gene networks are studied in record") && text.contains("protein networks are studied in record"), text);
	}

	@Test
	void exportsTheCitingArticlesAndOpensTheNarrativeReport() throws Exception {
		click(frame.getJMenuBar(), "Export Citing Articles");
		String all = Files.readString(project.resolve("download_citing_articles.txt"));
		assertEquals(8, records(all), all);
		for (int i = 0; i < 8; i++) assertTrue(all.contains("UT WOS:0000" + i + "\n"), all);
		inputs.add("2020");
		click(frame.getJMenuBar(), "Export Citing Articles of a Year");
		assertEquals(all, Files.readString(project.resolve("download_citing_articles_2020.txt")));
		click(frame.getJMenuBar(), "Find Clusters");
		confirm = JOptionPane.YES_OPTION;
		try {
			click(frame.getJMenuBar(), "Generate a Narrative Report");
		} catch (InvocationTargetException e) {
			// the written report is handed to the desktop's browser, which this display has not
			assertTrue(e.getCause() instanceof UnsupportedOperationException, e::toString);
		}
		String report = Files.readString(project.resolve("narrative_summary.html"));
		assertTrue(report.contains("<h1>Summary</h1>"));
		// a row of Table 1 and a paragraph for each labelled cluster, the paragraph naming a citer of all its members
		assertEquals(3, report.split("<td valign=top align=center>[0-9]+</td>\n<td valign=top align=center>3</td>").length, report);
		assertEquals(3, report.split("The major citing article of the cluster is: <i>Writer").length, report);
	}

	@Test
	void aSavedNoteShowsWhenTheWindowOpensAgain() throws Exception {
		popup(A, "Annotate the Node");
		Window notes = window(w -> w instanceof AnnotationWindow && w.isVisible());
		SwingUtilities.invokeAndWait(() -> ((AnnotationWindow) notes).notesEditor.setText("Enter Your Notes Here:\nA landmark reference."));
		click(notes, "Save and Close");
		for (int time = 0; time < 2; time++) {
			Thread.sleep(500);
			popup(A, "Annotate the Node");
			for (int i = 0; i < 50 && !notes.isVisible(); i++) Thread.sleep(100);
			JTextArea view = (JTextArea) find(notes, c -> c instanceof JTextArea && !((JTextArea) c).isEditable());
			assertTrue(view.getText().contains("Notes:\nA landmark reference."), view.getText());
			click(notes, "Save and Close");
		}
		AnnotationWindow reopened = new AnnotationWindow(project.toString());
		assertEquals("A landmark reference.\n", reopened.notesMap.get(A));
		reopened.dispose();
	}

	@Test
	void aLoadedNoteSavedAgainKeepsItsText() throws Exception {
		AnnotationWindow first = new AnnotationWindow(project.toString());
		first.addNote("BAMS A, 1991, NATURE, V1, P1", "A second note.");
		first.saveNotes();
		first.dispose();
		AnnotationWindow second = new AnnotationWindow(project.toString());
		second.saveNotes();
		second.dispose();
		AnnotationWindow third = new AnnotationWindow(project.toString());
		assertEquals("A second note.\n", third.notesMap.get("BAMS A, 1991, NATURE, V1, P1"));
		third.dispose();
	}

	@Test
	void saveNodesToMysqlPutsTheNodesInTheDatabase() throws Exception {
		write(home.resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		try (Connection c = DriverManager.getConnection("jdbc:mysql://localhost/", "dbuser", "dbpass"); Statement s = c.createStatement()) {
			boolean had;
			try (ResultSet rs = s.executeQuery("SHOW DATABASES LIKE 'wos'")) {
				had = rs.next();
			}
			s.executeUpdate("CREATE DATABASE IF NOT EXISTS wos");
			// no schema but the connection's makes these three (the program's own tables are lowercase)
			String drop = "DROP TABLE IF EXISTS wos.nodes, wos.Authors, wos.Articles";
			s.executeUpdate(drop);
			try {
				click(frame.getJMenuBar(), "Save Nodes to MySQL");
				try (PreparedStatement p = c.prepareStatement("SELECT source, year, lastname FROM wos.Articles JOIN wos.Authors ON author_id = id WHERE uid=?")) {
					p.setString(1, A);
					ResultSet rs = p.executeQuery();
					assertTrue(rs.next());
					// the article row points at the author row inserted for it
					assertEquals(Arrays.asList("NATURE", 1990, "AAMS A"), Arrays.asList(rs.getString(1), rs.getInt(2), rs.getString(3)));
				}
				// six nodes, each cited four times
				try (ResultSet rs = s.executeQuery("SELECT COUNT(DISTINCT node_id), MIN(freq), MAX(freq) FROM wos.nodes WHERE project_id='234'")) {
					rs.next();
					assertEquals(Arrays.asList(6, 4, 4), Arrays.asList(rs.getInt(1), rs.getInt(2), rs.getInt(3)));
				}
				// a node that cannot be inserted (its id is already a key) tells the user and stops the save, committing none of it
				s.executeUpdate(drop);
				s.executeUpdate("CREATE TABLE wos.nodes (node_id VARCHAR(255) PRIMARY KEY, x DOUBLE, y DOUBLE, freq INT, centrality DOUBLE, project_id VARCHAR(255))");
				try (PreparedStatement p = c.prepareStatement("INSERT INTO wos.nodes (node_id, project_id) VALUES (?, 'old')")) {
					p.setString(1, ((GraphNode) frame.graphPanel.nodes.get(frame.graphPanel.nodeCount - 1)).id);
					p.executeUpdate();
				}
				messages.clear();
				click(frame.getJMenuBar(), "Save Nodes to MySQL");
				assertTrue(messages.size() == 1 && messages.get(0).startsWith("Saving failed: "), messages::toString);
				try (ResultSet rs = s.executeQuery("SELECT (SELECT COUNT(*) FROM wos.nodes), (SELECT COUNT(*) FROM wos.Articles)")) {
					rs.next();
					assertEquals(Arrays.asList(1, 0), Arrays.asList(rs.getInt(1), rs.getInt(2)));
				}
			} finally {
				s.executeUpdate(had ? drop : "DROP DATABASE wos");
			}
		}
	}

	GraphNode node(String label) {
		for (Object o : frame.graphPanel.nodes) if (((GraphNode) o).label.equals(label)) return (GraphNode) o;
		throw new AssertionError(label);
	}

	/** Selects the node and clicks the item of the canvas's pop-up menu. */
	void popup(String label, String item) throws Exception {
		frame.graphPanel.selectedNode = node(label);
		click(frame.graphPanel.popupMenu, item);
	}

	Window window(Predicate<Window> p) throws Exception {
		for (int i = 0; i < 100; i++, Thread.sleep(100))
			for (Window w : Window.getWindows()) if (w.isDisplayable() && p.test(w)) return w;
		throw new AssertionError("no window");
	}

	static void click(Container root, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> ((AbstractButton) find(root, c -> c instanceof AbstractButton && text.equals(((AbstractButton) c).getText())))
				.doClick(0));
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> {});
	}

	static Component find(Container root, Predicate<Component> p) {
		Component c = DatabaseViewTest.find(root, p);
		assertNotNull(c);
		return c;
	}
}
