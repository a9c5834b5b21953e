package unnamed;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import stubs.StubServer;

/** The web-service clients against the stand-in server, fed records the test writes. */
class WebClientsTest {

	@TempDir
	static File dir;
	static StubServer server;

	@BeforeAll
	static void start() throws Exception {
		write("crossref/main.json", "{\"DOI\":\"10.1000/main\",\"title\":[\"Mapping science\"],\"type\":\"journal-article\","
				+ "\"author\":[{\"family\":\"Chen\",\"given\":\"Chao\"}],\"issued\":{\"date-parts\":[[2015]]},\"reference\":["
				+ "{\"key\":\"r1\",\"DOI\":\"10.1000/ref1\"},"
				+ "{\"key\":\"r2\",\"author\":\"Small H.\",\"year\":\"1973\",\"journal-title\":\"J. Am. Soc. Inf. Sci.\",\"volume\":\"24\",\"first-page\":\"265\"},"
				+ "{\"key\":\"r3\",\"unstructured\":\"a reference without a year\"}]}");
		write("crossref/ref1.json", "{\"DOI\":\"10.1000/ref1\",\"title\":[\"Citation indexes\"],\"author\":[{\"family\":\"Garfield\",\"given\":\"Eugene\"}],"
				+ "\"issued\":{\"date-parts\":[[1955]]},\"container-title\":[\"Science\"],\"volume\":\"122\",\"page\":\"108-111\"}");
		write("lens/records.json", "[{\"lens_id\":\"001-234\",\"title\":\"Maps, and trees\",\"year_published\":2010,"
				+ "\"authors\":[{\"last_name\":\"Price\",\"initials\":\"DJ\"}],\"source\":{\"title\":\"Scientometrics\"},\"volume\":\"5\",\"start_page\":\"12\","
				+ "\"external_ids\":[{\"type\":\"doi\",\"value\":\"10.1000/lens1\"},{\"type\":\"pmid\",\"value\":\"42\"}]},"
				+ "{\"lens_id\":\"999-000\",\"title\":\"Other\"}]");
		write("openai/answers.tsv", "co-citation networks\tCo-citation analysis.\n");
		server = StubServer.start(0, dir);
		server.properties().forEach(System::setProperty);
	}

	@AfterAll
	static void stop() {
		server.stop();
	}

	private static void write(String name, String text) throws Exception {
		File file = new File(dir, name);
		file.getParentFile().mkdirs();
		Files.writeString(file.toPath(), text);
	}

	@Test
	void crossRefDoiLookUpReturnsTheRecordWithItsReferences() {
		CrossRefClient client = new CrossRefClient();
		client.resetState();
		WosRecord article = client.getArticle("10.1000/main");
		assertEquals("10.1000/main", article.doi2);
		assertEquals("2015", article.year);
		assertEquals("Mapping science", article.volume);
		// r1 is fetched by its DOI, r2 is read from its own fields, r3 has no year and is dropped.
		assertEquals(2, article.references.size());
		CitedReference fetched = (CitedReference) article.references.get(0);
		assertEquals(Arrays.asList("10.1000/ref1", "1955", "Science", "122", "108"),
				Arrays.asList(fetched.doi, fetched.year, fetched.source, fetched.volume, fetched.page));
		CitedReference own = (CitedReference) article.references.get(1);
		assertEquals(Arrays.asList("Small H", "1973", "J Am Soc Inf Sci", "24", "265"),
				Arrays.asList(own.author, own.year, own.source, own.volume, own.page));
		// An unknown DOI (the service answers 404) gives null.
		assertNull(client.getArticle("10.1000/missing"));
	}

	@Test
	void lensSearchResolvesReferencesById() throws Exception {
		// The fetcher that builds this client first leaves the Basic mode, which needs the user's own token.
		boolean fast = AppSettings.fastMode;
		AppSettings.fastMode = false;
		try {
			ArrayList found = new LensClient(1).search(new ArrayList<>(Arrays.asList("001-234")));
			assertEquals(1, found.size());
			CitedReference ref = (CitedReference) found.get(0);
			assertEquals(Arrays.asList("001-234", "Price DJ", "2010", "Maps&#44; and trees @ Scientometrics", "5", "12", "10.1000/lens1", "42"),
					Arrays.asList(ref.id, ref.author, ref.year, ref.source, ref.volume, ref.page, ref.doi, ref.remarks));
		} finally {
			AppSettings.fastMode = fast;
		}
	}

	@Test
	void gptLabelKeepsTheServicesAnswerAndFailsWithoutAKey() throws Exception {
		GptTitleClient client = new GptTitleClient("gpt-3.5-turbo");
		// The key that hasApiKey reads from OPENAI_API_KEY (the build sets test-key); without one the service refuses the request.
		Field key = GptTitleClient.class.getDeclaredField("apiKey");
		key.setAccessible(true);
		key.set(client, null);
		assertNull(client.generateTitle("co-citation networks of science; networks of co-citation", "English"));
		key.set(client, "test-key");
		assertEquals("Co-citation analysis", client.generateTitle("co-citation networks of science; networks of co-citation", "English"));
	}
}
