package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.simple.JSONValue;

/**
 * Stand-in for the CrossRef REST API (not the real service). Serves the work records (CrossRef
 * "message" objects, one or an array per .json file) in its folder:
 * works/{doi} returns one record; works?query...&filter=...&sort=&order=&rows=&cursor= (or
 * journals/{issn}/works?...) searches them, with cursor paging.
 */
final class CrossRefStub implements HttpHandler {

	private final File dir;

	CrossRefStub(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		String path = e.getRequestURI().getRawPath().substring("/crossref/".length());
		List<Map<String, Object>> all = StubServer.records(dir);
		if (path.startsWith("works/")) {
			String doi = URLDecoder.decode(path.substring(6), StandardCharsets.UTF_8);
			for (Map<String, Object> r : all) {
				if (doi.equalsIgnoreCase((String) r.get("DOI"))) {
					StubServer.send(e, 200, "application/json", JSONValue.toJSONString(ok(r)));
					return;
				}
			}
			StubServer.send(e, 404, "text/plain", "Resource not found.");
			return;
		}
		List<Map<String, Object>> found = new ArrayList<>();
		String issn = path.startsWith("journals/") ? path.split("/")[1] : null;
		Map<String, String> q = StubServer.query(e);
		for (Map<String, Object> r : all) {
			if (issn != null && !StubServer.values(r, "ISSN").contains(issn)) continue;
			boolean keep = true;
			for (Map.Entry<String, String> p : q.entrySet()) {
				if (p.getKey().startsWith("query")) keep &= StubServer.matches(StubServer.text(r), p.getValue());
			}
			String filters = q.get("filter");
			if (filters != null) {
				for (String f : filters.split(",")) {
					String[] kv = f.split(":", 2);
					int year = year(r);
					switch (kv[0]) {
					case "has-references": keep &= r.containsKey("reference") == Boolean.parseBoolean(kv[1]); break;
					case "has-full-text": keep &= r.containsKey("link") == Boolean.parseBoolean(kv[1]); break;
					case "has-abstract": keep &= r.containsKey("abstract") == Boolean.parseBoolean(kv[1]); break;
					case "from-pub-date": keep &= year >= Integer.parseInt(kv[1].substring(0, 4)); break;
					case "until-pub-date": keep &= year <= Integer.parseInt(kv[1].substring(0, 4)); break;
					case "type": keep &= kv[1].equals(r.get("type")); break;
					default:
						StubServer.send(e, 400, "application/json", "{\"status\":\"failed\",\"message-type\":\"validation-failure\",\"message\":[{\"message\":\"Filter " + kv[0] + " specified but there is no such filter for this route.\"}]}");
						return;
					}
				}
			}
			if (keep) found.add(r);
		}
		if ("is-referenced-by-count".equals(q.get("sort"))) {
			Comparator<Map<String, Object>> c = Comparator.comparingLong(r -> (Long) r.getOrDefault("is-referenced-by-count", 0L));
			found.sort("asc".equals(q.get("order")) ? c : c.reversed());
		}
		int rows = Integer.parseInt(q.getOrDefault("rows", "20"));
		String cursor = q.get("cursor");
		int from = cursor != null && !cursor.equals("*") ? Integer.parseInt(cursor) : Integer.parseInt(q.getOrDefault("offset", "0"));
		int to = Math.min(found.size(), from + rows);
		Map<String, Object> message = new LinkedHashMap<>();
		message.put("total-results", (long) found.size());
		message.put("items", from < to ? found.subList(from, to) : new ArrayList<>());
		// The cursor is the offset of the next page; as with the service, it comes whenever one is asked for.
		if (cursor != null) message.put("next-cursor", String.valueOf(to));
		StubServer.send(e, 200, "application/json", JSONValue.toJSONString(ok(message)));
	}

	private static Map<String, Object> ok(Object message) {
		Map<String, Object> m = new LinkedHashMap<>();
		m.put("status", "ok");
		m.put("message", message);
		return m;
	}

	private static int year(Map<String, Object> r) {
		List<Object> parts = StubServer.values(r, "issued.date-parts");
		return parts.isEmpty() ? 0 : ((Number) ((List<?>) parts.get(0)).get(0)).intValue();
	}
}
