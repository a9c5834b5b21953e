package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static unnamed.ConverterFixture.*;

import java.awt.Frame;
import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import citespace.main.CiteSpace;

/** The Data Processing Utilities window from the main menu, and its Scopus CSV, generic CSV and full-text converters. */
class DataUtilitiesWindowTest {
	@TempDir
	Path tmp;

	@BeforeAll
	static void dialogs() {
		closeDialogs();
	}

	static void has(String text, String... parts) {
		for (String p : parts) assertTrue(text.contains(p), () -> "missing [" + p + "] in\n" + text);
	}

	@Test
	void mainMenuOpensTheWindowWithItsTabsAndTheBasicEditionsLimits() throws Exception {
		String oldHome = System.setProperty("user.home", tmp.toString());
		List<Frame> before = Arrays.asList(Frame.getFrames());
		CiteSpace[] cs = new CiteSpace[1];
		try {
			SwingUtilities.invokeAndWait(() -> cs[0] = new CiteSpace(tmp.toString()));
			VisualizationWindowTest.click(cs[0], "Data Utilities");
			JFrame frame = (JFrame) Arrays.stream(Frame.getFrames())
					.filter(f -> !before.contains(f) && f.getTitle().endsWith("Data Processing Utilities")).findFirst().get();
			DataSourceTabs tabs = (DataSourceTabs) frame.getContentPane().getComponent(0);
			List<String> titles = new ArrayList<>();
			for (int i = 0; i < tabs.getTabCount(); i++) titles.add(tabs.getTitleAt(i));
			assertEquals(Arrays.asList("WOS", "Scopus", "CNKI", "CSSCI", "EndNote", "MySQL", "CSV", "Dimensions", "PubMed"), titles);
			// The Basic edition (fastMode, the default) leaves only the first four tabs on.
			assertTrue(AppSettings.fastMode);
			for (int i = 0; i < 9; i++) assertEquals(i < 4, tabs.isEnabledAt(i), titles.get(i));
			assertTrue(frame.isVisible());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Frame f : Frame.getFrames()) if (!before.contains(f)) f.dispose();
			});
			CiteSpace.resetView();
			System.setProperty("user.home", oldHome);
		}
	}

	@Test
	void scopusCsv() throws Exception {
		Path in = tmp.resolve("in"), out = tmp.resolve("out");
		String head = "Authors,Author full names,Title,Year,Source title,Volume,Issue,Page start,Page end,Cited by,DOI,Link,"
				+ "Abstract,Author Keywords,References,Document Type\n";
		write(in, "scopus.csv", "\ufeff" + head
				+ "\"Chen C.; Song M.\",\"Chen, Chaomei (1); Song, Min (2)\",\"Visualizing a field\",2019,\"Journal of Informetrics\",13,2,100,110,7,"
				+ "10.1016/j.joi.2019.01,\"http://x/1\",\"We map a field.\",\"mapping; citation\","
				+ "\"{Garfield E., Citation indexes for science, Science, 122, pp. 108-111, (1955); Small H., no year here}\",Article\n"
				// No DOI, no references: the record is still written and keyed by its own id.
				+ "\"Lee H.\",\"Lee, Hana (3)\",\"Co-word analysis\",2020,\"Scientometrics\",120,1,5,9,1,,\"http://x/2\",\"Words.\",,,Review\n"
				// A blank full-names field skips the row.
				+ "\"Kim J.\",,\"No authors\",2021,\"Scientometrics\",121,1,1,2,0,10.1/x,,,,,Article\n");
		ScopusConversionPanel tab = new ScopusConversionPanel();
		dirs(tab, in, out);
		SwingUtilities.invokeAndWait(tab::convertCsv);
		File[] files = out.toFile().listFiles();
		assertEquals(1, files.length);
		assertEquals("download_converted_1_n2.txt", files[0].getName());
		String wos = readAll(out);
		assertEquals(2, records(wos), wos);
		has(wos, "AU Chen, C\n   Song, M", "AF Chen, Chaomei\n   Song, Min", "TI Visualizing a field", "SO Journal of Informetrics",
				"PY 2019", "VL 13", "IS 2", "BP 100", "EP 110", "DI 10.1016/j.joi.2019.01", "UT Scopus:10.1016/j.joi.2019.01",
				"CR Garfield E, 1955, Citation indexes for science @ Science, V122, P108-111\nNR 1\n", "TI Co-word analysis", "PY 2020", "UT Scopus:");
		assertFalse(wos.contains("No authors"), wos);
	}

	@Test
	void genericCsvWithItsFieldMap() throws Exception {
		Path in = tmp.resolve("in"), out = tmp.resolve("out");
		Files.createDirectories(out);
		write(in, "works.csv", "Title,Authors,Year,Journal,Volume,Cites,References\n"
				+ "\"Maps of science\",\"Derek Price\",1965,\"Science\",149,30,\"Garfield E, 1955, SCIENCE, V122, P108\"\n"
				+ "\"Bad year\",\"Small, H\",73,\"JASIS\",24,5,\n"
				+ "\"Co-citation\",\"Small, H\",1973,\"JASIS\",24,,\n");
		// The tags the user assigns in csv2wos_config.csv (From CSV -> To WoS).
		write(in, "csv2wos_config.csv", "Freq(%), Split(%), From CSV, To WoS\n100,0,Title,TI\n100,0,Authors,AU\n100,0,Year,PY\n"
				+ "100,0,Journal,SO\n100,0,Volume,VL\n60,0,Cites,TC\n30,0,References,CR\n");
		// The source question is closed unanswered, which is the general CSV.
		String wos = convertCsv(in, out);
		assertEquals(1, records(wos), wos);
		has(wos, "TI Maps of science", "AU Price, D", "PY 1965", "SO Science", "VL 149", "TC 30", "Garfield E, 1955, SCIENCE, V122, P108");
	}

	/** Converts the CSV files of in into out through the CSV tab and returns the output. */
	private static String convertCsv(Path in, Path out) throws Exception {
		CsvConversionPanel tab = new CsvConversionPanel();
		DataDirectoryChooser d = new DataDirectoryChooser();
		d.layoutPanels();
		d.setInputDirectory(in.toFile());
		d.setOutputDirectory(out.toFile());
		set(tab, "dp", d);
		SwingUtilities.invokeAndWait(tab::convert);
		return readAll(out);
	}

	@Test
	void genericCsvSkipsAShortRowAndKeepsTheLastRow() throws Exception {
		Path in = tmp.resolve("in"), out = tmp.resolve("out");
		Files.createDirectories(out);
		write(in, "works.csv", "Title,Authors,Year,Journal,Volume,Cites,References\n"
				+ "\"Maps of science\",\"Derek Price\",1965,\"Science\",149,30,\"Garfield E, 1955, SCIENCE, V122, P108\"\n"
				+ "\"Short row\",\"Small, H\",1973\n"
				+ "\"Co-citation\",\"Henry Small\",1973,\"JASIS\",24,12,\"Garfield E, 1955, SCIENCE, V122, P108\"\n");
		write(in, "csv2wos_config.csv", "Freq(%), Split(%), From CSV, To WoS\n100,0,Title,TI\n100,0,Authors,AU\n100,0,Year,PY\n"
				+ "100,0,Journal,SO\n100,0,Volume,VL\n100,0,Cites,TC\n100,0,References,CR\n");
		String wos = convertCsv(in, out);
		// The row with three cells is left out; the last row is still converted.
		assertEquals(2, records(wos), wos);
		has(wos, "TI Maps of science", "TI Co-citation", "TC 12");
		assertFalse(wos.contains("Short row"), wos);
	}

	@Test
	void fullTextBySentence() throws Exception {
		Path in = Files.createDirectories(tmp.resolve("text"));
		File text = write(in, "paper.txt", "Citation networks reveal the structure of a research field over time. "
				+ "Short one. Co-citation clusters mark the intellectual base that later papers build upon.\n").toFile();
		TextConvertPanel tab = new TextConvertPanel();
		answer = text;
		try {
			// The Text button asks paragraph or sentence first; S gives sentences. Then the file is chosen.
			SwingUtilities.invokeAndWait(() -> tab.convertText(false, true));
		} finally {
			answer = null;
		}
		assertEquals("download_paper.txt", tab.outputArea.getText());
		String wos = Files.readString(in.resolve("download_paper.txt"));
		// Sentences of 50 characters or fewer give no record; the rest are spread over 2000-2020.
		assertEquals(2, records(wos), wos);
		has(wos, "TI citation networks reveal the structure of a research field over time\n", "SO FULLTEXT", "AU Unknown",
				"UT PARAGRAPH:0", "UT PARAGRAPH:1", "PY 2000", "PY 2020");
	}

	@Test
	void pdfBySentence() throws Exception {
		// The PDF button extracts into user.home/.citespace and converts the text files there.
		String oldHome = System.setProperty("user.home", tmp.toString());
		Path dir = Files.createDirectories(tmp.resolve(".citespace"));
		File pdf = LibraryReadersTest.pdf(tmp.resolve("paper.pdf").toFile(), 7, "Citation networks reveal the structure of a research field over time. "
				+ "Co-citation clusters mark the intellectual base of later papers.");
		TextConvertPanel tab = new TextConvertPanel();
		inputs.add("S");
		answer = pdf;
		try {
			SwingUtilities.invokeAndWait(WindowToolsTest.button(tab, "PDF → WoS")::doClick);
		} finally {
			answer = null;
			inputs.clear();
			System.setProperty("user.home", oldHome);
		}
		String wos = Files.readString(dir.resolve("download_paper.txt"));
		// S splits the line into its two sentences, one record each.
		assertEquals(2, records(wos), wos);
		has(wos, "TI citation networks reveal the structure of a research field over time\n",
				"TI co-citation clusters mark the intellectual base of later papers\n", "UT PARAGRAPH:1");
	}
}
