package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JColorChooser;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import weka.gui.visualize.PostscriptGraphics;

/**
 * Controls of the visualisation window that GO opens (run under Xvfb): four records of 2000-2001 titled
 * "gene network" cite references A-C, four titled "protein network" cite D-F, so "Find Clusters" gives two
 * clusters, each labelled from its citers' titles; two one-year slices.
 */
class VisualizationControlsTest {
	@TempDir
	Path home;
	private RunFixture fx;
	private ClusterFrame frame;

	@BeforeEach
	void go() throws Exception {
		fx = new RunFixture(home);
		ClusterLabelsTest.tagger(home);
		StringBuilder wos = new StringBuilder();
		for (int i = 0; i < 8; i++) wos.append(ClusterLabelsTest.record(i, 2000 + i % 2, "VL 1\nBP " + (100 + i) + "\n"));
		fx.records(wos);
		fx.open(null, 2000, 2001);
		frame = fx.go();
		VisualizationWindowTest.click(frame, "Find Clusters");
		assertEquals(2, frame.graphPanel.clusterMap.size());
		RunFixture.settle(frame.graphPanel);
	}

	@AfterEach
	void close() throws Exception {
		ClusterFrame.colorScheme = ClusterFrame.colormapNames[0];
		fx.close();
	}

	/** The cluster labels the canvas draws, in drawing order. */
	static List<String> clusterLabels(GraphView view) throws Exception {
		ByteArrayOutputStream ps = new ByteArrayOutputStream();
		SwingUtilities.invokeAndWait(() -> view.paintComponent(new PostscriptGraphics(view.getWidth(), view.getHeight(), ps)));
		List<String> labels = new ArrayList<>();
		for (Matcher m = Pattern.compile("\\((#.*)\\) show").matcher(ps.toString()); m.find();) labels.add(m.group(1).replaceAll("\\\\([()\\\\])", "$1"));
		return labels;
	}

	/** "#id word network" of each cluster, word "gene" or "protein" by the references its members are. */
	List<String> named() {
		List<String> labels = new ArrayList<>();
		for (ClusterInfo ci : frame.graphPanel.clusterMap.values())
			labels.add("#" + ci.clusterId + (((GraphNode) ci.members.get(0)).getLabel().charAt(0) <= 'C' ? " gene" : " protein") + " network");
		return labels;
	}

