package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.simple.parser.JSONParser;

/**
 * Stand-in, on this machine, for the web services the program calls (not the real services).
 * One HTTP server on localhost serves what it finds under a data folder:
 * files/ (downloads, gallery zips, demo data), crossref/, pubmed/, dimensions/, lens/, mag/,
 * openai/ and geo/ (see each handler's top comment). Point the program at it with the system
 * properties that {@link #properties()} lists, e.g. -Dcrossref.url=http://localhost:8787/crossref/.
 * Start by hand: java -cp target/classes:... stubs.StubServer 8787 /path/to/data
 * From a test: StubServer s = StubServer.start(0, dir); s.properties().forEach(System::setProperty);
 */
public final class StubServer {

	public final HttpServer server;
	public final File root;

	private StubServer(HttpServer server, File root) {
		this.server = server;
		this.root = root;
	}

	public static StubServer start(int port, File root) throws IOException {
		HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
		server.createContext("/files/", e -> {
			Map<String, String> q = query(e);
			// The demo data servlet names its file in the query; every other address is a path.
			String path = q.containsKey("file") ? q.get("file") : e.getRequestURI().getPath().substring(7);
			File file = new File(new File(root, "files"), path);
			if (file.isFile()) send(e, 200, "application/octet-stream", Files.readAllBytes(file.toPath()));
			else send(e, 404, "text/plain", "Not found: " + path);
		});
		server.createContext("/crossref/", new CrossRefStub(new File(root, "crossref")));
		server.createContext("/eutils/", new EutilsStub(new File(root, "pubmed")));
		server.createContext("/dimensions/", new DimensionsStub(new File(root, "dimensions")));
		server.createContext("/lens/", new LensStub(new File(root, "lens")));
		server.createContext("/mag/", new MagStub(new File(root, "mag")));
		server.createContext("/openai/", new OpenAiStub(new File(root, "openai")));
		GeoStub geo = new GeoStub(new File(root, "geo"));
		server.createContext("/geonames/", geo);
		server.createContext("/geocode/", geo);
		server.start();
		return new StubServer(server, root);
	}

	/** The settings that point the program at this server. */
	public Map<String, String> properties() {
		String base = "http://localhost:" + server.getAddress().getPort();
		Map<String, String> p = new LinkedHashMap<>();
		p.put("crossref.url", base + "/crossref/");
		p.put("eutils.url", base + "/eutils/");
		p.put("dimensions.url", base + "/dimensions/");
		p.put("lens.url", base + "/lens/");
		p.put("mag.url", base + "/mag/");
		p.put("openai.url", base + "/openai/");
		p.put("geonames.url", base + "/geonames/");
		p.put("geocode.url", base + "/geocode/");
		p.put("downloads.url", base + "/files");
		p.put("gallery.url", base + "/files");
		p.put("dataserver.url", base + "/files");
		p.put("project.url", base + "/files");
		return p;
	}

	public void stop() {
		server.stop(0);
	}

	public static void main(String[] args) throws IOException {
		StubServer s = start(Integer.parseInt(args[0]), new File(args[1]));
		s.properties().forEach((k, v) -> System.out.println("-D" + k + "=" + v));
	}

	// ---- helpers shared by the handlers ----

	static Map<String, String> query(HttpExchange e) {
		return form(e.getRequestURI().getRawQuery());
	}

	/** Parameters of a query string or form body; names are kept as sent. */
	static Map<String, String> form(String raw) {
		Map<String, String> q = new LinkedHashMap<>();
		if (raw == null) return q;
		for (String pair : raw.split("&")) {
			int i = pair.indexOf('=');
			if (i < 0) continue;
			q.put(pair.substring(0, i), URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
		}
		return q;
	}

	static String body(HttpExchange e) throws IOException {
		return new String(e.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
	}

	static void send(HttpExchange e, int status, String type, String text) throws IOException {
		send(e, status, type, text.getBytes(StandardCharsets.UTF_8));
	}

	static void send(HttpExchange e, int status, String type, byte[] bytes) throws IOException {
		e.getResponseHeaders().set("Content-Type", type);
		e.sendResponseHeaders(status, bytes.length);
		try (OutputStream out = e.getResponseBody()) {
			out.write(bytes);
		}
	}

	/** Every JSON object in the folder's .json files; a file holds one object or an array of them. */
	@SuppressWarnings("unchecked")
	static List<Map<String, Object>> records(File dir) throws IOException {
		List<Map<String, Object>> list = new ArrayList<>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".json"));
		if (files == null) return list;
		Arrays.sort(files);
		for (File f : files) {
			try {
				Object o = new JSONParser().parse(Files.readString(f.toPath()));
				if (o instanceof List) list.addAll((List<Map<String, Object>>) o);
				else list.add((Map<String, Object>) o);
			} catch (org.json.simple.parser.ParseException x) {
				throw new IOException(f + ": " + x);
			}
		}
		return list;
	}

	/** Values at a dotted path (a.b.c), stepping through lists; used by the query languages. */
	@SuppressWarnings("unchecked")
	static List<Object> values(Object node, String path) {
		List<Object> out = new ArrayList<>();
		if (node instanceof List) {
			for (Object o : (List<Object>) node) out.addAll(values(o, path));
		} else if (node instanceof Map) {
			int dot = path.indexOf('.');
			Object v = ((Map<String, Object>) node).get(dot < 0 ? path : path.substring(0, dot));
			if (v == null) return out;
			if (dot >= 0) out.addAll(values(v, path.substring(dot + 1)));
			else if (v instanceof List) out.addAll((List<Object>) v);
			else out.add(v);
		}
		return out;
	}

	/** The record's string values joined, lower case, for free-text search. */
	@SuppressWarnings("unchecked")
	static String text(Object node) {
		StringBuilder b = new StringBuilder();
		if (node instanceof Map) for (Object v : ((Map<String, Object>) node).values()) b.append(text(v)).append(' ');
		else if (node instanceof List) for (Object v : (List<Object>) node) b.append(text(v)).append(' ');
		else if (node instanceof String) b.append(((String) node).toLowerCase());
		return b.toString();
	}

	/** True when every word of the query is in the text. */
	static boolean matches(String text, String query) {
		for (String w : query.toLowerCase().split("[\\s+]+")) if (!w.isEmpty() && !text.contains(w)) return false;
		return true;
	}
}
