package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Component;
import java.awt.Window;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.imageio.ImageIO;
import javax.swing.JMenu;
import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JScrollBar;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The visualisation window and its canvas, opened as the program opens a Pajek network. */
class VisualizationWindowTest {
	/** Two triangles, alpha-beta-gamma and delta-epsilon-zeta, joined by the one link gamma-delta; no coordinates. */
	static final String NET = "*Vertices 6\n1 \"alpha\"\n2 \"beta\"\n3 \"gamma\"\n4 \"delta\"\n5 \"epsilon\"\n6 \"zeta\"\n"
			+ "*Edges\n1 2 1\n2 3 1\n1 3 1\n4 5 1\n5 6 1\n4 6 1\n3 4 1\n";
	static final Set<String> TRIANGLES = Set.of("alpha,beta,gamma", "delta,epsilon,zeta");

	@TempDir
	Path dir;
	private final List<Window> opened = new ArrayList<>();
	private String home;

	@BeforeEach
	void home() {
		home = System.getProperty("user.home");
		System.setProperty("user.home", dir.toString());
	}

	@AfterEach
	void dispose() throws Exception {
		SwingUtilities.invokeAndWait(() -> opened.forEach(Window::dispose));
		System.setProperty("user.home", home);
	}

	/** Opens the network through NetworkData, answering its file chooser, and returns the new window, layout stopped. */
	ClusterFrame open() throws Exception {
		ConverterFixture.closeDialogs();
		ConverterFixture.answer = ConverterFixture.write(dir, "two-triangles.net", NET).toFile();
		SwingUtilities.invokeAndWait(NetworkData::new);
		ConverterFixture.answer = null;
		ClusterFrame frame = newest(ClusterFrame.class);
		frame.graphPanel.stopRequested = true;
		Thread.sleep(300);
		SwingUtilities.invokeAndWait(() -> { });
		return frame;
	}

	<T extends Window> T newest(Class<T> type) {
		T found = null;
		for (Window w : Window.getWindows()) {
			if (type.isInstance(w) && w.isDisplayable() && !opened.contains(w)) found = type.cast(w);
		}
		assertNotNull(found, "no " + type.getSimpleName() + " opened");
		opened.add(found);
		return found;
	}

