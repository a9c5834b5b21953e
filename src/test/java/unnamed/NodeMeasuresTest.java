package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import stubs.StubServer;

/**
 * Node measures of the visualisation window, and the main window's Network menu items that act on it
 * (run under Xvfb): the run of AnalysisRunTest's twelve records (references A-E cited 6, 6, 4, 5, 3
 * times; A and D each lie on the shortest paths from B and C to E).
 */
class NodeMeasuresTest {
	@TempDir
	Path home;
	private String oldHome;
	private CiteSpace cs;
	private final List<Frame> opened = new ArrayList<>();

	@BeforeEach
	void open() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		CiteSpace.resetView();
		ConverterFixture.closeDialogs();
		StringBuilder sb = new StringBuilder("FN Test\nVR 1.0\n");
		for (int i = 0; i < AnalysisRunTest.CITES.length; i++) {
			String cites = AnalysisRunTest.CITES[i];
			sb.append("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI Paper ").append(i).append("\nSO TEST JOURNAL\nCR ");
			for (char c : cites.toCharArray()) sb.append(c == cites.charAt(0) ? "" : "   ").append(AnalysisRunTest.REFS[c - 'A']).append("\n");
			sb.append("NR ").append(cites.length()).append("\nTC 3\nPY ").append(2001 + i / 4).append("\nUT WOS:0000").append(i).append("\nER\n\n");
		}
		ConverterFixture.write(home.resolve("data"), "download_test.txt", sb + "EF\n");
		String projectHome = Files.createDirectories(home.resolve("project")).toString();
		SwingUtilities.invokeAndWait(() -> {
			cs = new CiteSpace(home.toString());
			Project p = new Project();
			p.title = "Measures";
			p.projectHome = projectHome;
			p.dataHome = home.resolve("data").toString();
			cs.mainFrame.networkPanel.currentProject = p;
			cs.mainFrame.timeSliceView.setStartYear(2001);
			cs.mainFrame.timeSliceView.setEndYear(2003);
			cs.mainFrame.timeSliceView.setSliceLength(1);
		});
		opened.addAll(Arrays.asList(Frame.getFrames()));
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) if (!opened.contains(f) || f == cs) f.dispose();
			cs.mainFrame.networkPanel.form.frame.dispose();
		});
		CiteSpace.resetView();
		System.setProperty("user.home", oldHome);
	}

	/** Clicks the item of the main window's Network menu with this text. */
	private void network(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			JMenu menu = cs.getJMenuBar().getMenu(3);
			for (int i = 0; i < menu.getItemCount(); i++)
				if (menu.getItem(i) != null && menu.getItem(i).getText().equals(text)) menu.getItem(i).doClick(0);
		});
	}

	/** Network > Run, and the window it opens, its layout stopped. */
	private ClusterFrame run() throws Exception {
		network("Run");
		ClusterFrame cf = null;
		for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) cf = (ClusterFrame) f;
		assertNotNull(cf, cs.mainFrame.logArea.getText());
		settle(cf.graphPanel);
		return cf;
	}

	/** Stops the layout the canvas runs and waits for it. */
	private static void settle(GraphView view) throws Exception {
		view.stopRequested = true;
		Thread.sleep(400);
		SwingUtilities.invokeAndWait(() -> { });
	}

	private void click(ClusterFrame cf, String text) throws Exception {
		VisualizationWindowTest.click(cf, text);
		settle(cf.graphPanel);
	}

	private static GraphNode node(GraphView view, char ref) {
		return VisualizationWindowTest.node(view, AnalysisRunTest.REFS[ref - 'A']);
	}

	/** The drawn radius of each reference's node: how far its colour reaches to the right of its centre. */
	private Map<Character, Integer> radii(GraphView view) throws Exception {
		File png = home.resolve("shot-" + System.nanoTime() + ".png").toFile();
		SwingUtilities.invokeAndWait(() -> view.savePng(png.getPath()));
		BufferedImage img = ImageIO.read(png);
		Map<Character, Integer> radii = new TreeMap<>();
		for (char ref = 'A'; ref <= 'E'; ref++) {
			Point2D p = VisualizationWindowTest.onScreen(view, node(view, ref));
			int x = (int) p.getX(), y = (int) p.getY(), r = 0;
			while (img.getRGB(x + r + 1, y) == img.getRGB(x, y)) r++;
			radii.put(ref, r);
		}
		return radii;
	}

	@Test
	void theChosenMeasureSizesTheNodes() throws Exception {
		ClusterFrame cf = run();
		GraphView view = cf.graphPanel;
		// the run's betweenness is on the nodes before any Compute Centrality
		assertTrue(node(view, 'A').centrality > 0);
		assertEquals(node(view, 'A').centrality, node(view, 'D').centrality, 1e-9);
		assertEquals(0, node(view, 'B').centrality);
		Map<Character, Integer> r = radii(view);
		assertEquals(r.get('A'), r.get('B'), "A and B are both cited six times");
		assertTrue(r.get('A') > r.get('E'));

		click(cf, "Centrality");
		r = radii(view);
		assertEquals(r.get('A'), r.get('D'));
		assertTrue(r.get('A') > r.get('B'), r.toString());
		assertEquals(r.get('B'), r.get('C'));
		assertEquals(r.get('B'), r.get('E'));

		// no reference bursts in three years, so sigma, (centrality + 1)^burst, is 1 for every node
		click(cf, "Sigma");
		r = radii(view);
		assertEquals(r.get('A'), r.get('E'), r.toString());

		click(cf, "Run P");
		click(cf, "PageRank Scores");
		VisualizationWindowTest.click(cf, "Network Summary Table");
		JTable table = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame && f.isVisible() && !opened.contains(f) && f != cf && table == null) table = find(f);
		int col = table.getColumnModel().getColumnIndex("PageRank");
		assertEquals(5, table.getRowCount());
		for (int row = 0; row < 5; row++) assertTrue(Double.parseDouble((String) table.getValueAt(row, col)) >= 0.15);
	}

	private static JTable find(Container c) {
		for (Component k : c.getComponents()) {
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? find((Container) k) : null;
			if (t != null) return t;
		}
		return null;
	}

	@Test
	void refreshGraphAndRefreshClustersActOnTheOpenWindow() throws Exception {
		GraphView view = run().graphPanel;
		assertFalse(view.hasClusters());
		network("Refresh Clusters");
		assertTrue(view.hasClusters());
		assertTrue(view.nodes.stream().allMatch(o -> ((GraphNode) o).cluster >= 0));
		Object a = node(view, 'A');
		network("Refresh Graph");
		settle(view);
		assertNotSame(a, node(view, 'A'));
		assertFalse(view.hasClusters());
		assertEquals(5, view.nodeCount);
		assertEquals(8, view.links.size());
	}

	@Test
	void theDietDemoOpensWithItsNodesAndLinks() throws Exception {
		// four MeSH headings; row i holds the co-occurrence counts of heading i
		ConverterFixture.write(home.resolve("stub/files/home/user/demo/inclusive"), "diet100.txt",
				"0;10;1;0\n10;0;10;0\n1;10;0;10\n0;0;10;0\nC1;7;D001;Diet;x\nC2;5;D002;Fats;x\nC3;3;D003;Salt;x\nC4;2;D004;Sugar;x\n");
		StubServer stub = StubServer.start(0, home.resolve("stub").toFile());
		String old = System.getProperty("project.url");
		System.setProperty("project.url", stub.properties().get("project.url"));
		try {
			network("Diet Demo");
		} finally {
			stub.stop();
			if (old == null) System.clearProperty("project.url"); else System.setProperty("project.url", old);
		}
		ClusterFrame cf = null;
		for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) cf = (ClusterFrame) f;
		assertNotNull(cf);
		GraphView view = cf.graphPanel;
		settle(view);
		assertEquals(4, view.nodeCount);
		assertEquals(List.of("D001", "D002", "D003", "D004"), view.nodes.stream().map(o -> ((GraphNode) o).label).toList());
		assertEquals(7, ((GraphNode) view.nodes.get(0)).size);
		// Pathfinder keeps the chain 1-2-3-4 and drops 1-3, weaker than the path through 2
		assertEquals(3, view.edgeCount);
	}
}