	@Test
	void clusterLabelsFollowTheChosenTermsTheShowControlsAndTheSavedFile() throws Exception {
		GraphView view = frame.graphPanel;
		List<String> llr = named();
		assertEquals(llr, clusterLabels(view));
		// LSI: both clusters rank "network" first; the first cluster takes it, the second its own phrase
		VisualizationWindowTest.click(frame, "Show Terms by LSI");
		ClusterInfo[] ci = view.clusterMap.values().toArray(new ClusterInfo[0]);
		assertEquals(List.of("#" + ci[0].clusterId + " " + ci[0].lsiTerms.split("; ")[0], "#" + ci[1].clusterId + " " + ci[1].lsiTerms.split("; ")[1]),
				clusterLabels(view));
		VisualizationWindowTest.click(frame, "Show Terms by MI");
		assertEquals(llr, clusterLabels(view));
		// each labelling pass starts afresh, so repeating them keeps the same terms
		for (String action : List.of("Show Terms by LLR", "Label: Use Titles", "Show Terms by LLR", "Show Terms by LLR"))
			VisualizationWindowTest.click(frame, action);
		assertEquals(llr, clusterLabels(view));

		SwingUtilities.invokeAndWait(() -> {
			frame.clusterLabelsBox.setSelected(true);
			frame.clusterLabelsBox.setSelected(false);
		});
		assertEquals(List.of(), clusterLabels(view));
		VisualizationWindowTest.click(frame, "Cluster Labels: Show");
		assertEquals(llr, clusterLabels(view));

		VisualizationWindowTest.click(frame, "Save Visualization");
		File saved = new File(frame.dataSource.outputFile + ".viz.json");
		assertTrue(saved.isFile());
		List<Window> before = Arrays.asList(Window.getWindows());
		ConverterFixture.answer = saved;
		fx.click("Open Saved Visualization");
		ConverterFixture.answer = null;
		Thread.sleep(500);
		ClusterFrame reopened = null;
		for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !before.contains(f)) reopened = (ClusterFrame) f;
		assertEquals(new TreeSet<>(llr), new TreeSet<>(clusterLabels(reopened.graphPanel)));
	}

	@Test
	void undoLegendNodeFillAndLandscapeChangeTheDrawing() throws Exception {
		GraphView view = frame.graphPanel;
		Map<String, Point> places = new TreeMap<>();
		for (Object o : view.nodes) places.put(((GraphNode) o).label, ((GraphNode) o).getLocation());
		// the fill chosen for a cluster in the node pop-up stays when the Rotate redraws the cluster
		GraphNode first = (GraphNode) view.nodes.get(0);
		view.selectedNode = first;
		List<Window> open = Arrays.asList(Window.getWindows());
		NodeRecordsTest.click(view.popupMenu, "Fill Color of the Cluster");
		Color chosen = new Color(200, 30, 40);
		for (Window w : Window.getWindows())
			if (!open.contains(w) && w instanceof JFrame && ((JFrame) w).getTitle().startsWith("Choose a Fill Color"))
				SwingUtilities.invokeAndWait(() -> ((JColorChooser) ((JFrame) w).getContentPane().getComponent(0)).setColor(chosen));
		VisualizationWindowTest.click(frame, "Rotate");
		assertEquals(chosen, view.clusterMap.get(first.cluster).fillColor);
		assertNotEquals(places.get(first.label), first.getLocation());
		VisualizationWindowTest.click(frame, "Undo");
		Map<String, Point> undone = new TreeMap<>();
		for (Object o : view.nodes) undone.put(((GraphNode) o).label, ((GraphNode) o).getLocation());
		assertEquals(places, undone);

		// the legend's first box: the colour of the first of the two slices
		int legendX = view.getWidth() - 30 * 2 - 20 + 15;
		int slice = draw(view).getRGB(legendX, 26);
		// the first two colour maps begin alike for two slices; the third does not
		VisualizationWindowTest.click(frame, "Legend");
		VisualizationWindowTest.click(frame, "Legend");
		assertNotEquals(slice, draw(view).getRGB(legendX, 26));

		Color olive = new Color(128, 128, 0);
		BufferedImage plain = draw(view);
		assertEquals(0, painted(plain, olive));
		VisualizationWindowTest.click(frame, "Node Fill Color");
		SwingUtilities.invokeAndWait(() -> frame.colorChooser.setColor(olive));
		BufferedImage filled = draw(view);
		// olive nodes on the background as it was
		assertEquals(plain.getRGB(1, 1), filled.getRGB(1, 1));
		assertTrue(painted(filled, olive) > 0);

		List<Window> before = Arrays.asList(Window.getWindows());
		SwingUtilities.invokeAndWait(() -> frame.landscapeButton.doClick(0));
		SwingUtilities.invokeAndWait(() -> { });
		JFrame landscape = null;
		for (Window w : Window.getWindows()) if (w instanceof JFrame && !before.contains(w) && ((JFrame) w).getTitle().contains("Landscape")) landscape = (JFrame) w;
		LandscapePanel panel = (LandscapePanel) ((java.awt.Container) landscape.getContentPane().getComponent(0)).getComponent(1);
		// one filled hill per cluster, in the cluster's colour, rising from y 600 at the cluster's x,
		BufferedImage img = new BufferedImage(view.getWidth() + 400, 800, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paintComponent(img.createGraphics()));
		// where hills overlap, the one drawn last (the highest cluster id) is on top
		List<ClusterInfo> drawingOrder = new ArrayList<>(new TreeMap<>(view.clusterMap).values());
		for (ClusterInfo ci : view.clusterMap.values()) {
			assertNotNull(ci.labelAnchor);
			ClusterInfo top = ci;
			for (ClusterInfo c : drawingOrder)
				if (c.cachedPath != null && c.cachedPath.contains(ci.center.x, 595)) top = c;
			BufferedImage fill = new BufferedImage(1, 1, BufferedImage.TYPE_INT_RGB);
			Graphics2D g = fill.createGraphics();
			g.setColor(top.fillColor);
			g.fillRect(0, 0, 1, 1);
			assertEquals(fill.getRGB(0, 0), img.getRGB((int) ci.center.x, 595));
		}
		// each labelled as on the canvas
		ByteArrayOutputStream ps = new ByteArrayOutputStream();
		SwingUtilities.invokeAndWait(() -> panel.paintComponent(new PostscriptGraphics(800, 800, ps)));
		for (String label : clusterLabels(view)) assertTrue(ps.toString().contains("(" + label + ") show"), label);
	}

	/** Pixels of this colour. */
	static int painted(BufferedImage img, Color c) {
		return img.getWidth() * img.getHeight() - VisualizationWindowTest.ink(img, c);
	}

	BufferedImage draw(GraphView view) throws Exception {
		File png = home.resolve("shot-" + System.nanoTime() + ".png").toFile();
		SwingUtilities.invokeAndWait(() -> view.savePng(png.getPath()));
		return javax.imageio.ImageIO.read(png);
	}
}
