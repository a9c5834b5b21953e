package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.simple.JSONValue;

/**
 * Stand-in for the Lens scholarly search API (not the real service). scholarly/search takes a
 * POSTed request {"query": {"terms"|"term"|"match": {field: values}}, "size": N, "from": M} and
 * answers {"total", "results", "data"} from the scholarly records (.json files) in its folder;
 * dotted fields reach into objects and lists (authors.last_name).
 */
final class LensStub implements HttpHandler {

	private final File dir;

	LensStub(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		String token = e.getRequestHeaders().getFirst("Authorization");
		if (token == null || token.isBlank()) {
			StubServer.send(e, 401, "application/json", "{\"error\":\"Unauthorized\"}");
			return;
		}
		Map<?, ?> request = (Map<?, ?>) JSONValue.parse(StubServer.body(e));
		Map<?, ?> query = request == null ? null : (Map<?, ?>) request.get("query");
		if (query == null || query.size() != 1) {
			StubServer.send(e, 400, "application/json", "{\"error\":\"Bad request: one query is needed\"}");
			return;
		}
		String kind = (String) query.keySet().iterator().next();
		Map<?, ?> clause = (Map<?, ?>) query.get(kind);
		List<Map<String, Object>> found = new ArrayList<>();
		for (Map<String, Object> r : StubServer.records(dir)) {
			boolean keep = true;
			for (Map.Entry<?, ?> c : clause.entrySet()) {
				List<Object> have = StubServer.values(r, (String) c.getKey());
				Object want = c.getValue();
				switch (kind) {
				case "terms": keep &= have.stream().anyMatch(((List<?>) want)::contains); break;
				case "term": keep &= have.contains(want); break;
				case "match": keep &= StubServer.matches(StubServer.text(have), String.valueOf(want)); break;
				default:
					StubServer.send(e, 400, "application/json", "{\"error\":\"Bad request: query " + kind + " is not served\"}");
					return;
				}
			}
			if (keep) found.add(r);
		}
		int from = ((Number) ((Map<String, Object>) request).getOrDefault("from", 0L)).intValue();
		int size = ((Number) ((Map<String, Object>) request).getOrDefault("size", 10L)).intValue();
		List<Map<String, Object>> page = found.subList(Math.min(from, found.size()), Math.min(found.size(), from + size));
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("total", (long) found.size());
		out.put("results", (long) page.size());
		out.put("data", page);
		StubServer.send(e, 200, "application/json", JSONValue.toJSONString(out));
	}
}
