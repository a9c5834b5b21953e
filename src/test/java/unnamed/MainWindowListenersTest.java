package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/**
 * Main window items whose lists, folders or settings nothing filled, and the visualisation window's
 * controls for listeners nothing created (run under Xvfb). The records are those of AnalysisRunTest
 * (one slice a year, 2001-2003); the first two carry an address each.
 */
class MainWindowListenersTest {
	@TempDir
	Path home;
	private String oldHome, oldOutput;
	private CiteSpace cs;
	private final List<Frame> opened = new ArrayList<>();

	@BeforeEach
	void open() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		oldOutput = CiteSpace.outputDir;
		CiteSpace.resetView();
		ConverterFixture.closeDialogs();
		String[] c1 = { "C1 [Writera, Q] Univ X, Paris, France.\n", "C1 [Writerb, Q] Univ Y, Berlin, Germany.\n" };
		StringBuilder sb = new StringBuilder("FN Test\nVR 1.0\n");
		for (int i = 0; i < AnalysisRunTest.CITES.length; i++) {
			sb.append("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI Paper ").append(i).append("\nSO TEST JOURNAL\n")
					.append(i < 2 ? c1[i] : "").append("CR ");
			for (char c : AnalysisRunTest.CITES[i].toCharArray())
				sb.append(c == AnalysisRunTest.CITES[i].charAt(0) ? "" : "   ").append(AnalysisRunTest.REFS[c - 'A']).append("\n");
			sb.append("NR ").append(AnalysisRunTest.CITES[i].length()).append("\nTC 3\nPY ").append(2001 + i / 4).append("\nVL 1\nBP ")
					.append(100 + i).append("\nUT WOS:0000").append(i).append("\nER\n\n");
		}
		ConverterFixture.write(home.resolve("data"), "download_test.txt", sb + "EF\n");
		String projectHome = Files.createDirectories(home.resolve("project")).toString();
		SwingUtilities.invokeAndWait(() -> {
			cs = new CiteSpace(home.toString());
			Project p = new Project();
			p.title = "Run";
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
		ConverterFixture.answer = null;
		ConverterFixture.confirm = null;
		ConverterFixture.inputs.clear();
		SwingUtilities.invokeAndWait(() -> {
			for (Frame f : Frame.getFrames()) if (!opened.contains(f) || f == cs) f.dispose();
			cs.mainFrame.networkPanel.form.frame.dispose();
		});
		CiteSpace.resetView();
		CiteSpace.outputDir = oldOutput;
		System.setProperty("user.home", oldHome);
	}

	/** Clicks the main window's menu item with this text. */
	private void click(String text) throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (int m = 0; m < cs.getJMenuBar().getMenuCount(); m++) {
				JMenu menu = cs.getJMenuBar().getMenu(m);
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

	@Test
	void exportKmlAfterARunWritesAPlacemarkForEachAddressOfTheProject() throws Exception {
		ConverterFixture.write(home.resolve("geo"), "places.tsv", "Paris\tFR\t75001\t48.85\t2.35\nBerlin\tDE\t10115\t52.52\t13.40\n");
		stubs.StubServer s = stubs.StubServer.start(0, home.toFile());
		CiteSpace.outputDir = home.toString();
		try {
			s.properties().forEach(System::setProperty);
			click("Run");
			click("Export KML");
		} finally {
			s.stop();
			s.properties().keySet().forEach(System::clearProperty);
		}
		String kml = Files.readString(home.resolve("gmap.kml"));
		assertEquals(2, kml.split("<Placemark>").length - 1, kml);
		assertTrue(kml.contains("<coordinates> 2.35, 48.85, 0 </coordinates>"), kml);
		assertTrue(kml.contains("<coordinates> 13.4, 52.52, 0 </coordinates>"), kml);
		assertTrue(kml.contains("<![CDATA[Univ Y]]>") && kml.contains("<![CDATA[Berlin, ]]>"), kml);
	}

	@Test
	void demoDataDirectoryBecomesTheCurrentProjectsDataFolder() throws Exception {
		ConverterFixture.write(home.resolve("files/home/demo-user/demo/wos"), "download1990.txt", "FN demo\nEF");
		stubs.StubServer s = stubs.StubServer.start(0, home.toFile());
		File downloaded = new File("download1990.txt");
		try {
			s.properties().forEach(System::setProperty);
			click("Demo Data Directory");
			String folder = new File(".").getAbsoluteFile().getParent();
			assertEquals(folder, cs.mainFrame.networkPanel.currentProject.dataHome);
			assertEquals(folder, cs.mainFrame.networkPanel.dataHomeField.getText());
			assertEquals(List.of("FN demo", "EF"), Files.readAllLines(Path.of(folder, "download1990.txt")));
		} finally {
			s.stop();
			s.properties().keySet().forEach(System::clearProperty);
			downloaded.delete();
		}
	}

	@Test
	void aNewProjectsOutputsGoToItsOwnFolder() throws Exception {
		Path fresh = Files.createDirectories(home.resolve("fresh/project"));
		SwingUtilities.invokeAndWait(() -> {
			MapsTest.button(cs.mainFrame.networkPanel, "New").doClick();
			ProjectForm form = cs.mainFrame.networkPanel.form;
			form.projectTitleField.setText("Fresh");
			form.projectHomeField.setText(fresh.toString());
			form.dataHomeField.setText(home.resolve("data").toString());
			form.okButton.doClick();
		});
		assertEquals("Fresh", cs.mainFrame.networkPanel.currentProject.title);
		ConverterFixture.answer = ConverterFixture.write(home, "network_summary_2005.csv",
				"a,b,c,d,e,f,g,h,i,j,k,l\nSmith,2001,J,1,2,x,6,7,x,9,10,11\n").toFile();
		click("Merge CSV Files");
		assertTrue(Files.readString(fresh.resolve("merged.csv")).startsWith("Author, Year, Source, Vol, Page,Freq2005,"));
	}

	@Test
	void theVisualisationWindowsNewControlsReachTheirFields() throws Exception {
		click("Run");
		ClusterFrame cf = null;
		for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) cf = (ClusterFrame) f;
		assertTrue(cf != null, cs.mainFrame.logArea.getText());
		ClusterFrame frame = cf;
		boolean smooth = ClusterFrame.smoothLines;
		int iterations = GraphView.labelPlacementIterations;
		try {
			ClusterFrame.smoothLines = false;
			ConverterFixture.confirm = JOptionPane.YES_OPTION;
			VisualizationWindowTest.click(frame, "Clusters' Boundaries");
			assertTrue(ClusterFrame.smoothLines);

			ConverterFixture.inputs.add("250");
			VisualizationWindowTest.click(frame, "Maximum Iterations for Label Placement");
			assertEquals(250, GraphView.labelPlacementIterations);

			// the slice cards: 2001, 2002, then back to 2001
			SwingUtilities.invokeAndWait(() -> {
				MapsTest.button(frame.getContentPane(), "Next Slice").doClick();
				MapsTest.button(frame.getContentPane(), "Next Slice").doClick();
			});
			assertEquals(2002, frame.graphPanel.currentInterval.beginYear);
			assertEquals(frame.graphPanel.currentInterval.label, frame.graphPanel.cardLabel.getText());
			SwingUtilities.invokeAndWait(() -> MapsTest.button(frame.getContentPane(), "Previous Slice").doClick());
			assertEquals(2001, frame.graphPanel.currentInterval.beginYear);
			assertTrue(frame.graphPanel.cardLabel.isShowing());
		} finally {
			ClusterFrame.smoothLines = smooth;
			GraphView.labelPlacementIterations = iterations;
		}
	}
}
