package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the geocoders (not the real services): the GeoNames postalCodeSearch and search
 * services (under geonames/) and the geocode.maps.co search (under geocode/). It looks places up
 * in places.tsv in its folder, lines of "name TAB country code TAB postal code TAB latitude TAB
 * longitude"; a place matches when all words of its name are in the query (longest name first).
 */
final class GeoStub implements HttpHandler {

	private final File dir;

	GeoStub(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		Map<String, String> q = StubServer.query(e);
		String path = e.getRequestURI().getPath();
		String country = q.get("country");
		List<String[]> found = new ArrayList<>();
		File file = new File(dir, "places.tsv");
		for (String line : file.isFile() ? Files.readAllLines(file.toPath()) : List.<String>of()) {
			String[] p = line.split("\t");
			if (p.length < 5 || country != null && !country.equalsIgnoreCase(p[1])) continue;
			boolean hit = q.containsKey("postalcode") ? p[2].equalsIgnoreCase(q.get("postalcode").trim())
					: StubServer.matches(q.getOrDefault("q", "").toLowerCase(), p[0]);
			if (hit) found.add(p);
		}
		found.sort(Comparator.comparingInt((String[] p) -> p[0].length()).reversed());
		int max = Integer.parseInt(q.getOrDefault("maxRows", "10"));
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
		if (path.startsWith("/geocode/")) {
			out.append("<searchresults>\n");
			for (String[] p : found) {
				out.append("<place place_id='").append(found.indexOf(p) + 1).append("' lat='").append(p[3]).append("' lon='").append(p[4])
						.append("' display_name='").append(p[0]).append(", ").append(p[1]).append("'/>\n");
			}
			out.append("</searchresults>\n");
		} else {
			String element = path.endsWith("/postalCodeSearch") ? "code" : "geoname";
			out.append("<geonames>\n<totalResultsCount>").append(found.size()).append("</totalResultsCount>\n");
			for (String[] p : found.subList(0, Math.min(max, found.size()))) {
				out.append("<").append(element).append(">\n<postalcode>").append(p[2]).append("</postalcode>\n<name>").append(p[0])
						.append("</name>\n<countryCode>").append(p[1]).append("</countryCode>\n<lat>").append(p[3])
						.append("</lat>\n<lng>").append(p[4]).append("</lng>\n</").append(element).append(">\n");
			}
			out.append("</geonames>\n");
		}
		StubServer.send(e, 200, "text/xml", out.toString());
	}
}
