package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import org.json.simple.JSONValue;

/**
 * Stand-in for the retired Microsoft Academic Knowledge API (not the real service). calchistogram
 * and evaluate take a form body expr=...&count=&offset=&orderby=ATTR:desc and answer
 * {"num_entities"} or {"entities"} from the paper entities (.json files) in its folder. Expressions:
 * And(..), Or(..), Composite(..), ATTR=value, ATTR='text', ATTR=='text', ATTR>n, >=, <, <=;
 * dotted attributes reach into lists (AA.AuN, F.FN).
 */
final class MagStub implements HttpHandler {

	private final File dir;
	private String s;
	private int i;

	MagStub(File dir) {
		this.dir = dir;
	}

	@Override
	public synchronized void handle(HttpExchange e) throws IOException {
		String key = e.getRequestHeaders().getFirst("Ocp-Apim-Subscription-Key");
		if (key == null || key.isBlank() || key.equals("null")) {
			StubServer.send(e, 401, "application/json", "{\"error\":{\"code\":\"Unspecified\",\"message\":\"Access denied due to invalid subscription key.\"}}");
			return;
		}
		Map<String, String> form = StubServer.form(StubServer.body(e));
		Map<String, Object> out = new LinkedHashMap<>();
		List<Map<String, Object>> found = new ArrayList<>();
		try {
			s = form.getOrDefault("expr", "");
			i = 0;
			Object expr = parse();
			for (Map<String, Object> r : StubServer.records(dir)) if (test(expr, r)) found.add(r);
		} catch (RuntimeException x) {
			StubServer.send(e, 400, "application/json", "{\"error\":{\"code\":\"BadArgument\",\"message\":" + JSONValue.toJSONString("Invalid query expression: " + x.getMessage()) + "}}");
			return;
		}
		out.put("expr", form.get("expr"));
		if (e.getRequestURI().getPath().endsWith("/calchistogram")) {
			out.put("num_entities", (long) found.size());
			out.put("histograms", new ArrayList<>());
		} else {
			String order = form.get("orderby");
			if (order != null) {
				String attr = order.split(":")[0];
				Comparator<Map<String, Object>> c = Comparator.comparingDouble(r -> {
					List<Object> v = StubServer.values(r, attr);
					return v.isEmpty() || !(v.get(0) instanceof Number) ? 0 : ((Number) v.get(0)).doubleValue();
				});
				found.sort(order.endsWith(":desc") ? c.reversed() : c);
			}
			int offset = Integer.parseInt(form.getOrDefault("offset", "0"));
			int count = Integer.parseInt(form.getOrDefault("count", "10"));
			out.put("entities", found.subList(Math.min(offset, found.size()), Math.min(found.size(), offset + count)));
		}
		StubServer.send(e, 200, "application/json", JSONValue.toJSONString(out));
	}

	// An expression is parsed into lists: ["And"|"Or"|"Composite", parts...] or [attr, op, value].
	private Object parse() {
		int start = i;
		while (i < s.length() && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '.' || s.charAt(i) == '_')) i++;
		String word = s.substring(start, i);
		if (s.startsWith("(", i)) {
			i++;
			List<Object> node = new ArrayList<>();
			node.add(word);
			do {
				while (s.charAt(i) == ' ' || s.charAt(i) == ',') i++;
				node.add(parse());
				while (s.charAt(i) == ' ') i++;
			} while (s.charAt(i) == ',');
			if (s.charAt(i++) != ')') throw new IllegalArgumentException("')' expected at " + i);
			return node;
		}
		int opStart = i;
		while (i < s.length() && "=<>".indexOf(s.charAt(i)) >= 0) i++;
		String op = s.substring(opStart, i);
		if (op.isEmpty()) throw new IllegalArgumentException("operator expected at " + i);
		String value;
		if (s.startsWith("'", i)) {
			int end = s.indexOf('\'', i + 1);
			value = s.substring(i + 1, end);
			i = end + 1;
		} else {
			start = i;
			while (i < s.length() && ",) ".indexOf(s.charAt(i)) < 0) i++;
			value = s.substring(start, i);
		}
		return List.of(word, op, value);
	}

	@SuppressWarnings("unchecked")
	private boolean test(Object node, Map<String, Object> r) {
		List<Object> n = (List<Object>) node;
		String head = (String) n.get(0);
		if (head.equals("And") || head.equals("Or") || head.equals("Composite")) {
			boolean and = !head.equals("Or");
			for (Object part : n.subList(1, n.size())) if (test(part, r) != and) return !and;
			return and;
		}
		String op = (String) n.get(1), want = (String) n.get(2);
		for (Object v : StubServer.values(r, head)) {
			int cmp = v instanceof Number ? Double.compare(((Number) v).doubleValue(), Double.parseDouble(want))
					: v.toString().compareToIgnoreCase(want);
			if (op.contains("=") && cmp == 0 || op.startsWith(">") && cmp > 0 || op.startsWith("<") && cmp < 0) return true;
		}
		return false;
	}
}
