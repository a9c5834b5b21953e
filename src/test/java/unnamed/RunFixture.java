package unnamed;

import static org.junit.jupiter.api.Assertions.assertNotNull;

import java.awt.Frame;
import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.SwingUtilities;

import citespace.main.CiteSpace;

/**
 * Test helper: the main window as AboutFrame.accept() builds it, on a project of a small WoS file,
 * its Network > Run or GO and the network window that opened (or the window it opens on a Pajek
 * file); closing disposes the windows the test opened and puts user.home and the view back.
 */
final class RunFixture {
	final Path home;
	private final String oldHome;
	private final List<Window> before;
	/** The windows open once the main window is. */
	final List<Window> opened = new ArrayList<>();
	CiteSpace cs;

	/** Points user.home at the test's folder and starts the dialog closer. */
	RunFixture(Path home) {
		this.home = home;
		oldHome = System.setProperty("user.home", home.toString());
		before = Arrays.asList(Window.getWindows());
		CiteSpace.resetView();
		ConverterFixture.closeDialogs();
	}

	/** Writes the records, between a WoS file's head and end, as data/download_test.txt. */
	void records(CharSequence records) throws Exception {
		ConverterFixture.write(home.resolve("data"), "download_test.txt", "FN Test\nVR 1.0\n" + records + "EF\n");
	}

	/** The main window on a project (this title; null keeps the default) of the folder project and the data folder; slices a year long, first to last. */
	CiteSpace open(String title, int first, int last) throws Exception {
		String projectHome = Files.createDirectories(home.resolve("project")).toString();
		SwingUtilities.invokeAndWait(() -> {
			cs = new CiteSpace(home.toString());
			Project p = new Project();
			if (title != null) p.title = title;
			p.projectHome = projectHome;
			p.dataHome = home.resolve("data").toString();
			cs.mainFrame.networkPanel.currentProject = p;
			cs.mainFrame.timeSliceView.setStartYear(first);
			cs.mainFrame.timeSliceView.setEndYear(last);
			cs.mainFrame.timeSliceView.setSliceLength(1);
		});
		opened.addAll(Arrays.asList(Window.getWindows()));
		return cs;
	}

	/** The main window, and the network window its "Network in Pajek Format" button opens on this file. */
	ClusterFrame openNetwork(Path file) throws Exception {
		ConverterFixture.answer = file.toFile();
		SwingUtilities.invokeAndWait(() -> cs = new CiteSpace(home.toString()));
		opened.addAll(Arrays.asList(Window.getWindows()));
		SwingUtilities.invokeAndWait(() -> cs.networkButton.doClick());
		ConverterFixture.answer = null;
		ClusterFrame cf = window();
		assertNotNull(cf);
		return cf;
	}

	/** The new network window, or null. */
	ClusterFrame window() {
		for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) return (ClusterFrame) f;
		return null;
	}

	/** Clicks the main window's menu item with this text. */
	void click(String text) throws Exception {
		VisualizationWindowTest.click(cs, text);
	}

	/** Network > Run, which runs the analysis on the event thread, and the window it opened. */
	ClusterFrame run() throws Exception {
		click("Run");
		ClusterFrame cf = window();
		assertNotNull(cf, cs.mainFrame.logArea.getText());
		return cf;
	}

	/** GO, and the window it opens once the analysis is done. */
	ClusterFrame go() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			cs.mainFrame.goButton.setEnabled(true);
			cs.mainFrame.goButton.doClick();
		});
		return awaitWindow();
	}

	/** Waits up to 30 s for the new network window. */
	ClusterFrame awaitWindow() throws Exception {
		for (int i = 0; i < 300 && window() == null; i++) Thread.sleep(100);
		ClusterFrame cf = window();
		assertNotNull(cf, cs.mainFrame.logArea.getText());
		return cf;
	}

	/** Stops the layout the canvas runs and waits until it has stopped. */
	static void settle(GraphView view) throws Exception {
		for (int i = 0; i < 50 && (i < 2 || view.running); i++, Thread.sleep(200)) view.stopRequested = true;
		SwingUtilities.invokeAndWait(() -> { });
	}

	/** Disposes the windows opened since the fixture was made, then resets the view and user.home. */
	void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
		});
		CiteSpace.resetView();
		System.setProperty("user.home", oldHome);
	}
}
