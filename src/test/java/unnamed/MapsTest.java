package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeSet;
import java.util.zip.ZipInputStream;

import javax.swing.JButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The maps and overlays of the Network menu, each on files the test writes. */
class MapsTest {
	@TempDir
	Path tmp;

	@BeforeAll
	static void dialogs() {
		closeDialogs();
	}

	@AfterEach
	void close() throws Exception {
		answer = null;
		inputs.clear();
		SwingUtilities.invokeAndWait(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static Object get(Object o, String name) throws ReflectiveOperationException {
		Class<?> c = o.getClass();
		while (true) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f.get(o);
			} catch (NoSuchFieldException e) {
				if ((c = c.getSuperclass()) == null) throw e;
			}
		}
	}

	/** Twelve base-map rows ("label|title"): rows 0-5 in cluster c at x, y from 0.1, 0.3, rows 6-11 in cluster c + 1 from 0.6, 0.7. */
	static String baseMap(String prefix, int cluster, String... journals) {
		StringBuilder sb = new StringBuilder("ID,LABEL,X,Y,WEIGHT,SUBJECT,TITLE,A,B,C,D,CLUSTER\n");
		for (int i = 0; i < 12; i++) {
			String[] j = journals[i].split("\\|");
			int c = cluster + i / 6;
			sb.append(prefix + i + "," + j[0] + "," + ((i < 6 ? 0.1 : 0.6) + i % 6 * 0.02) + "," + ((i < 6 ? 0.3 : 0.7) + i % 6 * 0.02)
					+ ",100," + c + "," + j[1] + ",,,,," + c + "\n");
		}
		return sb.toString();
	}

	@Test
	void dualMapOverlayPlacesJournalsAndCountsArcsBetweenClusters() throws Exception {
		Path res = Path.of(MapsTest.class.getResource("/").toURI()).resolve("resources/jcr2011");
		write(res, "citing.csv", baseMap("C", 1, "AL|ALPHA LETTERS", "BE|BETA REVIEWS", "GA|GAMMA PHYSICS", "DE|DELTA CHEMISTRY",
				"EP|EPSILON MATERIALS", "ZE|ZETA OPTICS", "ET|ETA BIOLOGY", "TH|THETA CELLS", "IO|IOTA GENES", "KA|KAPPA MEDICINE",
				"LA|LAMBDA NEURONS", "MU|MU IMMUNITY"));
		write(res, "cited.csv", baseMap("D", 3, "NATURE|NATURE T", "SCIENCE|SCIENCE T", "PHYS REV|PHYS REV T", "CHEM REV|CHEM REV T",
				"ADV MATER|ADV MATER T", "OPT LETT|OPT LETT T", "CELL|CELL T", "GENE|GENE T", "J IMMUNOL|J IMMUNOL T", "NEURON|NEURON T",
				"LANCET|LANCET T", "BLOOD|BLOOD T") + "D12,SOLO,0.9,0.9,100,9,SOLO T,,,,,9\n");
		// ALPHA LETTERS (cluster 1) cites NATURE and SCIENCE (cluster 3), CELL (4) and SOLO, whose cluster of one is not drawn;
		// ETA BIOLOGY (2) cites CELL (4).
		Path wos = write(tmp.resolve("wos"), "download_1.txt", "FN x\nVR 1.0\nPT J\nAU Smith, J\nTI One\nSO ALPHA LETTERS\nLA English\n"
				+ "CR Doe J, 2001, NATURE, V1, P1\n   Roe K, 2002, SCIENCE, V2, P2\n   Poe L, 2003, CELL, V3, P3\n   Zed Q, 2004, SOLO, V4, P4\nNR 4\nPY 2010\nBP 1\nER\n\n"
				+ "PT J\nAU Lee, M\nTI Two\nSO ETA BIOLOGY\nLA English\nCR Doe J, 2001, CELL, V1, P1\nNR 1\nPY 2011\nBP 5\nER\n\nEF\n").getParent();
		DualMapPanel[] p = new DualMapPanel[1];
		SwingUtilities.invokeAndWait(() -> p[0] = new DualMapPanel());
		answer = wos.toFile();
		inputs.add("w");
		inputs.add("red");
		SwingUtilities.invokeAndWait(() -> new DataFormatAction(p[0]).actionPerformed(null));
		BufferedImage img = new BufferedImage(p[0].getWidth(), p[0].getHeight(), BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> p[0].paint(img.getGraphics()));

		OverlayInfo overlay = (OverlayInfo) ((List<?>) get(p[0], "overlays")).get(0);
		assertEquals(new TreeSet<>(List.of("ALPHA LETTERS", "ETA BIOLOGY")), new TreeSet<>(overlay.citingJournals));
		TreeSet<String> arcs = new TreeSet<>();
		Map<String, java.awt.Point> at = new java.util.HashMap<>();
		for (Object o : overlay.members) {
			CitationArc m = (CitationArc) o;
			arcs.add(m.label + ">" + m.tooltip);
			at.put(m.label, m.start);
			at.put(m.tooltip, m.end);
		}
		// Citing journals on the left map, cited on the right; y grows downward, so ETA (y 0.7) is above ALPHA (y 0.3).
		assertTrue(at.get("ALPHA LETTERS").x < at.get("ETA BIOLOGY").x && at.get("ALPHA LETTERS").y > at.get("ETA BIOLOGY").y, at::toString);
		assertTrue(at.get("NATURE").x < at.get("CELL").x && at.get("NATURE").y > at.get("CELL").y, at::toString);
		assertTrue(at.get("ETA BIOLOGY").x < at.get("NATURE").x, at::toString);
		assertEquals(new TreeSet<>(List.of("ALPHA LETTERS>CELL", "ALPHA LETTERS>NATURE", "ALPHA LETTERS>SCIENCE", "ETA BIOLOGY>CELL")), arcs);
		// Arcs counted by cluster pair: 1->3 twice, 1->4 and 2->4 once; every repaint adds the same again.
		List<Integer> counts = new ArrayList<>(((Map<?, Integer>) p[0].arcCounts).values());
		counts.sort(null);
		assertEquals(3, counts.size(), p[0].arcCounts::toString);
		assertEquals(List.of(1, 1, 2), List.of(counts.get(0) / counts.get(0), counts.get(1) / counts.get(0), counts.get(2) / counts.get(0)));
	}

