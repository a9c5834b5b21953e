package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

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
	private String oldOutput;
	private RunFixture fx;
	private CiteSpace cs;

	@BeforeEach
	void open() throws Exception {
		fx = new RunFixture(home);
		oldOutput = CiteSpace.outputDir;
		String[] c1 = { "C1 [Writera, Q] Univ X, Paris, France.\n", "C1 [Writerb, Q] Univ Y, Berlin, Germany.\n" };
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < AnalysisRunTest.CITES.length; i++) sb.append(AnalysisRunTest.record(i, i < 2 ? c1[i] : "", "VL 1\nBP " + (100 + i) + "\n"));
		fx.records(sb);
		cs = fx.open("Run", 2001, 2003);
	}

	@AfterEach
	void close() throws Exception {
		ConverterFixture.answer = null;
		ConverterFixture.confirm = null;
		ConverterFixture.inputs.clear();
		CiteSpace.outputDir = oldOutput;
		fx.close();
	}

	@Test
	void exportKmlAfterARunWritesAPlacemarkForEachAddressOfTheProject() throws Exception {
		ConverterFixture.write(home.resolve("geo"), "places.tsv", "Paris\tFR\t75001\t48.85\t2.35\nBerlin\tDE\t10115\t52.52\t13.40\n");
		stubs.StubServer s = stubs.StubServer.start(0, home.toFile());
		CiteSpace.outputDir = home.toString();
		try {
			s.properties().forEach(System::setProperty);
			fx.click("Run");
			fx.click("Export KML");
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
			fx.click("Demo Data Directory");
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
		fx.click("Merge CSV Files");
		assertTrue(Files.readString(fresh.resolve("merged.csv")).startsWith("Author, Year, Source, Vol, Page,Freq2005,"));
	}

	@Test
	void theVisualisationWindowsNewControlsReachTheirFields() throws Exception {
		ClusterFrame frame = fx.run();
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
