package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** Remove Duplicates on WoS records where two share a DOI: one record is kept, by year, and the duplicate is logged. */
class DuplicateRemovalTest {
	@TempDir
	Path tmp;

	@Test
	void removesDuplicateAndKeepsFullerRecord() throws Exception {
		closeDialogs();
		Path in = tmp.resolve("in"), out = tmp.resolve("out");
		write(in, "download_1.txt", "FN Clarivate Analytics Web of Science\nVR 1.0\n"
				+ "PT J\nAU Smith, J\n   Doe, K\nAF Smith, John\n   Doe, Kate\nTI A study of citation networks\nSO JOURNAL OF INFORMETRICS\n"
				+ "LA English\nDT Article\nDE citation networks; bibliometrics\nAB We study citation networks.\n"
				+ "C1 [Smith, John] Drexel Univ, Philadelphia, PA 19104 USA.\n"
				+ "CR Garfield E, 1955, SCIENCE, V122, P108, DOI 10.1126/science.122.3159.108\n   Price DJD, 1965, SCIENCE, V149, P510\n"
				+ "NR 2\nTC 5\nPY 2020\nVL 14\nIS 2\nBP 100\nEP 110\nDI 10.1016/j.joi.2020.101\nUT WOS:000000000000001\nER\n\n"
				+ "PT J\nAU Smith, J\nAF Smith, John\nTI A study of citation networks\nSO JOURNAL OF INFORMETRICS\nDT Article\n"
				+ "NR 0\nTC 5\nPY 2020\nVL 14\nBP 100\nDI 10.1016/j.joi.2020.101\nUT WOS:000000000000001\nER\n\n"
				+ "PT J\nAU Lee, H\nTI Co-word analysis without an abstract\nSO SCIENTOMETRICS\nDT Review\nNR 0\nTC 1\n"
				+ "PY 2019\nVL 120\nBP 5\nUT WOS:000000000000003\nER\n\nEF\n");
		Files.createDirectories(out);
		DuplicateRemoval dr = new DuplicateRemoval(in.toFile(), out.toFile());
		try {
			new SummaryReportBuilder(dr).call();
		} finally {
			dr.dispose();
		}
		assertEquals(3, dr.recordCount);
		assertEquals(2, dr.uniqueRecords.size());
		assertEquals(1, dr.duplicateCount);
		String y2020 = Files.readString(out.resolve("download2020u1.txt"));
		String y2019 = Files.readString(out.resolve("download2019u1.txt"));
		assertEquals(1, records(y2020), y2020);
		assertTrue(y2020.contains("DE citation networks; bibliometrics\n") && y2020.contains("NR 2\n")
				&& y2020.contains("   Price DJD, 1965, SCIENCE, V149, P510\n"), y2020);
		assertTrue(y2019.contains("TI Co-word analysis without an abstract\n") && y2019.contains("UT WOS:000000000000003\n"), y2019);
		assertTrue(Files.readString(out.resolve("log.txt")).contains("WOS:000000000000001"));
	}
}
