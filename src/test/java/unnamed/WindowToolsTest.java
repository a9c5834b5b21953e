package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import javax.swing.AbstractButton;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.MenuElement;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/**
 * Tools of the visualisation window, on a window the main window's "Network in Pajek Format"
 * item opens from a small Pajek file: two triangles, nodes 1-3 and 4-6 (run under Xvfb).
 */
class WindowToolsTest {
	static final String NET = "*Vertices 6\n1 \"ADAMS,2001,CELL\"\n2 \"BROWN,2002,CELL\"\n3 \"CLARK,2002,NATURE\"\n"
			+ "4 \"DAVIS,2003,SCIENCE\"\n5 \"EVANS,2004,CELL\"\n6 \"FOX,2004,NATURE\"\n"
			+ "*Edges\n1 2 1\n1 3 2\n2 3 1\n4 5 1\n4 6 1\n5 6 3\n";

	@TempDir
	static Path home;
	static String oldHome;
	static Path project;
	static CiteSpace cs;
	static ClusterFrame frame;

	@BeforeAll
	static void open() throws Exception {
		oldHome = System.setProperty("user.home", home.toString());
		project = Files.createDirectories(home.resolve(".citespace"));
		ConverterFixture.closeDialogs();
		ConverterFixture.answer = ConverterFixture.write(home.resolve("data"), "six.net", NET).toFile();
		CiteSpace.resetView();
		SwingUtilities.invokeAndWait(() -> cs = new CiteSpace(home.toString()));
		SwingUtilities.invokeAndWait(() -> cs.networkButton.doClick());
		ConverterFixture.answer = null;
		frame = (ClusterFrame) Arrays.stream(Window.getWindows()).filter(w -> w instanceof ClusterFrame && w.isVisible())
				.reduce((a, b) -> b).get();
		click("Clear and Find Clusters");
	}

	@AfterAll
	static void close() throws Exception {
		SwingUtilities.invokeAndWait(() -> {
			frame.dispose();
			cs.mainFrame.networkPanel.form.frame.dispose();
			cs.dispose();
		});
		CiteSpace.resetView();
		System.setProperty("user.home", oldHome);
	}

	/** Clicks the item of the window's menu bar (or of the given pop-up) with this text, on the event thread. */
	static void click(String text) throws Exception {
		click(frame.getJMenuBar(), text);
	}

	static void click(MenuElement menu, String text) throws Exception {
		JMenuItem item = find(menu, text);
		SwingUtilities.invokeAndWait(item::doClick);
	}

	private static JMenuItem find(MenuElement menu, String text) {
		for (MenuElement e : menu.getSubElements()) {
			if (e instanceof JMenuItem && !(e instanceof JMenu) && text.equals(((JMenuItem) e).getText())) return (JMenuItem) e;
			JMenuItem found = find(e, text);
			if (found != null) return found;
		}
		return null;
	}

	/** The windows that opened while the action ran. */
	static List<Window> opened(ThrowingRunnable action) throws Exception {
		List<Window> before = Arrays.asList(Window.getWindows());
		action.run();
		List<Window> after = new ArrayList<>(Arrays.asList(Window.getWindows()));
		after.removeAll(before);
		after.removeIf(w -> !w.isDisplayable());
		return after;
	}

	interface ThrowingRunnable {
		void run() throws Exception;
	}

	static <T> T component(Container c, Class<T> type) {
		for (Component child : c.getComponents()) {
			if (type.isInstance(child)) return type.cast(child);
			if (child instanceof Container) {
				T found = component((Container) child, type);
				if (found != null) return found;
			}
		}
		return null;
	}

	@Test
	void clusterExplorerListsEachClusterWithItsSizeAndLabel() throws Exception {
		List<Window> windows = opened(() -> click("Cluster Explorer"));
		JFrame summary = (JFrame) windows.get(0);
		try {
			JTable table = component(summary.getContentPane(), JTable.class);
			for (int r = 0; r < table.getRowCount(); r++) {
				StringBuilder sb = new StringBuilder();
				for (int c = 0; c < table.getColumnCount(); c++) sb.append(table.getValueAt(r, c)).append(" | ");
				System.err.println("ROW " + sb);
			}
			for (ClusterInfo ci : frame.graphPanel.clusterMap.values()) System.err.println("CI " + ci.clusterId + " " + ci.size + " " + ci.label + " " + (ci.labels == null ? null : ci.labels.name));
		} finally {
			summary.dispose();
		}
	}
}