	@Test
	void graphMlViewerShowsTheNodesOfTheFile() throws Exception {
		answer = write(tmp, "g.graphml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n"
				+ "<graph edgedefault=\"undirected\">\n"
				+ "<node id=\"n1\"><data key=\"x\">10</data><data key=\"y\">20</data><data key=\"freq\">1000</data><data key=\"label\">Smith J, 2001, J A, V1, P1</data><data key=\"author\">Smith J</data><data key=\"year\">2001</data></node>\n"
				+ "<node id=\"n2\"><data key=\"x\">200</data><data key=\"y\">150</data><data key=\"freq\">5</data><data key=\"label\">Doe K, 2003, J B, V2, P2</data><data key=\"author\">Doe K</data><data key=\"year\">2003</data></node>\n"
				+ "<edge source=\"n1\" target=\"n2\"><data key=\"year\">2003</data></edge>\n</graph>\n</graphml>\n").toFile();
		SwingUtilities.invokeAndWait(() -> new GraphMLViewListener().actionPerformed(null));
		GraphMLView view = null;
		for (Window w : Window.getWindows()) if (w.isVisible() && find((Container) w, GraphMLView.class) != null) view = find((Container) w, GraphMLView.class);
		Map<?, ?> nodes = (Map<?, ?>) get(view, "nodes");
		assertEquals(new TreeSet<>(List.of("n1", "n2")), new TreeSet<>((Collection<String>) nodes.keySet()));
		GraphNode n1 = (GraphNode) nodes.get("n1");
		assertEquals(1000, n1.occurrences, 0);
		assertEquals(2001, n1.getYear());
		assertEquals("Smith J", n1.article.authors);
		assertEquals(1, ((List<?>) get(view, "edges")).size());
	}

	@Test
	void graphMlViewerDrawsAnEdgeWithAFurtherAttributeAndNoYear() throws Exception {
		answer = write(tmp, "g.graphml", "<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n"
				+ "<graph edgedefault=\"undirected\">\n"
				+ "<node id=\"n1\"><data key=\"x\">10</data><data key=\"y\">20</data><data key=\"label\">Smith J, 2001, J A, V1, P1</data><data key=\"year\">2001</data></node>\n"
				+ "<node id=\"n2\"><data key=\"x\">200</data><data key=\"y\">150</data><data key=\"label\">Doe K, 2003, J B, V2, P2</data><data key=\"year\">2003</data></node>\n"
				+ "<edge source=\"n1\" target=\"n2\" targetport=\"p0\"></edge>\n</graph>\n</graphml>\n").toFile();
		SwingUtilities.invokeAndWait(() -> new GraphMLViewListener().actionPerformed(null));
		GraphMLView view = null;
		for (Window w : Window.getWindows()) if (w.isVisible() && find((Container) w, GraphMLView.class) != null) view = find((Container) w, GraphMLView.class);
		// the targetport attribute after target leaves the target as it is
		assertEquals("n2", ((GraphEdge) ((List<?>) get(view, "edges")).get(0)).target);
		// an edge without a year is still drawn
		GraphMLView shown = view;
		BufferedImage img = new BufferedImage(400, 300, BufferedImage.TYPE_INT_RGB);
		SwingUtilities.invokeAndWait(() -> shown.paint(img.getGraphics()));
	}

