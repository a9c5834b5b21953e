package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

/**
 * Stand-in for the Dimensions DSL API (not the real service). api/auth.json hands out a token for
 * any key or user name and password; api/dsl.json runs a DSL query over the records in the
 * folder named after its source (publications/, patents/, grants/, clinical_trials/; .json files):
 * search SOURCE [in INDEX] [for "text" [or for "text"]] [where CONDITIONS]
 * [return SOURCE[field+field]] [sort by FIELD [asc|desc]] [limit N] [skip M], where conditions are
 * field = v, != v, > v, >= v, < v, <= v, field in [v, ...], field is [not] empty, joined by and, or,
 * not and parentheses; dotted fields reach into objects (journal.id).
 */
final class DimensionsStub implements HttpHandler {

	private static final Pattern TOKEN = Pattern.compile("\\s*(\"(?:[^\"\\\\]|\\\\.)*\"|>=|<=|!=|[\\[\\](),=<>+~]|[^\\s\\[\\](),=<>!+~\"]+)");

	private final File dir;
	private final Set<String> tokens = new HashSet<>();
	private List<String> t;
	private int i;

	DimensionsStub(File dir) {
		this.dir = dir;
	}

	@Override
	public synchronized void handle(HttpExchange e) throws IOException {
		String body = StubServer.body(e);
		if (e.getRequestURI().getPath().endsWith("/api/auth.json")) {
			Map<?, ?> login = (Map<?, ?>) JSONValue.parse(body);
			if (login == null || !(login.containsKey("key") || login.containsKey("username") && login.containsKey("password"))) {
				StubServer.send(e, 401, "application/json", "{\"errors\":{\"auth\":\"a key or a user name and password is needed\"}}");
				return;
			}
			String token = UUID.randomUUID().toString();
			tokens.add(token);
			StubServer.send(e, 200, "application/json", "{\"token\": \"" + token + "\"}");
			return;
		}
		String auth = e.getRequestHeaders().getFirst("Authorization");
		if (auth == null || !tokens.contains(auth.replaceFirst("^JWT ", ""))) {
			StubServer.send(e, 403, "text/plain", "403 Forbidden");
			return;
		}
		try {
			StubServer.send(e, 200, "application/json", JSONValue.toJSONString(run(body)));
		} catch (RuntimeException x) {
			StubServer.send(e, 400, "application/json", "{\"errors\":{\"query\":{\"header\":\"Semantic errors found:\",\"details\":["
					+ JSONValue.toJSONString(String.valueOf(x.getMessage())) + "]}}}");
		}
	}

	private Map<String, Object> run(String query) throws IOException {
		t = new ArrayList<>();
		Matcher m = TOKEN.matcher(query.trim());
		while (m.lookingAt()) {
			t.add(m.group(1));
			m.region(m.end(), query.trim().length());
		}
		i = 0;
		expect("search");
		String source = next();
		String index = accept("in") ? next() : "full_data";
		List<String> texts = new ArrayList<>();
		while (accept("for")) {
			texts.add(unquote(next()));
			if (peek("or") && "for".equals(i + 1 < t.size() ? t.get(i + 1) : null)) i++;
		}
		List<Map<String, Object>> found = new ArrayList<>();
		Object where = accept("where") ? or() : null;
		List<String> fields = new ArrayList<>();
		if (accept("return")) {
			next();
			if (accept("[")) {
				do fields.add(next()); while (accept("+"));
				expect("]");
			}
		}
		String sort = null;
		boolean desc = true;
		long limit = 20, skip = 0;
		while (i < t.size()) {
			if (accept("sort")) {
				expect("by");
				sort = next();
				if (peek("asc") || peek("desc")) desc = next().equals("desc");
			} else if (accept("limit")) limit = Long.parseLong(next());
			else if (accept("skip")) skip = Long.parseLong(next());
			else throw new IllegalArgumentException("unexpected '" + t.get(i) + "'");
		}
		for (Map<String, Object> r : StubServer.records(new File(dir, source))) {
			String text = index.equals("title_abstract_only")
					? (StubServer.text(r.get("title")) + " " + StubServer.text(r.get("abstract"))) : StubServer.text(r);
			boolean hit = texts.isEmpty();
			for (String s : texts) hit |= StubServer.matches(text, s.replaceAll("\\b(AND|OR|NOT)\\b", " "));
			if (hit && (where == null || test(where, r))) found.add(r);
		}
		if (sort != null) {
			String key = sort;
			Comparator<Map<String, Object>> c = Comparator.comparingDouble(r -> number(StubServer.values(r, key)));
			found.sort(desc ? c.reversed() : c);
		}
		List<Object> page = new ArrayList<>();
		boolean all = fields.isEmpty() || fields.contains("basics") || fields.contains("extras") || fields.contains("all");
		for (int k = (int) skip; k < Math.min(found.size(), skip + limit); k++) {
			Map<String, Object> r = found.get(k);
			Map<String, Object> item = all ? r : new JSONObject();
			if (!all) for (String f : fields) if (r.containsKey(f)) item.put(f, r.get(f));
			page.add(item);
		}
		Map<String, Object> stats = new LinkedHashMap<>();
		stats.put("total_count", (long) found.size());
		stats.put("limit", limit);
		stats.put("offset", skip);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("_stats", stats);
		out.put(source, page);
		return out;
	}

