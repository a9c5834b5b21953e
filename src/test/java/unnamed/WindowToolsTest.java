package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * Tools of the visualisation window, on a window the main window's "Network in Pajek Format"
 * item opens from a small Pajek file: two triangles, nodes 1-3 and 4-6 (run under Xvfb).
 */
class WindowToolsTest {
	static final String NET = "*Vertices 6\n1 \"ADAMS,2001,CELL\"\n2 \"BROWN,2002,CELL\"\n3 \"CLARK,2002,NATURE\"\n"
			+ "4 \"DAVIS,2003,SCIENCE\"\n5 \"EVANS,2004,CELL\"\n6 \"FOX,2004,NATURE\"\n"
			+ "*Edges\n1 2 1\n1 3 2\n2 3 1\n4 5 1\n4 6 1\n5 6 3\n";

	@TempDir
	static Path home;
	static RunFixture fx;
	static Path project;
	static ClusterFrame frame;

	@BeforeAll
	static void open() throws Exception {
		fx = new RunFixture(home);
		project = Files.createDirectories(home.resolve(".citespace"));
		frame = fx.openNetwork(ConverterFixture.write(home.resolve("data"), "six.net", NET));
		click("Clear and Find Clusters");
	}

	@AfterAll
	static void close() throws Exception {
		fx.close();
	}

	/** Clicks the item of the window's menu bar (or of the given pop-up) with this text, on the event thread. */
	static void click(String text) throws Exception {
		click(frame.getJMenuBar(), text);
	}

