package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Container;

import java.awt.Window;
import java.nio.file.Files;
import java.nio.file.Path;
import java.sql.PreparedStatement;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.JTabbedPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.jfree.chart.ChartPanel;
import org.jfree.data.xy.XYDataset;
import org.jfree.data.xy.YIntervalSeriesCollection;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/** The citation sentences of the visualisation window's clusters and nodes, on the window WindowToolsTest opens the same way (run under Xvfb). */
class ClusterSentencesTest {
	@TempDir
	static Path home;
	static RunFixture fx;
	static ClusterFrame frame;

	@BeforeAll
	static void open() throws Exception {
		fx = new RunFixture(home);
		Files.createDirectories(home.resolve(".citespace"));
		frame = fx.openNetwork(ConverterFixture.write(home.resolve("data"), "six.net", WindowToolsTest.NET));
	}

	@AfterAll
	static void close() throws Exception {
		fx.close();
	}

	static final String RECORDS = "TI alpha beta\nTC 9\nUT A1\nER\nTI beta gamma\nTC 5\nUT B2\nER\n"
			+ "TI gamma delta\nTC 7\nUT C3\nER\nTI beta delta\nTC 4\nUT D4\nER\n";

	@Test
	void representativeSentencesOfEachClusterAreRankedAndSaved() throws Exception {
		Path data = Path.of(frame.dataSource.dataDirectory);
		// two clusters, each a folder of downloaded records; D4, cited fewer than 5 times, is left out
		ConverterFixture.write(data.resolve("clusters/7"), "download_cluster_4.txt", RECORDS);
		ConverterFixture.write(data.resolve("clusters/8"), "download_cluster_4.txt", RECORDS.replace("beta gamma", "beta"));
		List<Window> windows = WindowToolsTest.opened(() -> WindowToolsTest.click(frame.getJMenuBar(), "Summarizing Sentences (Saved)"));
		try {
			JFrame sentences = (JFrame) windows.get(0);
			SwingUtilities.invokeAndWait(WindowToolsTest.button(sentences.getContentPane(), "Start")::doClick);
			JTextArea area = WindowToolsTest.component(sentences.getContentPane(), JTextArea.class);
			for (int i = 0; i < 100 && area.getText().split("Cluster #").length < 3; i++) Thread.sleep(100);
			Thread.sleep(600);
			SwingUtilities.invokeAndWait(WindowToolsTest.button(sentences.getContentPane(), "Save the List")::doClick);
			String saved = Files.readString(data.resolve("citespace.summarizing_sentences.txt"));
			String bar = "------------------------------------";
			// cluster 7: titles sharing one of two words (cosine 0.5) link A1-B2 and B2-C3, so B2 lies on the
			// two ordered paths between A1 and C3: 2 / ((3 - 1) * (3 - 2)) = 1; the ties keep the record order
			String seven = bar + " Cluster #7" + bar + "\nSentences Extracted: 3\n1\tB2\tbeta gamma\n0\tA1\talpha beta\n0\tC3\tgamma delta\n\n";
			// cluster 8: C3 shares no word, so no node lies between two others
			String eight = bar + " Cluster #8" + bar + "\nSentences Extracted: 3\n0\tA1\talpha beta\n0\tB2\tbeta\n0\tC3\tgamma delta\n\n";
			assertTrue(saved.equals("Sentences selected by centrality\n\n" + seven + eight)
					|| saved.equals("Sentences selected by centrality\n\n" + eight + seven), saved);
		} finally {
			for (Window w : windows) w.dispose();
		}
	}

	@Test
	void nodeDetailsOfAContextNodeShowTheMovingAverageOfItsUncertainty() throws Exception {
		ConverterFixture.write(home.resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		GraphView view = frame.graphPanel;
		view.selectedNode = (GraphNode) view.nodes.get(0);
		String project = view.signature.projectTitle, type = CiteSpace.dataType;
		MysqlDatabase db = new MysqlDatabase("wos");
		List<Window> windows = null;
		try {
			// three citers of node 0: two in 2001 (E 0.02 and 0.04), one in 2002 (E 0.03)
			String[][] rows = {{"w1", "2001", "0.02"}, {"w2", "2001", "0.04"}, {"w3", "2002", "0.03"}};
			PreparedStatement insert = db.connection.prepareStatement("INSERT INTO contexts (project, citer_id, citer_year,"
					+ " ref_id, ref, type, context, E_entropy, H_entropy, T_entropy, ready) VALUES (?, ?, ?, '0', ?, 'c', ?, ?, 0, 0, 1)");
			for (String[] r : rows) {
				insert.setString(1, project);
				insert.setString(2, r[0]);
				insert.setString(3, r[1]);
				insert.setString(4, view.selectedNode.label);
				insert.setString(5, "context of " + r[0]);
				insert.setDouble(6, Double.parseDouble(r[2]));
				insert.executeUpdate();
			}
			db.connection.commit();
			CiteSpace.dataType = "MAG";
			windows = WindowToolsTest.opened(() -> WindowToolsTest.click(view.popupMenu, "Node Details"));
			JTabbedPane tabs = WindowToolsTest.component(((JFrame) windows.get(0)).getContentPane(), JTabbedPane.class);
			Container tab = (Container) tabs.getComponentAt(tabs.indexOfTab("Moving Average(E)"));
			XYDataset data = WindowToolsTest.component(tab, ChartPanel.class).getChart().getXYPlot().getDataset();
			// per year 100 x mean E and papers: 2001 3 and 2, 2002 3 and 1; the average is the summed means over
			// the summed papers, 3 / 2 then 6 / 3, its band the root of the summed squared deviations over the
			// papers, (3 - 1.5)^2 / 2 then ((3 - 1.5)^2 + (3 - 2)^2) / 3
			YIntervalSeriesCollection ma = (YIntervalSeriesCollection) data;
			assertEquals(2, ma.getItemCount(0));
			assertEquals(2002, ma.getXValue(0, 1), 1e-9);
			assertEquals(1.5, ma.getYValue(0, 0), 1e-6);
			assertEquals(2.0, ma.getYValue(0, 1), 1e-6);
			assertEquals(1.5 + Math.sqrt(2.25 / 2), ma.getEndYValue(0, 0), 1e-6);
			assertEquals(2.0 - Math.sqrt(3.25 / 3), ma.getStartYValue(0, 1), 1e-6);
			// log10 of the papers
			assertEquals(Math.log10(2), ma.getYValue(1, 0), 1e-9);
			assertEquals(0, ma.getYValue(1, 1), 1e-9);
		} finally {
			CiteSpace.dataType = type;
			if (windows != null) for (Window w : windows) w.dispose();
			PreparedStatement delete = db.connection.prepareStatement("DELETE FROM contexts WHERE project=? AND ref=?");
			delete.setString(1, project);
			delete.setString(2, view.selectedNode.label);
			delete.executeUpdate();
			db.connection.commit();
			db.connection.close();
		}
	}
}
