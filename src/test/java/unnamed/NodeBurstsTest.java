package unnamed;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;

import javax.imageio.ImageIO;
import javax.swing.AbstractButton;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The node details window: a node's citation history by year, with its burst, and "Save Plot to File" (run under Xvfb). */
class NodeBurstsTest {

	@TempDir
	File dir;

	static Object get(Object o, String name) throws Exception {
		Field f = o.getClass().getDeclaredField(name);
		f.setAccessible(true);
		return f.get(o);
	}

	@Test
	void nodeDetailsShowTheYearlyCitationsAndTheBurstReadFromTheBurstHistory() throws Exception {
		ConverterFixture.closeDialogs();
		ArrayList<Interval> slices = new ArrayList<>();
		for (int y = 2001; y <= 2006; y++) slices.add(new Interval(y, y));
		// Cited once in 2002, three times in 2003 (one citer listed twice counts once), twice in 2004.
		ArticleRecord cited = new ArticleRecord("2000", 6, "SMALL H, 2000, JASIS, V24, P265", "SMALL H", "Co-citation", "JASIS", "24", "265");
		String[][] citers = { { "2002", "a" }, { "2003", "b" }, { "2003", "c" }, { "2003", "d" }, { "2003", "d" }, { "2004", "e" }, { "2004", "f" } };
		for (String[] c : citers) cited.addCiting(Float.valueOf(c[0]), c[1]);
		GraphNode node = new GraphNode();
		node.label = "SMALL H (2000)";
		node.article = cited;
		// The burst history that the burst detection writes: key, -, -, strength, note, begin, end, count.
		Files.writeString(new File(dir, "CitationBurstHistory.tsv").toPath(), "keyword\tid\ttype\tstrength\tnote\tbegin\tend\tcount\n"
				+ "SMALL H, 2000, JASIS, V24, P265\t1\tref\t3.25\t-\t2003\t2004\t5\nOTHER, 1999\t2\tref\t9.5\t-\t2001\t2002\t4\n");
		CitationHistoryFrame[] frame = new CitationHistoryFrame[1];
		Object[] seen = new Object[4];
		// Read in the same event as the window is built: painting later sets the burst range from the
		// node's own burst (GraphNode.articleStats), which no network run sets yet.
		SwingUtilities.invokeAndWait(() -> {
			frame[0] = new CitationHistoryFrame(slices, node, dir.getPath(), "test", "");
			try {
				CitationHistoryPlot plot = (CitationHistoryPlot) get(frame[0], "historyPanel");
				for (int i = 0; i < 4; i++) seen[i] = get(plot, new String[] { "citationCounts", "burstStart", "burstEnd", "burstStrength" }[i]);
			} catch (Exception e) {
				throw new IllegalStateException(e);
			}
		});
		try {
			CitationHistoryPlot plot = (CitationHistoryPlot) get(frame[0], "historyPanel");
			assertArrayEquals(new int[] { 0, 1, 3, 2, 0, 0 }, (int[]) seen[0]);
			assertEquals(2, seen[1]);
			assertEquals(3, seen[2]);
			assertEquals(3.25f, seen[3]);
			SwingUtilities.invokeAndWait(() -> {
				try {
					((AbstractButton) get(plot, "savePlotButton")).doClick(0);
				} catch (Exception e) {
					throw new IllegalStateException(e);
				}
			});
			File png = new File(dir, "nodes/plot_SMALL H (2000).png");
			assertEquals(get(plot, "plotWidth"), ImageIO.read(png).getWidth());
		} finally {
			SwingUtilities.invokeAndWait(frame[0]::dispose);
		}
	}
}
