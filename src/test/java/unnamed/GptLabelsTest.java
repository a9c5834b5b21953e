package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.nio.file.Path;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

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
		RunFixture fx = new RunFixture(home);
		ConverterFixture.write(home.resolve("stub/openai"), "answers.tsv", "gene network\tGene regulation.\nprotein network\tProtein interactions\n");
		StubServer server = StubServer.start(0, home.resolve("stub").toFile());
		String oldUrl = System.setProperty("openai.url", server.properties().get("openai.url"));
		try {
			ClusterLabelsTest.tagger(home);
			StringBuilder wos = new StringBuilder();
			for (int i = 0; i < 8; i++) wos.append(ClusterLabelsTest.record(i, 2001, "VL 1\nBP " + (100 + i) + "\n"));
			fx.records(wos);
			fx.open(null, 2001, 2001);
			ClusterFrame cf = fx.go();
			SwingUtilities.invokeAndWait(() -> {
				ClusterLabelsTest.click(cf.getJMenuBar(), "Find Clusters");
				ClusterLabelsTest.click(cf.getJMenuBar(), "gpt-4");
				ClusterLabelsTest.click(cf.getJMenuBar(), "Show GPT Defined Labels");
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
			assertTrue(home.resolve("project/clusters/gpt_labels.txt").toFile().isFile());
		} finally {
			fx.close();
			if (oldUrl == null) System.clearProperty("openai.url");
			else System.setProperty("openai.url", oldUrl);
			server.stop();
		}
	}
}
