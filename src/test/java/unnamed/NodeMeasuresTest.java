package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Frame;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.imageio.ImageIO;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StubServer;

/**
 * Node measures of the visualisation window, and the main window's Network menu items that act on it
 * (run under Xvfb): the run of AnalysisRunTest's twelve records (references A-E cited 6, 6, 4, 5, 3
 * times; A and D each lie on the shortest paths from B and C to E).
 */
class NodeMeasuresTest {
	@TempDir
	Path home;
	private RunFixture fx;

	@BeforeEach
	void open() throws Exception {
		fx = new RunFixture(home);
		StringBuilder sb = new StringBuilder();
		// record 8, a citer of D and E, was used 100 times, each other record once
		for (int i = 0; i < AnalysisRunTest.CITES.length; i++) sb.append(AnalysisRunTest.record(i, "", i == 8 ? "U1 100\n" : "U1 1\n"));
		fx.records(sb);
		fx.open("Measures", 2001, 2003);
	}

	@AfterEach
	void close() throws Exception {
		fx.close();
	}

	/** Network > Run, and the window it opens, its layout stopped. */
	private ClusterFrame run() throws Exception {
		ClusterFrame cf = fx.run();
		RunFixture.settle(cf.graphPanel);
		return cf;
	}

	private void click(ClusterFrame cf, String text) throws Exception {
		VisualizationWindowTest.click(cf, text);
		RunFixture.settle(cf.graphPanel);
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

		// WOS U1: the sums of the citers' U1, A 6, E 102
		click(cf, "WOS U1");
		r = radii(view);
		assertTrue(r.get('E') > r.get('A'), r.toString());

		click(cf, "Run P");
		click(cf, "PageRank Scores");
		VisualizationWindowTest.click(cf, "Network Summary Table");
		JTable table = null;
		for (Frame f : Frame.getFrames())
			if (f instanceof JFrame && f.isVisible() && !fx.opened.contains(f) && f != cf && table == null) table = ClusterLabelsTest.find(f);
		int col = table.getColumnModel().getColumnIndex("PageRank");
		assertEquals(5, table.getRowCount());
		for (int row = 0; row < 5; row++) assertTrue(Double.parseDouble((String) table.getValueAt(row, col)) >= 0.15);
	}

	@Test
	void refreshGraphAndRefreshClustersActOnTheOpenWindow() throws Exception {
		GraphView view = run().graphPanel;
		assertFalse(view.hasClusters());
		fx.click("Refresh Clusters");
		assertTrue(view.hasClusters());
		assertTrue(view.nodes.stream().allMatch(o -> ((GraphNode) o).cluster >= 0));
		Object a = node(view, 'A');
		fx.click("Refresh Graph");
		RunFixture.settle(view);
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
			fx.click("Diet Demo");
		} finally {
			stub.stop();
			if (old == null) System.clearProperty("project.url"); else System.setProperty("project.url", old);
		}
		ClusterFrame cf = fx.window();
		assertNotNull(cf);
		GraphView view = cf.graphPanel;
		RunFixture.settle(view);
		assertEquals(4, view.nodeCount);
		assertEquals(List.of("D001", "D002", "D003", "D004"), view.nodes.stream().map(o -> ((GraphNode) o).label).toList());
		assertEquals(7, ((GraphNode) view.nodes.get(0)).size);
		// Pathfinder keeps the chain 1-2-3-4 and drops 1-3, weaker than the path through 2
		assertEquals(3, view.edgeCount);
	}
}
