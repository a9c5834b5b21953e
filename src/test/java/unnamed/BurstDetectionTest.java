package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.io.FileOutputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Burst terms: Kleinberg's detector on ten yearly counts, then the terms read back for the main window. */
class BurstDetectionTest {

	@TempDir
	File dir;

	@Test
	void burstTermFoundWithItsYearsAndFlatTermNot() throws Exception {
		// Word 0 jumps from 2-3 to 30-35 a year in 2005-2007; word 1 stays at 3 a year.
		int[] bursting = { 2, 3, 2, 3, 30, 35, 30, 2, 3, 2 };
		StringBuilder in = new StringBuilder();
		for (int t = 0; t < 10; t++) {
			in.append("# ").append(2001 + t).append(" 100 ").append(t).append('\n');
		}
		for (int t = 0; t < 10; t++) {
			in.append(t).append(" 0 ").append(bursting[t]).append('\n');
		}
		for (int t = 0; t < 10; t++) {
			in.append(t).append(" 1 3\n");
		}
		File input = new File(dir, "burst.in");
		Files.writeString(input.toPath(), in);
		DynamicBurstDetector detector = new DynamicBurstDetector(2001, new String[] { "-in", input.getPath(), "-out", new File(dir, "burst.tsv").getPath(),
				"-bin", "-eps", "-rel", "2.0", "2.0", "1", "-trans", "1.0", "-slength", "2" });
		assertEquals(1, detector.resultCount());
		String line = (String) detector.results.get("0");
		assertTrue(line.startsWith("^ 0 : 3 ") && line.endsWith("(2005 - 2007)"), line);

		// The main window reads burst.out back with the term list it wrote (word.list).
		detector.writeBurstLines(new File(dir, "burst.out").getPath());
		ArrayList<TermRecord> words = new ArrayList<>();
		for (String term : new String[] { "gene expression", "cell" }) {
			TermRecord record = new TermRecord();
			record.term = term;
			words.add(record);
		}
		try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(dir, "word.list")))) {
			out.writeObject(words);
		}
		BurstSettings settings = new BurstSettings();
		DynamicBurstDetector.refreshTerms(dir.getPath(), settings);
		assertEquals(1, settings.entries.size());
		BurstRecord burst = settings.entries.get("gene expression");
		assertEquals("2005", burst.beginYear);
		assertEquals("2007", burst.endYear);
		assertTrue(burst.burstStrength > 0);

		// Bursts weaker than the least weight asked for are left out.
		BurstSettings strict = new BurstSettings();
		strict.minRate = burst.burstStrength + 1;
		DynamicBurstDetector.refreshTerms(dir.getPath(), strict);
		assertFalse(strict.entries.containsKey("gene expression"));
	}

	@Test
	void burstRunningToTheLastYearEndsInThatYear() throws Exception {
		// Word 0 jumps to 30-35 a year in 2008-2010, the last three years of the data.
		int[] bursting = { 2, 3, 2, 3, 2, 3, 2, 30, 35, 30 };
		StringBuilder in = new StringBuilder();
		for (int t = 0; t < 10; t++) {
			in.append("# ").append(2001 + t).append(" 100 ").append(t).append('\n');
		}
		for (int t = 0; t < 10; t++) {
			in.append(t).append(" 0 ").append(bursting[t]).append('\n');
		}
		File input = new File(dir, "burst.in");
		Files.writeString(input.toPath(), in);
		DynamicBurstDetector detector = new DynamicBurstDetector(2001, new String[] { "-in", input.getPath(), "-out", new File(dir, "burst.tsv").getPath(),
				"-bin", "-eps", "-rel", "2.0", "2.0", "1", "-trans", "1.0", "-slength", "2" });
		String line = (String) detector.results.get("0");
		assertTrue(line.startsWith("^ 0 : 3 ") && line.endsWith("(2008 - 2010)"), line);
	}
}
