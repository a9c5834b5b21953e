package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Files;
import java.nio.file.Path;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/** The main window, as AboutFrame.accept() opens it behind the licence gate (run under Xvfb). */
class MainWindowTest {
	@TempDir
	Path home;
	private String oldHome;
	private CiteSpace cs;

	@BeforeEach
	void open() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		CiteSpace.resetView();
		SwingUtilities.invokeAndWait(() -> cs = new CiteSpace(home.toString()));
	}

	@AfterEach
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			cs.mainFrame.networkPanel.form.frame.dispose();
			cs.dispose();
		});
		CiteSpace.resetView();
		System.setProperty("user.home", oldHome);
	}

	@Test
	void choosingANodeTypeSetsTheAnalysisTypeAndReplacesTheTitleSuffix() throws Exception {
		String base = cs.getTitle();
		SwingUtilities.invokeAndWait(() -> cs.mainFrame.authorCocitationButton.doClick());
		assertEquals("ACA", CiteSpace.analysisType);
		assertTrue(CiteSpace.analysisOptions.aca);
		assertEquals(base + " - ACA", cs.getTitle());
		// a second type replaces the suffix instead of adding to it
		SwingUtilities.invokeAndWait(() -> cs.mainFrame.keywordButton.doClick());
		assertEquals("CO-DESC", CiteSpace.analysisType);
		assertEquals(base + " - CO-DESC", cs.getTitle());
		// deselecting a type clears its flag and leaves the analysis type as it was
		SwingUtilities.invokeAndWait(() -> cs.mainFrame.authorCocitationButton.doClick());
		assertFalse(CiteSpace.analysisOptions.aca);
		assertEquals("CO-DESC", CiteSpace.analysisType);
	}

	@Test
	void aProjectCreatedInTheFormIsSavedAndListed() throws Exception {
		Path projectHome = Files.createDirectories(home.resolve("proj")), data = Files.createDirectories(home.resolve("data"));
		ProjectManager pm = cs.mainFrame.networkPanel;
		SwingUtilities.invokeAndWait(() -> {
			pm.newProject();
			assertTrue(pm.form.frame.isVisible());
			pm.form.projectTitleField.setText("Extinction");
			pm.form.projectHomeField.setText(projectHome.toString());
			pm.form.dataHomeField.setText(data.toString());
			pm.form.chineseBox.setSelected(true);
			pm.form.okButton.doClick();
		});
		assertFalse(pm.form.frame.isVisible());
		String saved = Files.readString(home.resolve("citespace.projects.txt"));
		assertTrue(saved.contains("Title:Extinction\n"), saved);
		assertTrue(saved.contains("ProjectHome:" + projectHome + "\nDataHome:" + data + "\n"), saved);
		assertTrue(saved.contains("DataSource:WoS\nLanguage:Chinese\n"), saved);
		assertEquals("Extinction", pm.projectCombo.getSelectedItem());
		assertEquals("Extinction", pm.currentProject.title);
		// a title edited in the form and cancelled leaves the project's title as it was
		SwingUtilities.invokeAndWait(() -> {
			pm.showProject(pm.currentProject, "Edit Project");
			pm.form.projectTitleField.setText("Renamed");
			pm.form.cancelButton.doClick();
		});
		assertEquals("Extinction", pm.currentProject.title);
		// a window opened afterwards lists it from the saved file
		CiteSpace[] again = new CiteSpace[1];
		SwingUtilities.invokeAndWait(() -> again[0] = new CiteSpace(home.toString()));
		try {
			assertTrue(ProjectManager.projectNames.contains("Extinction"), ProjectManager.projectNames.toString());
			assertEquals(data.toString(), ProjectManager.findProject("Extinction").dataHome);
			// and its language: editing it shows Chinese, not the English default
			assertEquals("Chinese", ProjectManager.findProject("Extinction").language);
			SwingUtilities.invokeAndWait(() -> ClusterLabelsTest.click(again[0].getJMenuBar(), "Edit Project"));
			assertTrue(again[0].mainFrame.networkPanel.form.chineseBox.isSelected());
			// renamed with OK, it is saved and listed once, under the new title only
			SwingUtilities.invokeAndWait(() -> {
				again[0].mainFrame.networkPanel.form.projectTitleField.setText("Mass Extinction");
				again[0].mainFrame.networkPanel.form.okButton.doClick();
			});
			String renamed = Files.readString(home.resolve("citespace.projects.txt"));
			assertEquals(1, renamed.split("Title:", -1).length - 1, renamed);
			assertEquals(java.util.List.of("Mass Extinction"), ProjectManager.projectNames);
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				again[0].mainFrame.networkPanel.form.frame.dispose();
				again[0].dispose();
			});
		}
	}
}
