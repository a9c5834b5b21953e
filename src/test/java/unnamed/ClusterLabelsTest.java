package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;

import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/**
 * Cluster labels of a network built by GO (run under Xvfb): four records titled "gene network" cite
 * references A-C, four titled "protein network" cite D-F, so the two co-citation triangles are the
 * two clusters and each is labelled from the titles of its citers.
 */
class ClusterLabelsTest {
	@TempDir
	Path home;

	/** Trains a tagger on a few tagged lines of these titles' words and makes it the program's part-of-speech tagger. */
	static void tagger(Path home) throws Exception {
		StringBuilder train = new StringBuilder();
		for (int i = 0; i < 20; i++) train.append("the_DT gene_NN network_NN ._.\na_DT protein_NN network_NN ._.\n");
		Path model = home.resolve("tiny.tagger");
		Files.writeString(home.resolve("train.txt"), train);
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", home.resolve("train.txt").toString(), "-tagSeparator", "_",
				"-model", model.toString() });
		new PosTagger(model.toString());
	}

	/** Record i of the eight: "Gene network" citing A-C for i < 4, else "Protein network" citing D-F; these lines after its year. */
	static String record(int i, int year, String after) {
		StringBuilder wos = new StringBuilder("PT J\nAU Writer").append((char) ('a' + i)).append(", Q\nTI ")
				.append(i < 4 ? "Gene network" : "Protein network").append("\nSO TEST JOURNAL\nCR ");
		for (int r = 0; r < 3; r++) wos.append(r == 0 ? "" : "   ").append((char) ((i < 4 ? 'A' : 'D') + r)).append("AMS A, 199").append(r)
				.append(", NATURE, V1, P1\n");
		return wos.append("NR 3\nTC 3\nPY ").append(year).append("\n").append(after).append("UT WOS:0000").append(i).append("\nER\n\n").toString();
	}

	@Test
	void findClustersLabelsEachClusterByItsCitersTitles() throws Exception {
		RunFixture fx = new RunFixture(home);
		try {
			tagger(home);
			StringBuilder wos = new StringBuilder();
			for (int i = 0; i < 8; i++) wos.append(record(i, 2001, "VL 1\nBP " + (100 + i) + "\n"));
			fx.records(wos);
			fx.open(null, 2001, 2001);
			ClusterFrame cf = fx.go();
			SwingUtilities.invokeAndWait(() -> {
				click(cf.getJMenuBar(), "Find Clusters");
				click(cf.getJMenuBar(), "Cluster Explorer");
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
				assertEquals("(3.17) network; (2.58) " + word + " network", ci.lsiTerms);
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
			fx.close();
		}
	}

	static void click(Container bar, String text) {
		for (Component c : bar.getComponents()) {
			if (c instanceof JMenuItem && ((JMenuItem) c).getText().equals(text)) ((JMenuItem) c).doClick();
			else if (c instanceof JMenu) click(((JMenu) c).getPopupMenu(), text);
		}
	}

	static JTable find(Container c) {
		for (Component k : c.getComponents()) {
			JTable t = k instanceof JTable ? (JTable) k : k instanceof Container ? find((Container) k) : null;
			if (t != null) return t;
		}
		return null;
	}
}
