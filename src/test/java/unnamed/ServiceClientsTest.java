package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;

import javax.swing.JTextArea;

import org.json.JSONObject;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StubServer;

/** The Dimensions, PubMed, MAG and geocoding clients against the stand-in server, fed records the test writes. */
class ServiceClientsTest {

	@TempDir
	static File dir;
	static StubServer server;

	@BeforeAll
	static void start() throws Exception {
		ConverterFixture.closeDialogs();
		write("dimensions/publications/p.json", "[{\"id\":\"pub.1\",\"doi\":\"10.1/a\",\"title\":\"Mapping science with citation networks\","
				+ "\"year\":2015,\"times_cited\":60,\"volume\":\"7\",\"journal\":{\"id\":\"jour.9\",\"title\":\"Scientometrics\"},"
				+ "\"authors\":[{\"last_name\":\"Doe\",\"first_name\":\"Jane\"}],\"reference_ids\":[\"pub.2\"]},"
				+ "{\"id\":\"pub.2\",\"doi\":\"10.1/b\",\"title\":\"Co-citation analysis\",\"year\":2001,\"times_cited\":300,"
				+ "\"journal\":{\"id\":\"jour.9\",\"title\":\"Scientometrics\"},\"authors\":[{\"last_name\":\"Small\",\"first_name\":\"Henry\"}],\"reference_ids\":[]},"
				+ "{\"id\":\"pub.3\",\"doi\":\"10.1/c\",\"title\":\"Burst detection in streams\",\"year\":2019,\"times_cited\":3,"
				+ "\"journal\":{\"id\":\"jour.8\",\"title\":\"Data Mining\"},\"authors\":[{\"last_name\":\"Roe\",\"first_name\":\"Ann\"}],\"reference_ids\":[\"pub.1\",\"pub.2\"]}]");
		write("pubmed/set.xml", "<?xml version=\"1.0\" ?>\n<PubmedArticleSet>\n" + article(111, 2001, "Gene expression in liver cells.", "Doe", "Jane")
				+ article(222, 2001, "Bone growth.", "Roe", "Ann") + article(333, 2002, "Gene networks of the brain.", "Lee", "Hana")
				+ "</PubmedArticleSet>\n");
		write("mag/e.json", "[{\"Id\":10,\"Ti\":\"mapping knowledge domains\",\"Y\":2006,\"CC\":300,\"DOI\":\"10.1/m\",\"VFN\":\"Scientometrics\",\"V\":\"9\",\"FP\":\"5\","
				+ "\"AA\":[{\"AuN\":\"jane doe\",\"S\":1}],\"RId\":[1]},"
				+ "{\"Id\":1,\"Ti\":\"co citation\",\"Y\":1973,\"CC\":5000,\"VFN\":\"Jasis\",\"V\":\"24\",\"FP\":\"265\",\"AA\":[{\"AuN\":\"henry small\",\"S\":1}],\"RId\":[]},"
				+ "{\"Id\":3,\"Ti\":\"other\",\"Y\":2010,\"CC\":10,\"AA\":[{\"AuN\":\"ann roe\",\"S\":1}],\"RId\":[]}]");
		write("geo/places.tsv", "Philadelphia\tUS\t19104\t39.95\t-75.16\nYork\tGB\tYO1\t53.96\t-1.08\n");
		server = StubServer.start(0, dir);
		server.properties().forEach(System::setProperty);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	static String article(int pmid, int year, String title, String last, String fore) {
		return "<PubmedArticle>\n<MedlineCitation Status=\"MEDLINE\" Owner=\"NLM\">\n<PMID Version=\"1\">" + pmid + "</PMID>\n"
				+ "<Article PubModel=\"Print\">\n<Journal>\n<JournalIssue CitedMedium=\"Print\">\n<Volume>12</Volume>\n<Issue>3</Issue>\n"
				+ "<PubDate>\n<Year>" + year + "</Year>\n<Month>Mar</Month>\n</PubDate>\n</JournalIssue>\n<Title>Journal of Testing</Title>\n"
				+ "<ISOAbbreviation>J Test</ISOAbbreviation>\n</Journal>\n<ArticleTitle>" + title + "</ArticleTitle>\n"
				+ "<Abstract>\n<AbstractText>About " + title + "</AbstractText>\n</Abstract>\n<AuthorList CompleteYN=\"Y\">\n<Author ValidYN=\"Y\">\n"
				+ "<LastName>" + last + "</LastName>\n<ForeName>" + fore + "</ForeName>\n<Initials>" + fore.charAt(0) + "</Initials>\n</Author>\n</AuthorList>\n"
				+ "</Article>\n</MedlineCitation>\n</PubmedArticle>\n";
	}

	private static File write(String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
		return file;
	}

	static void has(String text, String... parts) {
		for (String p : parts) assertTrue(text.contains(p), () -> "missing [" + p + "] in\n" + text);
	}

	static void set(Object o, String name, Object value) throws Exception {
		Field f = (o instanceof Class ? (Class<?>) o : o.getClass()).getDeclaredField(name);
		f.setAccessible(true);
		f.set(o instanceof Class ? null : o, value);
	}

	/** A fetcher as the Dimensions tab builds it. It signs in with the key in the DimensionsAPI environment
	 * variable; without one, the test takes a token from the stand-in's sign-in and hands it to the job. */
	static DimensionsCitationFetcher dsl(File out) throws Exception {
		DimensionsCitationFetcher job = new DimensionsCitationFetcher();
		if (System.getenv("DimensionsAPI") == null) {
			HttpURLConnection c = (HttpURLConnection) new URL(job.apiBaseUrl + "api/auth.json").openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write("{\"key\":\"test\"}".getBytes(StandardCharsets.UTF_8));
			set(job, "authToken", new JSONObject(new String(c.getInputStream().readAllBytes(), StandardCharsets.UTF_8)).getString("token"));
		}
		job.maxTopRecords = 100;
		job.setRequestDelay(0);
		job.outputDir = out.getPath();
		job.forwardGenerations = 1;
		return job;
	}

	@Test
	void dimensionsQueryDownloadsTheMatchingRecordsThenOneForwardStepFetchesTheCiters() throws Exception {
		File out = new File(dir, "dsl");
		DimensionsCitationFetcher job = dsl(out);
		job.configureExpansion(true, true, 0, 0);
		job.query = "search publications where journal.id=\"jour.9\" return publications[basics+extras+reference_ids]";
		assertTrue(job.prepareOutputDir());
		job.downloadRecords(job.query, 10, 0, job.maxTopRecords);
		String wos = ConverterFixture.readAll(out.toPath());
		// Only the two records of jour.9, most cited first; their ids are kept for the expansion.
		assertEquals(2, ConverterFixture.records(wos), wos);
		assertTrue(wos.indexOf("TI Co-citation analysis") < wos.indexOf("TI Mapping science with citation networks"), wos);
		has(wos, "AU Doe, Jane", "SO Scientometrics", "PY 2015", "VL 7", "DI 10.1/a", "TC 60", "UT Dimensions:pub.1", "UT Dimensions:pub.2");
		assertEquals(Arrays.asList("pub.1", "pub.2"), Files.readAllLines(new File(out, "citerIDs.txt").toPath()));
		// One forward step, as its button runs it, fetches pub.3, which cites both.
		File forward = new File(dir, "dsl-forward");
		forward.mkdirs();
		Files.copy(new File(out, "citerIDs.txt").toPath(), new File(forward, "citerIDs.txt").toPath());
		DimensionsCitationFetcher step = dsl(forward);
		step.configureExpansion(true, false, 0, 0);
		step.runForwardExpansion(0, 0, false);
		System.out.println(Arrays.toString(forward.list()));
		String citers = ConverterFixture.readAll(forward.toPath());
		System.out.println(citers);
		has(citers, "TI Burst detection in streams", "UT Dimensions:pub.3");
	}

	@Test
	void pubMedSearchWritesTheRecordsFoundPerYear() throws Exception {
		String home = SearchPanel.homeDir;
		SearchPanel.homeDir = new File(dir, "PubMed").getPath();
		new File(SearchPanel.homeDir).mkdirs();
		try {
			JTextArea log = new JTextArea();
			new SearchPanel(log).search("gene", "2001", "2002", "100");
			String y1 = Files.readString(new File(SearchPanel.homeDir, "download2001.txt").toPath());
			String y2 = Files.readString(new File(SearchPanel.homeDir, "download2002.txt").toPath());
			assertEquals(1, ConverterFixture.records(y1), y1);
			has(y1, "TI Gene expression in liver cells", "PY 2001", "AU Doe");
			assertEquals(1, ConverterFixture.records(y2), y2);
			has(y2, "TI Gene networks of the brain", "PY 2002");
		} finally {
			SearchPanel.homeDir = home;
		}
	}

	@Test
	void magDownloadWritesTheRecordsWithTheirReferences() throws Exception {
		boolean fast = AppSettings.fastMode;
		try {
			MagCitationFetcher mag = new MagCitationFetcher();
			// The key comes from the MicrosoftAcademicGraph environment variable.
			if (System.getenv("MicrosoftAcademicGraph") == null) set(MagCitationFetcher.class, "apiKey", "test-key");
			File out = new File(dir, "mag-out");
			assertTrue(mag.configureOutput(10, 0, out.getPath()));
			mag.query = "expr=Composite(AA.AuN=='jane doe')";
			String summary = mag.download(false);
			has(summary, "TOTAL NUMBER OF RECORDS RETRIEVED: 1");
			File[] files = out.listFiles((d, n) -> n.startsWith("download"));
			assertEquals(1, files.length);
			String wos = Files.readString(files[0].toPath());
			// The cited reference is fetched by its id; title, volume and source each keep their own field.
			has(wos, "AU Doe, Jane", "TI mapping knowledge domains", "SO Scientometrics", "VL 9", "PY 2006", "TC 300",
					"CR Small H, 1973, Jasis, V24, P265\nNR 1\n");
		} finally {
			AppSettings.fastMode = fast;
		}
	}

	@Test
	void kmlGeneratorGeocodesTheAddresses() throws Exception {
		File data = new File(dir, "geo-data");
		data.mkdirs();
		Files.writeString(new File(data, "download_1.txt").toPath(), "FN Web of Science\nVR 1.0\n"
				+ "PT J\nAU Chen, C\nTI Maps\nC1 [Chen, C] Drexel Univ, Coll Comp & Informat, Philadelphia, PA 19104 USA.\n"
				+ "   Univ York, Dept Comp Sci, York YO1 5DD, N Yorkshire, England.\nNR 0\nJ9 SCIENTOMETRICS\nPY 2010\nDI 10.1/k\nER\n\nEF\n");
		new KmlDataLoader(data, 2010, 2010, "test", true, true, "ff0000ff", "ff00ff00");
		File kml = new File(data, "kml");
		System.out.println(Arrays.toString(kml.list()));
		for (File f : kml.listFiles((d, n) -> n.endsWith(".tsv") || n.endsWith(".txt") || n.endsWith(".csv"))) System.out.println("== " + f + "\n" + Files.readString(f.toPath()));
	}
}