	// Conditions are parsed into nested lists: [op, a, b] for and/or, ["not", a], [field, op, values].
	private Object or() {
		Object a = and();
		while (accept("or")) a = List.of("or", a, and());
		return a;
	}

	private Object and() {
		Object a = unary();
		while (accept("and")) a = List.of("and", a, unary());
		return a;
	}

	private Object unary() {
		if (accept("not")) return List.of("not", unary());
		if (accept("(")) {
			Object a = or();
			expect(")");
			return a;
		}
		String field = next();
		String op = next();
		List<String> vals = new ArrayList<>();
		if (op.equals("in")) {
			expect("[");
			do vals.add(unquote(next())); while (accept(","));
			expect("]");
		} else if (op.equals("is")) {
			op = accept("not") ? "is not" : "is";
			expect("empty");
		} else vals.add(unquote(next()));
		return List.of(field, op, vals);
	}

	@SuppressWarnings("unchecked")
	private boolean test(Object node, Map<String, Object> r) {
		List<Object> c = (List<Object>) node;
		switch ((String) c.get(0)) {
		case "or": return test(c.get(1), r) || test(c.get(2), r);
		case "and": return test(c.get(1), r) && test(c.get(2), r);
		case "not": return !test(c.get(1), r);
		default:
		}
		String field = (String) c.get(0), op = (String) c.get(1);
		List<String> vals = (List<String>) c.get(2);
		// Older queries name the reference list "references".
		List<Object> have = StubServer.values(r, field.equals("references") ? "reference_ids" : field);
		have.removeIf(v -> v == null || v.toString().isEmpty());
		if (op.equals("is")) return have.isEmpty();
		if (op.equals("is not")) return !have.isEmpty();
		for (Object v : have) {
			for (String w : vals) {
				boolean num = v instanceof Number;
				int cmp = num ? Double.compare(((Number) v).doubleValue(), Double.parseDouble(w)) : v.toString().compareToIgnoreCase(w);
				switch (op) {
				case "=": case "in": case "~": if (cmp == 0) return true; break;
				case "!=": if (cmp != 0) return true; break;
				case ">": if (cmp > 0) return true; break;
				case ">=": if (cmp >= 0) return true; break;
				case "<": if (cmp < 0) return true; break;
				case "<=": if (cmp <= 0) return true; break;
				default: throw new IllegalArgumentException("unknown operator " + op);
				}
			}
		}
		return false;
	}

	private static double number(List<Object> v) {
		return v.isEmpty() || !(v.get(0) instanceof Number) ? 0 : ((Number) v.get(0)).doubleValue();
	}

	private static String unquote(String s) {
		return s.startsWith("\"") ? s.substring(1, s.length() - 1).replace("\\\"", "\"") : s;
	}

	private String next() {
		if (i >= t.size()) throw new IllegalArgumentException("the query ends too early");
		return t.get(i++);
	}

	private boolean peek(String word) {
		return i < t.size() && t.get(i).equalsIgnoreCase(word);
	}

	private boolean accept(String word) {
		if (!peek(word)) return false;
		i++;
		return true;
	}

	private void expect(String word) {
		if (!accept(word)) throw new IllegalArgumentException("'" + word + "' expected at " + (i < t.size() ? "'" + t.get(i) + "'" : "the end"));
	}
}
