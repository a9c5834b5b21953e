package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Point;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;


/**
 * Uncertainty and cluster controls of the visualisation window that GO opens (run under Xvfb): four records
 * of 2000-2001 cite references A-C, four cite D-F, so "Find Clusters" gives two clusters. The uncertainty
 * scores come from the local MariaDB (login dbuser/dbpass in ~/.citespace/mysql.ini).
 */
class UncertaintyViewTest {
	@TempDir
	Path home;
	private RunFixture fx;
	private final String title = "uncertainty" + System.nanoTime() % 1000000;
	private ClusterFrame frame;

	@BeforeEach
	void go() throws Exception {
		fx = new RunFixture(home);
		StringBuilder wos = new StringBuilder();
		for (int i = 0; i < 8; i++) wos.append(ClusterLabelsTest.record(i, 2000 + i % 2, ""));
		fx.records(wos);
		ConverterFixture.write(home.resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		fx.open(title, 2000, 2001);
		frame = fx.go();
		RunFixture.settle(frame.graphPanel);
	}

	@AfterEach
	void close() throws Exception {
		fx.close();
	}

	private BufferedImage draw() throws Exception {
		File png = home.resolve("shot-" + System.nanoTime() + ".png").toFile();
		SwingUtilities.invokeAndWait(() -> frame.graphPanel.savePng(png.getPath()));
		return ImageIO.read(png);
	}

	private static int changed(BufferedImage a, BufferedImage b) {
		int n = 0;
		for (int x = 0; x < a.getWidth(); x++)
			for (int y = 0; y < a.getHeight(); y++)
				if (a.getRGB(x, y) != b.getRGB(x, y)) n++;
		return n;
	}

	@Test
	void uncertaintyShowsTheChosenMeasureFromTheContextsAndClears() throws Exception {
		GraphView view = frame.graphPanel;
		GraphNode node = (GraphNode) view.nodes.get(0);
		MysqlDatabase db = new MysqlDatabase("wos");
		try {
			PreparedStatement insert = db.connection.prepareStatement("INSERT INTO contexts (project, citer_id, citer_year, ref_id, ref,"
					+ " type, context, E_entropy, H_entropy, T_entropy, ready) VALUES (?, 'c1', '2001', ?, ?, 'c', 'It may be so.', 0.5, 0.2, 0.1, 1)");
			insert.setString(1, title);
			insert.setString(2, node.id);
			insert.setString(3, node.id);
			insert.executeUpdate();
			db.connection.commit();
			BufferedImage plain = draw();
			VisualizationWindowTest.click(frame, "Uncertainty: Show/Clear");
			assertEquals(1000 * (1 - Math.exp(-0.5)), node.uncertaintyE, 1e-6);
			assertEquals(100 * (1 - Math.exp(-0.2)), node.uncertaintyH, 1e-6);
			int epistemic = changed(plain, draw());
			VisualizationWindowTest.click(frame, "Sort by Hedging");
			int hedging = changed(plain, draw());
			// a disc around the node, as wide as the chosen score
			assertTrue(epistemic > hedging && hedging > 0, epistemic + " " + hedging);
			VisualizationWindowTest.click(frame, "Uncertainty: Show/Clear");
			assertEquals(0, changed(plain, draw()));
		} finally {
			db.connection.createStatement().executeUpdate("DELETE FROM contexts WHERE project='" + title + "'");
			db.connection.commit();
			db.connection.close();
		}
	}

	@Test
	void compactClustersKeepsTheClustersAndPullsTheirMembersIn() throws Exception {
		GraphView view = frame.graphPanel;
		// the check box follows the cluster labels the canvas shows
		assertTrue(frame.clusterLabelsBox.isSelected());
		VisualizationWindowTest.click(frame, "Find Clusters");
		assertEquals(2, view.clusterMap.size());
		List<Object> nodes = new ArrayList<>(view.nodes);
		Map<Object, Point2D> centre = new IdentityHashMap<>();
		Map<Object, Point> before = new IdentityHashMap<>();
		for (ClusterInfo ci : view.clusterMap.values())
			for (Object o : ci.members) {
				centre.put(o, (Point2D) ci.center.clone());
				before.put(o, ((GraphNode) o).getBounds().getLocation());
			}
		VisualizationWindowTest.click(frame, "Compact Clusters");
		for (int i = 0; i < 50 && before.keySet().stream().allMatch(o -> before.get(o).equals(((GraphNode) o).getBounds().getLocation())); i++)
			Thread.sleep(100);
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		assertEquals(nodes, view.nodes);
		assertEquals(2, view.clusterMap.size());
		// each member further than 10 from its cluster's centre is a tenth of the way closer to it
		for (Object o : before.keySet()) {
			double far = centre.get(o).distance(before.get(o)), near = centre.get(o).distance(((GraphNode) o).getBounds().getLocation());
			assertTrue(far <= 10 ? near == far : Math.abs(near - 0.9 * far) < 2, o + ": " + far + " -> " + near);
			assertTrue(view.clusterMap.get(((GraphNode) o).cluster).members.contains(o));
		}
	}
}