	@Test
	void kmlGeneratorWritesPlacemarksOfGeocodedAddresses() throws Exception {
		write(tmp.resolve("geo"), "places.tsv", "Paris\tFR\t75001\t48.85\t2.35\nBerlin\tDE\t10115\t52.52\t13.40\n");
		Path data = write(tmp.resolve("data"), "download_1.txt", "FN x\nVR 1.0\nPT J\nAU Smith, J\nTI One\n"
				+ "C1 [Smith, J] Univ X, Paris, France.\n   Univ Y, Berlin, Germany.\nRP Smith, J (corresponding author), Univ X, Paris, France.\nJ9 J TEST\nPY 2016\nDI 10.1000/x1\nER\n\n"
				+ "PT J\nAU Doe, K\nTI Two\nC1 [Doe, K] Univ X, Paris, France.\nRP Doe, K (corresponding author), Univ X, Paris, France.\nJ9 J TEST\nPY 2017\nDI 10.1000/x2\nER\n\nEF\n").getParent();
		stubs.StubServer s = stubs.StubServer.start(0, tmp.toFile());
		try {
			s.properties().forEach(System::setProperty);
			SwingUtilities.invokeAndWait(() -> {
				new KmlGeneratorListener().actionPerformed(null);
				for (Window w : Window.getWindows())
					if (w instanceof KmlGeneratorFrame && w.isVisible()) {
						KmlGeneratorFrame f = (KmlGeneratorFrame) w;
						f.startYearField.setText("2016");
						f.endYearField.setText("2017");
						f.endYearField.postActionEvent();
						f.dataDirField.setText(data.toString());
						button(f.getContentPane(), "Generate").doClick();
					}
			});
		} finally {
			s.stop();
		}
		String kml;
		try (ZipInputStream z = new ZipInputStream(Files.newInputStream(data.resolve("kml/master-medium.kmz")))) {
			z.getNextEntry();
			kml = new String(z.readAllBytes());
		}
		// Berlin and Paris in 2016 (one record, linked), Paris in 2017.
		assertEquals(3, kml.split("<Point>").length - 1, kml);
		assertEquals(2, kml.split("<coordinates>\n2.35, 48.85,").length - 1, kml);
		assertEquals(1, kml.split("<coordinates>\n13.4, 52.52,").length - 1, kml);
		assertEquals(1, kml.split("<LineString>").length - 1, kml);
		assertTrue(kml.indexOf("<name>2017</name>") > kml.indexOf("2016:Berlin+Germany---Paris+France"), kml);
		String csv = Files.readString(data.resolve("kml/locations.csv"));
		assertTrue(csv.contains("2017,\"Paris France\",48.85,2.35,1,"), csv);
	}

	@Test
	void associationRulesBecomeGraphMl() throws Exception {
		answer = write(tmp, "rules.tsv", "lhs\trule\todds\n1\t\"a,b=>c\"\t2.5\n2\t\"c=>d\"\t1.5\n").toFile();
		SwingUtilities.invokeAndWait(() -> new GraphMlConverterListener().actionPerformed(null));
		String g = Files.readString(tmp.resolve("rules.tsv.graphml"));
		for (String n : new String[] { "a", "b", "c", "d" }) assertTrue(g.contains("<data key=\"name\">" + n + "</data>"), g);
		assertEquals(4, g.split("<node ").length - 1, g);
		// a->c and b->c with odds 2.5, c->d with 1.5; nodes are numbered in order of first sight: a 0, b 1, c 2, d 3.
		assertTrue(g.contains("<edge source=\"0\" target=\"2\">\n  <data key=\"weight\">2.5</data>"), g);
		assertTrue(g.contains("<edge source=\"1\" target=\"2\">\n  <data key=\"weight\">2.5</data>"), g);
		assertTrue(g.contains("<edge source=\"2\" target=\"3\">\n  <data key=\"weight\">1.5</data>"), g);
		assertEquals(3, g.split("<edge ").length - 1, g);
	}

	static <T> T find(Container c, Class<T> k) {
		for (Component x : c.getComponents()) {
			if (k.isInstance(x)) return k.cast(x);
			if (x instanceof Container) { T t = find((Container) x, k); if (t != null) return t; }
		}
		return null;
	}

	static JButton button(Container c, String text) {
		for (Component x : c.getComponents()) {
			if (x instanceof JButton && ((JButton) x).getText().startsWith(text)) return (JButton) x;
			if (x instanceof Container) { JButton t = button((Container) x, text); if (t != null) return t; }
		}
		return null;
	}
}
