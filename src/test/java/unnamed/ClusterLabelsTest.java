package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/**
 * Cluster labels of a network built by GO (run under Xvfb): four records titled "gene network" cite
 * references A-C, four titled "protein network" cite D-F, so the two co-citation triangles are the
 * two clusters and each is labelled from the titles of its citers.
 */
class ClusterLabelsTest {
	@TempDir
	Path home;

	@Test
	void findClustersLabelsEachClusterByItsCitersTitles() throws Exception {
		String oldHome = System.setProperty("user.home", home.toString());
		List<Frame> opened = new ArrayList<>(Arrays.asList(Frame.getFrames()));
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
			wos.append("NR 3\nTC 3\nPY 2001\nVL 1\nBP ").append(100 + i).append("\nUT WOS:0000").append(i).append("\nER\n\n");
		}
		ConverterFixture.write(home.resolve("data"), "download_test.txt", wos + "EF\n");
		String projectHome = Files.createDirectories(home.resolve("project")).toString();
		CiteSpace[] cs = new CiteSpace[1];
		try {
			SwingUtilities.invokeAndWait(() -> {
				cs[0] = new CiteSpace(home.toString());
				Project p = new Project();
				p.projectHome = projectHome;
				p.dataHome = home.resolve("data").toString();
				cs[0].mainFrame.networkPanel.currentProject = p;
				cs[0].mainFrame.timeSliceView.setStartYear(2001);
				cs[0].mainFrame.timeSliceView.setEndYear(2001);
				cs[0].mainFrame.timeSliceView.setSliceLength(1);
				cs[0].mainFrame.goButton.setEnabled(true);
				cs[0].mainFrame.goButton.doClick();
			});
			ClusterFrame cf = null;
			for (int i = 0; i < 300 && cf == null; i++, Thread.sleep(100))
				for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) cf = (ClusterFrame) f;
			assertTrue(cf != null, cs[0].mainFrame.logArea.getText());
			ClusterFrame frame = cf;
			SwingUtilities.invokeAndWait(() -> {
				click(frame.getJMenuBar(), "Find Clusters");
				click(frame.getJMenuBar(), "Cluster Explorer");
			});
			assertEquals(2, cf.graphPanel.clusterMap.size());
			JTable table = null;
			for (Frame f : Frame.getFrames()) if (f.isVisible() && f.getTitle().startsWith("Summary of Clusters")) table = find(f);
			assertEquals(2, table.getRowCount());
			for (ClusterInfo ci : cf.graphPanel.clusterMap.values()) {
				String word = ((GraphNode) ci.members.get(0)).getLabel().charAt(0) <= 'C' ? "gene" : "protein";
				String other = word.equals("gene") ? "protein" : "gene";
				// one citer of each cluster is read (the top 25% of its four); its title gives "network"
				// and "<word> network". LSI: tf 1 + log2(ratio), idf 1 + log2(3 / clusters holding
				// the term): network 2 * 1.585, the own phrase 1 * 2.585.
				assertEquals("(3.17) network; (2.58) " + word + " network; ", ci.lsiTerms);
				// LLR of the 2 x 2 tables (here, elsewhere, other terms here, total 4 - elsewhere):
				// own phrase (1, 0, 1, 4) 2.63, the other cluster's (0, 1, 2, 3) 0.91, network (1, 1, 1, 3) 0.37
				assertEquals(word + " network (2.63, 0.5); " + other + " network (0.91, 0.5); network (0.37, 1.0)", ci.llrTerms);
				assertEquals(word + " network", ci.mutualInfoTerms);
				int row = 0;
				while (!table.getValueAt(row, 1).equals(String.valueOf(ci.clusterId))) row++;
				assertEquals(Arrays.asList(ci.lsiTerms, ci.llrTerms, ci.mutualInfoTerms),
						Arrays.asList(table.getValueAt(row, 5), table.getValueAt(row, 6), table.getValueAt(row, 7)));
			}
			assertTrue(cf.graphPanel.labelSelector != null);
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) if (!opened.contains(f)) f.dispose();
			});
			CiteSpace.resetView();
			System.setProperty("user.home", oldHome);
		}
	}

	static void click(Container bar, String text) {
		for (Component c : bar.getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) ((JMenuItem) c).doClick();
			else if (c instanceof JMenu) click(((JMenu) c).getPopupMenu(), text);
		}
	}

	private static JTable find(Container c) {
		for (Component k : c.getComponents()) {
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? find((Container) k) : null;
			if (t != null) return t;
		}
		return null;
	}
}
