package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;
import edu.stanford.nlp.tagger.maxent.MaxentTagger;
import stubs.StubServer;

/**
 * GPT cluster labels (run under Xvfb, the OpenAI stand-in answering from a table): the network of
 * ClusterLabelsTest, four records titled "Gene network" citing A-C and four "Protein network"
 * citing D-F, gives two clusters; a model chosen in "GPT Labels" labels each from its citers'
 * titles and "Show GPT Defined Labels" puts the labels on the canvas.
 */
class GptLabelsTest {
	@TempDir
	Path home;

	@Test
	void aModelLabelsEachClusterFromItsCitersTitlesAndShowGptLabelsShowsThem() throws Exception {
		String oldHome = System.setProperty("user.home", home.toString());
		List<Frame> opened = new ArrayList<>(Arrays.asList(Frame.getFrames()));
		CiteSpace.resetView();
		ConverterFixture.closeDialogs();
		ConverterFixture.write(home.resolve("stub/openai"), "answers.tsv", "gene network\tGene regulation.\nprotein network\tProtein interactions\n");
		StubServer server = StubServer.start(0, home.resolve("stub").toFile());
		String oldUrl = System.setProperty("openai.url", server.properties().get("openai.url"));
		StringBuilder train = new StringBuilder();
		for (int i = 0; i < 20; i++) train.append("the_DT gene_NN network_NN ._.\na_DT protein_NN network_NN ._.\n");
		Files.writeString(home.resolve("train.txt"), train);
		MaxentTagger.main(new String[] { "-arch", "left3words", "-trainFile", home.resolve("train.txt").toString(), "-tagSeparator", "_",
				"-model", home.resolve("tiny.tagger").toString() });
		new PosTagger(home.resolve("tiny.tagger").toString());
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
		try {
			SwingUtilities.invokeAndWait(() -> {
				CiteSpace cs = new CiteSpace(home.toString());
				Project p = new Project();
				p.projectHome = projectHome;
				p.dataHome = home.resolve("data").toString();
				cs.mainFrame.networkPanel.currentProject = p;
				cs.mainFrame.timeSliceView.setStartYear(2001);
				cs.mainFrame.timeSliceView.setEndYear(2001);
				cs.mainFrame.timeSliceView.setSliceLength(1);
				cs.mainFrame.goButton.setEnabled(true);
				cs.mainFrame.goButton.doClick();
			});
			ClusterFrame cf = null;
			for (int i = 0; i < 300 && cf == null; i++, Thread.sleep(100))
				for (Frame f : Frame.getFrames()) if (f instanceof ClusterFrame && !opened.contains(f) && f.isVisible()) cf = (ClusterFrame) f;
			ClusterFrame frame = cf;
			SwingUtilities.invokeAndWait(() -> {
				ClusterLabelsTest.click(frame.getJMenuBar(), "Find Clusters");
				ClusterLabelsTest.click(frame.getJMenuBar(), "gpt-4");
				ClusterLabelsTest.click(frame.getJMenuBar(), "Show GPT Defined Labels");
			});
			Map<String, String> expected = new TreeMap<>(), labels = new TreeMap<>(), shown = new TreeMap<>();
			for (ClusterInfo ci : cf.graphPanel.clusterMap.values()) {
				String word = ((GraphNode) ci.members.get(0)).getLabel().charAt(0) <= 'C' ? "gene" : "protein";
				expected.put(word, word.equals("gene") ? "Gene regulation" : "Protein interactions");
				labels.put(word, ci.labels.longName);
				shown.put(word, String.valueOf(cf.graphPanel.settings.clusterLabels.get(ci.clusterId)));
			}
			assertEquals(2, expected.size());
			// kept as each cluster's long name (saved as gpt_label) and shown on the canvas
			assertEquals(expected, labels);
			assertEquals(expected, shown);
			assertTrue(new File(projectHome, "clusters/gpt_labels.txt").isFile());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) if (!opened.contains(f)) f.dispose();
			});
			if (oldUrl == null) System.clearProperty("openai.url");
			else System.setProperty("openai.url", oldUrl);
			server.stop();
			CiteSpace.resetView();
			System.setProperty("user.home", oldHome);
		}
	}
}