	/** Clicks the menu item of the window's menu bar with this text. */
	static void click(JFrame frame, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int m = 0; m < frame.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = frame.getJMenuBar().getMenu(m);
				for (int i = 0; i < menu.getItemCount(); i++) {
					JMenuItem item = menu.getItem(i);
					if (item != null && text.equals(item.getText())) {
						item.doClick(0);
						return;
					}
				}
			}
			fail("no menu item " + text);
		});
	}

	/** Cluster number of each label, as sets of labels. */
	static Set<String> clusters(GraphView view) {
		Map<Integer, TreeSet<String>> byCluster = new TreeMap<>();
		for (Object o : view.nodes) {
			GraphNode n = (GraphNode) o;
			byCluster.computeIfAbsent(n.cluster, c -> new TreeSet<>()).add(n.label);
		}
		Set<String> s = new TreeSet<>();
		byCluster.values().forEach(v -> s.add(String.join(",", v)));
		return s;
	}

	BufferedImage draw(GraphView view) throws Exception {
		File png = dir.resolve("shot-" + System.nanoTime() + ".png").toFile();
		SwingUtilities.invokeAndWait(() -> view.savePng(png.getPath()));
		return ImageIO.read(png);
	}

	/** Pixels that differ from the canvas background. */
	static int ink(BufferedImage img, Color background) {
		int n = 0;
		for (int x = 0; x < img.getWidth(); x++)
			for (int y = 0; y < img.getHeight(); y++)
				if (img.getRGB(x, y) != background.getRGB()) n++;
		return n;
	}

	/** Where a node is drawn on the canvas. */
	static Point2D onScreen(GraphView view, GraphNode node) {
		AffineTransform t = new AffineTransform(view.translateX);
		t.concatenate(view.translateY);
		t.concatenate(view.scaleTransform);
		return t.transform(new Point2D.Double(node.x, node.y), null);
	}

	static GraphNode node(GraphView view, String label) {
		return (GraphNode) view.nodes.stream().filter(o -> ((GraphNode) o).label.equals(label)).findFirst().get();
	}

	@Test
	void findClustersGivesTheTwoTriangles() throws Exception {
		ClusterFrame frame = open();
		assertEquals(7, frame.graphPanel.links.size());
		click(frame, "Find Clusters");
		assertEquals(TRIANGLES, clusters(frame.graphPanel));
		assertEquals(2, frame.graphPanel.clusterMap.size());
	}

	@Test
	void recomputeCentralityKeepsTheChosenLinkWeighting() throws Exception {
		ClusterFrame frame = open();
		ConverterFixture.confirm = "Unweighted";
		click(frame, "Recompute Centrality");
		assertTrue(frame.graphPanel.unweighted, "the eigenvector computation reads unweighted");
		ConverterFixture.confirm = "Weighted";
		click(frame, "Recompute Centrality");
		assertFalse(frame.graphPanel.unweighted);
	}

	@Test
	void mergeClustersMovesAClusterOnTheLeftFurtherLeft() throws Exception {
		ClusterFrame frame = open();
		click(frame, "Find Clusters");
		ClusterInfo first = frame.graphPanel.clusterMap.get(0), second = frame.graphPanel.clusterMap.get(1);
		// the first's nearest hull point is 10 from its center, the second's only 4, so the second is moved 6 away
		first.center = new Point2D.Double(100, 100);
		first.hullCurve = new Point2D.Double[] { new Point2D.Double(110, 100) };
		second.center = new Point2D.Double(90, 100);
		second.hullCurve = new Point2D.Double[] { new Point2D.Double(96, 100), new Point2D.Double(80, 90),
				new Point2D.Double(70, 100), new Point2D.Double(80, 110) };
		GraphNode member = second.members.get(0);
		int x = member.x, y = member.y;
		click(frame, "Merge Clusters");
		assertEquals(x - 6, member.x, "moved away from the first cluster, to the left");
		assertEquals(y, member.y);
	}

	@Test
	void savedVisualizationReopensWithNodesInPlace() throws Exception {
		ClusterFrame frame = open();
		click(frame, "Find Clusters");
		click(frame, "Save Visualization");
		File saved = new File(frame.dataSource.outputFile + ".viz.json");
		assertTrue(saved.isFile());
		Map<String, java.awt.Point> places = new TreeMap<>();
		for (Object o : frame.graphPanel.nodes)
			places.put(((GraphNode) o).label, ((GraphNode) o).getLocation());

		SwingUtilities.invokeAndWait(() -> ClusterFrame.launchFile(saved));
		Thread.sleep(500);
		SwingUtilities.invokeAndWait(() -> { });
		GraphView reopened = newest(ClusterFrame.class).graphPanel;
		Map<String, java.awt.Point> placesAgain = new TreeMap<>();
		for (Object o : reopened.nodes)
			placesAgain.put(((GraphNode) o).label, ((GraphNode) o).getLocation());
		assertEquals(places, placesAgain);
		assertEquals(7, reopened.links.size());
		assertEquals(TRIANGLES, clusters(reopened));
	}

	@Test
	void colourAndLabelSizeControlsChangeTheDrawing() throws Exception {
		ClusterFrame frame = open();
		click(frame, "Find Clusters");
		GraphView view = frame.graphPanel;
		int before = ink(draw(view), view.backgroundColor);
		JScrollBar labelSize = (JScrollBar) frame.labelSizeField.getParent().getComponent(
				java.util.Arrays.asList(frame.labelSizeField.getParent().getComponents()).indexOf(frame.labelSizeField) - 1);
		SwingUtilities.invokeAndWait(() -> labelSize.setValue(40));
		assertEquals(40, view.labelSize);
		assertTrue(ink(draw(view), view.backgroundColor) > before, "larger cluster labels cover more of the canvas");

		click(frame, "Background Color");
		newest(JFrame.class);
		Color navy = new Color(0, 0, 128);
		SwingUtilities.invokeAndWait(() -> frame.colorChooser.setColor(navy));
		assertEquals(navy.getRGB(), draw(view).getRGB(1, 1));
	}

	@Test
	void offsetBarMovesTheNetworkByTheChangeOfItsValue() throws Exception {
		ClusterFrame frame = open();
		GraphNode first = (GraphNode) frame.graphPanel.nodes.get(0);
		int x = first.x;
		JScrollBar offsetX = (JScrollBar) frame.maxXField.getParent().getComponent(
				java.util.Arrays.asList(frame.maxXField.getParent().getComponents()).indexOf(frame.maxXField) - 1);
		// 30 moves the network 30 to the right, 20 then 10 back, and 0 home again
		SwingUtilities.invokeAndWait(() -> offsetX.setValue(30));
		assertEquals(x + 30, first.x);
		SwingUtilities.invokeAndWait(() -> offsetX.setValue(20));
		assertEquals(x + 20, first.x);
		SwingUtilities.invokeAndWait(() -> offsetX.setValue(0));
		assertEquals(x, first.x);
	}

	@Test
	void searchSelectsTheMatchingNodes() throws Exception {
		GraphView view = open().graphPanel;
		SwingUtilities.invokeAndWait(() -> {
			view.searchField.setText("ta");
			view.searchField.postActionEvent();
		});
		Set<String> selected = new TreeSet<>();
		for (Object o : view.nodes)
			if (((GraphNode) o).selected) selected.add(((GraphNode) o).label);
		assertEquals(Set.of("beta", "delta", "zeta"), selected);
	}

	@Test
	void hidingAClusterAndRestoringIt() throws Exception {
		ClusterFrame frame = open();
		click(frame, "Find Clusters");
		GraphView view = frame.graphPanel;
		GraphNode alpha = node(view, "alpha"), delta = node(view, "delta");
		Point2D a = onScreen(view, alpha), d = onScreen(view, delta);
		int alphaDrawn = draw(view).getRGB((int) a.getX(), (int) a.getY());
		assertNotEquals(view.backgroundColor.getRGB(), alphaDrawn);
		SwingUtilities.invokeAndWait(() -> view.dispatchEvent(new MouseEvent(view, MouseEvent.MOUSE_PRESSED,
				System.currentTimeMillis(), 0, (int) a.getX(), (int) a.getY(), 1, false, MouseEvent.BUTTON1)));
		assertSame(alpha, view.selectedNode);

		popup(view, "Hide Cluster");
		BufferedImage hidden = draw(view);
		assertEquals(view.backgroundColor.getRGB(), hidden.getRGB((int) a.getX(), (int) a.getY()));
		assertNotEquals(view.backgroundColor.getRGB(), hidden.getRGB((int) d.getX(), (int) d.getY()));
		assertEquals(Set.of(alpha.id, node(view, "beta").id, node(view, "gamma").id), view.hiddenNodes);

		popup(view, "Restore Hidden Nodes");
		assertEquals(alphaDrawn, draw(view).getRGB((int) a.getX(), (int) a.getY()));
		assertTrue(view.hiddenNodes.isEmpty());
	}

	static void popup(GraphView view, String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Component c : view.popupMenu.getComponents())
				if (c instanceof JMenuItem && text.equals(((JMenuItem) c).getText())) {
					((JMenuItem) c).doClick(0);
					return;
				}
			fail("no pop-up item " + text);
		});
	}

	@Test
	void saveAsPngWritesTheCanvasWithItsBackground() throws Exception {
		ClusterFrame frame = open();
		click(frame, "Black Background");
		click(frame, "Save As PNG");
		BufferedImage png = ImageIO.read(new File(frame.dataSource.outputFile + ".png"));
		assertEquals(frame.graphPanel.getWidth(), png.getWidth());
		assertEquals(frame.graphPanel.getHeight(), png.getHeight());
		assertEquals(Color.black.getRGB(), png.getRGB(1, png.getHeight() - 2));
	}
}