	static void click(MenuElement menu, String text) throws Exception {
		JMenuItem item = find(menu, text);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	private static JMenuItem find(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText())) return (JMenuItem) e;
			JMenuItem found = find(e, text);
			if (found != null) return found;
		}
		return null;
	}

	/** The windows that opened while the action ran. */
	static List<Window> opened(ThrowingRunnable action) throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		action.run();
		List<Window> after = new ArrayList<>(Arrays.asList(Window.getWindows()));
		after.removeAll(before);
		after.removeIf(w -> !w.isDisplayable());
		return after;
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	static <T> T component(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = component((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void clusterExplorerListsEachClusterWithItsSizeAndMeanYear() throws Exception {
		JFrame summary = (JFrame) opened(() -> click("Cluster Explorer")).get(0);
		try {
			JTable table = component(summary.getContentPane(), JTable.class);
			List<String> rows = new ArrayList<>();
			for (int r = 0; r < table.getRowCount(); r++)
				rows.add(table.getValueAt(r, 1) + " " + table.getValueAt(r, 2) + " " + table.getValueAt(r, 4));
			// the two triangles; the mean year is floored: (2001 + 2002 + 2002) / 3 and (2003 + 2004 + 2004) / 3
			assertEquals(List.of("0 3 2001", "1 3 2003"), rows);
		} finally {
			summary.dispose();
		}
	}

	@Test
	void graphMLGexfAndPajekExportsHoldTheNodesAndLinks() throws Exception {
		File net = home.resolve("out.net").toFile();
		ConverterFixture.answer = net;
		try {
			click("Export Network (Pajek .net)");
		} finally {
			ConverterFixture.answer = null;
		}
		String pajek = Files.readString(net.toPath());
		assertEquals(6, pajek.lines().filter(l -> l.matches("\\s+\\d+ \".*")).count(), pajek);
		assertTrue(pajek.contains("6 \"FOX,2004,NATURE\""), pajek);
		assertEquals(LINKS1, pairs(pajek, "(?m)^(\\d+) (\\d+) 1 \\["));

		for (Window w : opened(() -> click("Export Network (GraphML)"))) w.dispose();
		String graphml = Files.readString(project.resolve("6.graphml"));
		assertEquals(6, graphml.split("<node id=").length - 1);
		assertTrue(graphml.contains("<data key=\"label\">CLARK,2002,NATURE</data>"), graphml);
		assertEquals(LINKS0, pairs(graphml, "<edge source=\"(\\d+)\" target=\"(\\d+)\""));
		assertTrue(graphml.contains("<edge source=\"4\" target=\"5\">\n  <data key=\"weight\">3.0</data>"), graphml);

		click("Export Network (GEXF)");
		String gexf = Files.readString(project.resolve("web/citespace2gexf.gexf"));
		// a node per cluster ("c0", "c1") before the six nodes
		assertEquals(8, gexf.split("<node id=").length - 1);
		assertTrue(gexf.contains("<node id=\"c1\"") && gexf.contains("<node id=\"5\" label=\"FOX(2004)\">"), gexf);
		assertEquals(LINKS0, pairs(gexf, "source=\"(\\d+)\" target=\"(\\d+)\""));
		assertTrue(Files.exists(project.resolve("web/viz.html")));
	}

	static final Set<String> LINKS0 = Set.of("0-1", "0-2", "1-2", "3-4", "3-5", "4-5"),
			LINKS1 = Set.of("1-2", "1-3", "2-3", "4-5", "4-6", "5-6");

	/** The links a text holds, as "low-high" pairs of the pattern's two groups. */
	static Set<String> pairs(String text, String pattern) {
		Set<String> pairs = new TreeSet<>();
		java.util.regex.Matcher m = java.util.regex.Pattern.compile(pattern).matcher(text);
		while (m.find()) {
			int a = Integer.parseInt(m.group(1)), b = Integer.parseInt(m.group(2));
			assertTrue(pairs.add(Math.min(a, b) + "-" + Math.max(a, b)), "twice: " + a + "-" + b);
		}
		return pairs;
	}

	@Test
	void pennantDiagramOfANodeListsItsCitingTermsAndThoseOfItsNeighbours() throws Exception {
		GraphView view = frame.graphPanel;
		// citing terms of the one 1990 slice the Pajek network has
		String[][] terms = {{"gene", "cell", "tree"}, {"gene", "cell"}, {"leaf", "gene"}};
		for (int i = 0; i < terms.length; i++)
			((GraphNode) view.nodes.get(i)).article.citingByYear.put(1990f, new java.util.HashSet<>(List.of(terms[i])));
		view.selectedNode = (GraphNode) view.nodes.get(0);
		JFrame pennant = (JFrame) opened(() -> click(view.popupMenu, "Pennant Diagram")).get(0);
		try {
			XYDataset data = component(pennant.getContentPane(), ChartPanel.class).getChart().getXYPlot().getDataset();
			// the node: 3 terms of 6 nodes, x = ln(6 / 3), y = 1 + ln 3
			assertEquals(1, data.getItemCount(0));
			assertEquals(Math.log(2), data.getXValue(0, 0), 1e-9);
			assertEquals(1 + Math.log(3), data.getYValue(0, 0), 1e-9);
			// its neighbours 2 and 3: 2 terms each, x = ln(6 / 2); shared with the node 2 and 1, y = 1 + ln 2 and 1
			assertEquals(2, data.getItemCount(1));
			Set<String> points = new TreeSet<>();
			for (int i = 0; i < 2; i++)
				points.add(String.format("%.6f %.6f", data.getXValue(1, i), data.getYValue(1, i)));
			assertEquals(new TreeSet<>(Set.of(String.format("%.6f %.6f", Math.log(3), 1 + Math.log(2)),
					String.format("%.6f %.6f", Math.log(3), 1.0))), points);
		} finally {
			pennant.dispose();
		}
	}

	@Test
	void emClusteringWritesAnArffLineForEachNode() throws Exception {
		// the panel writes weka.arff in the working folder
		File arff = new File("weka.arff");
		boolean existed = arff.exists();
		List<Window> windows = opened(() -> click("EM Clustering"));
		try {
			JFrame em = (JFrame) windows.get(0);
			AbstractButton start = button(em.getContentPane(), "Start EM");
			SwingUtilities.invokeAndWait(start::doClick);
			String text = Files.readString(arff.toPath());
			List<String> data = text.substring(text.indexOf("@data") + 5).strip().lines().toList();
			assertEquals(6, data.size(), text);
			// author, year, source, the node's column of the matrix (its own cell 1), half life,
			// times cited and centrality
			assertEquals("ADAMS,2001,CELL,2001,,1,1.0,2.0,0.0,0.0,0.0,-1.0,0.0,0", data.get(0));
			assertEquals("FOX,2004,NATURE,2004,,0.0,0.0,0.0,1.0,3.0,1,-1.0,0.0,0", data.get(5));
		} finally {
			for (Window w : windows) w.dispose();
			if (!existed) arff.delete();
		}
	}

	static AbstractButton button(Container c, String text) {
		for (Component child : c.getComponents()) {
			if (child instanceof AbstractButton && text.equals(((AbstractButton) child).getText())) return (AbstractButton) child;
			if (child instanceof Container) {
				AbstractButton found = button((Container) child, text);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void hedgingCuesOfAClustersCitationContextsAreCounted() throws Exception {
		ConverterFixture.write(project, "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		String name = "tools" + System.nanoTime() % 1000000;
		MysqlDatabase db = new MysqlDatabase("wos");
		try {
			// contexts citing the members of cluster 0 (refs 0, 1, 2) and one of cluster 1 (ref 3);
			// the hedge cues are matched case-sensitively, also inside words
			String[][] contexts = {{"0", "These findings may suggest a role for the gene."},
					{"0", "The protein could possibly bind, however it might not."}, {"1", "We show that the cell divides."},
					{"2", "It is unclear whether the effect is likely."}, {"3", "This may be so."}};
			PreparedStatement insert = db.connection.prepareStatement("INSERT INTO contexts (project, citer_id, citer_year,"
					+ " ref_id, ref, type, context, ready) VALUES (?, 'c1', '2005', ?, ?, 'c', ?, 0)");
			for (String[] c : contexts) {
				insert.setString(1, name);
				insert.setString(2, c[0]);
				insert.setString(3, ((GraphNode) frame.graphPanel.nodes.get(Integer.parseInt(c[0]))).label);
				insert.setString(4, c[1]);
				insert.executeUpdate();
			}
			db.connection.commit();
			new UncertaintyComputer(name).runTask();
			double cluster = 0;
			for (Object o : frame.graphPanel.clusterMap.get(0).members) {
				ResultSet rs = db.connection.createStatement().executeQuery("SELECT sum(H_entropy), sum(T_entropy), min(ready)"
						+ " FROM contexts WHERE project='" + name + "' AND ref_id='" + ((GraphNode) o).id + "'");
				rs.next();
				assertEquals(1, rs.getInt(3));
				// ref 0: may, suggest + could, possibly, might; and one transition cue, however
				assertEquals(((GraphNode) o).id.equals("0") ? 1 : 0, rs.getDouble(2));
				cluster += rs.getDouble(1);
			}
			// 5 + 0 + unclear, whether, likely
			assertEquals(8, cluster);
		} finally {
			db.connection.createStatement().executeUpdate("DELETE FROM contexts WHERE project='" + name + "'");
			db.connection.commit();
			db.connection.close();
		}
	}

	@Test
	void recordingAFewFramesWritesAMovie() throws Exception {
		// Record names the movie video<k> after the k movies already in the project folder, and
		// points the recorder at "file://<project>", a folder the stop also makes under the working folder.
		File junk = new File("file:");
		boolean existed = junk.exists();
		try {
			click("Record");
			Thread.sleep(1500);
			click("Stop Record");
			File movie = project.resolve("video0.mov").toFile();
			String head = new String(Files.readAllBytes(movie.toPath()), java.nio.charset.StandardCharsets.ISO_8859_1);
			// a QuickTime file: its media and movie atoms
			assertTrue(head.contains("mdat") && head.contains("moov"), "no movie: " + movie);
		} finally {
			if (!existed) deleteAll(junk);
		}
	}

	static void deleteAll(File f) {
		File[] children = f.listFiles();
		if (children != null) for (File c : children) deleteAll(c);
		f.delete();
	}
}
