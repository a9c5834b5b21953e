package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.awt.Window;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.URL;
import java.sql.PreparedStatement;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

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
		write("lens/refs.json", "[{\"lens_id\":\"010-001\",\"title\":\"Citation indexes for science\",\"year_published\":1955,"
				+ "\"authors\":[{\"last_name\":\"Garfield\",\"initials\":\"E\"}],\"source\":{\"title\":\"Science\"},\"volume\":\"122\",\"start_page\":\"108\"}]");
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
		String citers = ConverterFixture.readAll(forward.toPath());
		// Both records that cite one of the two: pub.1 (cites pub.2) and pub.3, with its reference resolved.
		assertEquals(2, ConverterFixture.records(citers.replaceAll("(?s)^.*?PT J", "PT J")), citers);
		has(citers, "UT Dimensions:pub.1", "TI Burst detection in streams", "UT Dimensions:pub.3",
				"CR Doe J, 2015, Mapping science with citation networks @ Scientometrics, V7, P, DOI 10.1/a");
		assertEquals(Arrays.asList("pub.1", "pub.2", "pub.3"), Files.readAllLines(new File(forward, "citerIDs.txt").toPath()));
	}

	@Test
	void dimensionsQueryWithItsOwnLimitAndSkipDownloadsThatPage() throws Exception {
		File out = new File(dir, "dsl-limit");
		DimensionsCitationFetcher job = dsl(out);
		job.configureExpansion(true, true, 0, 0);
		job.query = "search publications where journal.id=\"jour.9\" return publications[basics+extras+reference_ids] limit 1 skip 0";
		assertTrue(job.prepareOutputDir());
		job.downloadRecords(job.query, 10, 0, job.maxTopRecords);
		String wos = ConverterFixture.readAll(out.toPath());
		// The query's own limit 1 keeps only the most cited record of jour.9.
		assertEquals(1, ConverterFixture.records(wos), wos);
		has(wos, "TI Mapping science with citation networks", "TC 60");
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
	void pubMedRecordKeepsItsOwnPmidAndAbbreviatedEndPage() throws Exception {
		// The article cites PMID 111 in its comments list, after its own PMID; its pages are abbreviated.
		write("pubmed/cortex.xml", "<PubmedArticleSet>\n" + article(444, 2005, "Cortex maps.", "Kim", "Min")
				.replace("</Article>\n", "<Pagination>\n<MedlinePgn>1289-93</MedlinePgn>\n</Pagination>\n</Article>\n")
				.replace("</MedlineCitation>", "<CommentsCorrectionsList>\n<CommentsCorrections RefType=\"Cites\">\n"
						+ "<PMID Version=\"1\">111</PMID>\n</CommentsCorrections>\n</CommentsCorrectionsList>\n</MedlineCitation>")
				+ "</PubmedArticleSet>\n");
		String home = SearchPanel.homeDir;
		SearchPanel.homeDir = new File(dir, "PubMed-cortex").getPath();
		new File(SearchPanel.homeDir).mkdirs();
		try {
			new SearchPanel(new JTextArea()).search("cortex", "2005", "2005", "100");
			String wos = Files.readString(new File(SearchPanel.homeDir, "download2005.txt").toPath());
			has(wos, "UT PubMed:444\n", "BP 1289\nEP 1293\n");
		} finally {
			SearchPanel.homeDir = home;
		}
	}

	@Test
	void lensCsvConversionResolvesTheReferencesByTheirIds() throws Exception {
		write("lens-csv/lens.csv", "Lens ID,Title,Author/s,Publication Year,Source Title,Citing Works Count,References\n"
				+ "020-002,Maps of science,Derek Price,1965,Science,30,010-001; 999-999\n"
				+ "020-003,Bad count,Henry Small,1973,JASIS,many,\n");
		write("lens-csv/csv2wos_config.csv", "Freq(%), Split(%), From CSV, To WoS\n100,0,Lens ID,UT\n100,0,Title,TI\n100,0,Author/s,AU\n"
				+ "100,0,Publication Year,PY\n100,0,Source Title,SO\n100,0,Citing Works Count,TC\n50,50,References,CR\n");
		File out = new File(dir, "lens-out");
		out.mkdirs();
		boolean fast = AppSettings.fastMode;
		// "Lens: Scholarly Works" is an Advanced choice: the Basic edition needs the user's own token.
		AppSettings.fastMode = false;
		try {
			new CsvToWosConverter(CsvConversionPanel.MODE_SCHOLARLY).convert(new File(dir, "lens-csv/lens.csv").getPath(), out.getPath());
		} finally {
			AppSettings.fastMode = fast;
		}
		String wos = ConverterFixture.readAll(out.toPath());
		// The row with a count that is not a number is dropped; the unknown reference id is left out.
		assertEquals(1, ConverterFixture.records(wos), wos);
		has(wos, "TI Maps of science", "AU Price, D", "PY 1965", "TC 30", "UT 020-002", "CR Garfield E, 1955, Citation indexes for science @ Science, V122, P108\nNR 1\n");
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
	void magTabExportsTheContextsOfTheChosenProjectOnly() throws Exception {
		String oldHome = System.setProperty("user.home", dir.getPath());
		ConverterFixture.write(dir.toPath().resolve(".citespace"), "mysql.ini", "host\tlocalhost\nuser\tdbuser\npass\tdbpass\n");
		String chosen = "mag" + System.nanoTime() % 1000000, other = chosen + "b";
		MysqlDatabase db = new MysqlDatabase("wos");
		try {
			PreparedStatement insert = db.connection.prepareStatement("INSERT INTO contexts (project, citer_id, citer_year, ref_id, ref,"
					+ " type, context, E_entropy, H_entropy, T_entropy, ready) VALUES (?, ?, '2010', '1', 'Small H, 1973', 'c', 'It may be so.', 0.5, 0.2, 0.1, 1)");
			String[] projects = {chosen, other};
			for (int i = 0; i < 2; i++) {
				insert.setString(1, projects[i]);
				insert.setString(2, "1" + i);
				insert.executeUpdate();
			}
			db.connection.commit();
			File out = new File(dir, "mag-contexts");
			out.mkdirs();
			SwingUtilities.invokeAndWait(() -> {
				MagTab tab = new MagTab();
				tab.dirPanel.outputField.setText(out.getPath());
				tab.configFields[0].setText(chosen);
				// A blank answer to the reference IDs question exports all contexts of the project.
				ConverterFixture.inputs.add("");
				MapsTest.button(tab, "Export Contexts").doClick();
			});
			assertEquals("CiterID\tCiterYear\tRefID\tRef\tContext\tUncertaintyE\n10\t2010\t1\tSmall H, 1973\tIt may be so.\t0.5\n",
					Files.readString(new File(out, "exported_citation_contexts.tsv").toPath()));
		} finally {
			PreparedStatement delete = db.connection.prepareStatement("DELETE FROM contexts WHERE project IN (?, ?)");
			delete.setString(1, chosen);
			delete.setString(2, other);
			delete.executeUpdate();
			db.connection.commit();
			db.connection.close();
			System.setProperty("user.home", oldHome);
		}
	}

	@Test
	void kmlGeneratorGeocodesTheAddresses() throws Exception {
		File data = new File(dir, "geo-data");
		data.mkdirs();
		Files.writeString(new File(data, "download_1.txt").toPath(), "FN Web of Science\nVR 1.0\n"
				+ "PT J\nAU Chen, C\nTI Maps\nC1 [Chen, C] Drexel Univ, Coll Comp & Informat, Philadelphia, PA 19104 USA.\n"
				+ "   Univ York, Dept Comp Sci, York YO1 5DD, N Yorkshire, England.\n   Univ York, England.\nNR 0\nJ9 SCIENTOMETRICS\nPY 2010\nDI 10.1/k\nER\n\nEF\n");
		new KmlDataLoader(data, 2010, 2010, "test", true, true, "ff0000ff", "ff00ff00");
		// Each address of the record is looked up (by its postal code or name) and kept with its coordinates;
		// one with too few parts for its country's rule is looked up as a whole.
		String csv = Files.readString(new File(data, "kml/locations.csv").toPath());
		has(csv, "2010,\"Philadelphia PA 19104 USA\",39.95,-75.16,1,", "2010,\"York YO1 5DD N Yorkshire England\",53.96,-1.08,1,",
				"2010,\"Univ York  England\",53.96,-1.08,1,",
				"href=\"http://dx.doi.org/10.1/k\">Chen (2010) SCIENTOMETRICS");
		assertTrue(new File(data, "kml/master-test.kmz").length() > 0);
	}

	@Test
	void galleryItemDownloadsAndOpensTheZippedVisualization() throws Exception {
		// A saved visualisation of a small network, zipped as the gallery serves it.
		File net = write("two-triangles.net", "*Vertices 6\n1 \"a\"\n2 \"b\"\n3 \"c\"\n4 \"d\"\n5 \"e\"\n6 \"f\"\n*Edges\n1 2 1\n2 3 1\n1 3 1\n4 5 1\n5 6 1\n4 6 1\n3 4 1\n");
		List<Window> before = Arrays.asList(Window.getWindows());
		ConverterFixture.answer = net;
		try {
			SwingUtilities.invokeAndWait(NetworkData::new);
		} finally {
			ConverterFixture.answer = null;
		}
		ClusterFrame saved = newest(before);
		File viz = new File(dir, "gallery.viz.json");
		SwingUtilities.invokeAndWait(() -> {
			try {
				new NetworkSnapshot(saved.graphPanel).save(viz);
			} catch (IOException e) {
				throw new UncheckedIOException(e);
			}
		});
		File zip = new File(dir, "files/viz/sdss.zip");
		zip.getParentFile().mkdirs();
		try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
			out.putNextEntry(new ZipEntry("sdss/sdss.viz.json"));
			out.write(Files.readAllBytes(viz.toPath()));
		}
		List<Window> before2 = Arrays.asList(Window.getWindows());
		try {
			// What the "Gallery: SDSS" item does.
			ClusterFrame.openFromUrl(new URL(System.getProperty("gallery.url") + "/viz/sdss.zip"));
			SwingUtilities.invokeAndWait(() -> { });
			ClusterFrame opened = newest(before2);
			Set<String> labels = new TreeSet<>();
			for (Object n : opened.graphPanel.nodes) labels.add(((GraphNode) n).label);
			assertEquals(new TreeSet<>(Arrays.asList("a", "b", "c", "d", "e", "f")), labels);
			assertEquals(7, opened.graphPanel.links.size());
		} finally {
			SwingUtilities.invokeAndWait(() -> {
				for (Window w : Window.getWindows()) if (!before.contains(w)) w.dispose();
			});
		}
	}

	static ClusterFrame newest(List<Window> before) {
		ClusterFrame found = null;
		for (Window w : Window.getWindows()) if (w instanceof ClusterFrame && w.isDisplayable() && !before.contains(w)) found = (ClusterFrame) w;
		assertTrue(found != null, "no window opened");
		return found;
	}
}
