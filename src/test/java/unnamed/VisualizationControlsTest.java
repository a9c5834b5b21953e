package unnamed;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;
import weka.gui.visualize.PostscriptGraphics;

/**
 * Controls of the visualisation window that GO opens (run under Xvfb): four records of 2000-2001 titled
 * "gene network" cite references A-C, four titled "protein network" cite D-F, so "Find Clusters" gives two
 * clusters, each labelled from its citers' titles; two one-year slices.
 */
class VisualizationControlsTest {
	@TempDir
	Path home;
	private String oldHome;
	private final List<Window> opened = new ArrayList<>();
	private ClusterFrame frame;
	private CiteSpace cs;

	@BeforeEach
	void go() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		opened.addAll(Arrays.asList(Window.getWindows()));
		CiteSpace.resetView();
		ConverterFixture.closeDialogs();
		StringBuilder train = new StringBuilder();
		for (int i = 0; i < 20; i++) train.append("the_DT gene_NN network_NN ._.\na_DT protein_NN network_NN ._.\n");
		Path model = home.resolve("tiny.tagger");
		Files.writeString(home.resolve("train.txt"), train);
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", home.resolve("train.txt").toString(), "-tagSeparator", "_",
				"-model", model.toString() });
		new PosTagger(model.toString());
		StringBuilder wos = new StringBuilder("FN Test\nVR 1.0\n");
		for (int i = 0; i < 8; i++) {
			wos.append("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI ").append(i < 4 ? "Gene network" : "Protein network")
					.append("\nSO TEST JOURNAL\nCR ");
			for (int r = 0; r < 3; r++) wos.append(r == 0 ? "" : "   ").append((char) ((i < 4 ? 'A' : 'D') + r)).append("AMS A, 199").append(r)
					.append(", NATURE, V1, P1\n");
			wos.append("NR 3\nTC 3\nPY ").append(2000 + i % 2).append("\nVL 1\nBP ").append(100 + i).append("\nUT WOS:0000").append(i)
					.append("\nER\n\n");
		}
		ConverterFixture.write(home.resolve("data"), "download_test.txt", wos + "EF\n");
		String projectHome = Files.createDirectories(home.resolve("project")).toString();
		SwingUtilities.invokeAndWait(() -> {
			cs = new CiteSpace(home.toString());
			Project p = new Project();
			p.projectHome = projectHome;
			p.dataHome = home.resolve("data").toString();
			cs.mainFrame.networkPanel.currentProject = p;
			cs.mainFrame.timeSliceView.setStartYear(2000);
			cs.mainFrame.timeSliceView.setEndYear(2001);
			cs.mainFrame.timeSliceView.setSliceLength(1);
			cs.mainFrame.goButton.setEnabled(true);
			cs.mainFrame.goButton.doClick();
		});
		for (int i = 0; i < 300 && frame == null; i++, Thread.sleep(100))
			for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) frame = (ClusterFrame) f;
		assertNotNull(frame, cs.mainFrame.logArea.getText());
		VisualizationWindowTest.click(frame, "Find Clusters");
		assertEquals(2, frame.graphPanel.clusterMap.size());
		for (int i = 0; i < 50 && (i < 2 || frame.graphPanel.running); i++, Thread.sleep(200)) frame.graphPanel.stopRequested = true;
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (!opened.contains(w)) w.dispose();
		});
		ClusterFrame.colorScheme = ClusterFrame.colormapNames[0];
		CiteSpace.resetView();
		System.setProperty("user.home", oldHome);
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
		SwingUtilities.invokeAndWait(() -> {
			for (int m = 0; m < cs.getJMenuBar().getMenuCount(); m++)
				for (int i = 0; i < cs.getJMenuBar().getMenu(m).getItemCount(); i++)
					if (cs.getJMenuBar().getMenu(m).getItem(i) != null && "Open Saved Visualization".equals(cs.getJMenuBar().getMenu(m).getItem(i).getText()))
						cs.getJMenuBar().getMenu(m).getItem(i).doClick(0);
		});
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
		VisualizationWindowTest.click(frame, "Rotate");
		GraphNode first = (GraphNode) view.nodes.get(0);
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
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> panel.paintComponent(img.createGraphics()));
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
