package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the NCBI E-utilities (not the real service). Serves the PubmedArticle records of
 * the .xml files in its folder (as efetch prints them, one element per line):
 * esearch.fcgi?db=pubmed&term=words AND 2001[pdat]&retmax=&retstart= lists the matching PMIDs;
 * efetch.fcgi?db=pubmed&id=1,2 returns those records as a PubmedArticleSet.
 */
final class EutilsStub implements HttpHandler {

	private static final Pattern PMID = Pattern.compile("<PMID[^>]*>(\\d+)</PMID>");
	private static final Pattern YEAR = Pattern.compile("<PubDate>\\s*<(?:Year|MedlineDate)>(\\d{4})");
	private static final Pattern PDAT = Pattern.compile("(\\d{4})\\[pdat\\]", Pattern.CASE_INSENSITIVE);

	private final File dir;

	EutilsStub(File dir) {
		this.dir = dir;
	}

	@Override
	public void handle(HttpExchange e) throws IOException {
		Map<String, String> articles = articles();
		Map<String, String> q = new LinkedHashMap<>();
		StubServer.query(e).forEach((k, v) -> q.put(k.toLowerCase(), v));
		StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"UTF-8\" ?>\n");
		if (e.getRequestURI().getPath().endsWith("/esearch.fcgi")) {
			List<String> ids = new ArrayList<>();
			for (Map.Entry<String, String> a : articles.entrySet()) {
				boolean keep = true;
				for (String part : q.getOrDefault("term", "").split("(?i)\\s+AND\\s+")) {
					Matcher m = PDAT.matcher(part);
					if (m.matches()) {
						Matcher y = YEAR.matcher(a.getValue());
						keep &= y.find() && y.group(1).equals(m.group(1));
					} else {
						keep &= StubServer.matches(a.getValue().replaceAll("<[^>]+>", " ").toLowerCase(), part.replaceAll("\\[[^]]*\\]", ""));
					}
				}
				if (keep) ids.add(a.getKey());
			}
			int start = Integer.parseInt(q.getOrDefault("retstart", q.getOrDefault("dispstart", "0")));
			int max = Integer.parseInt(q.getOrDefault("retmax", q.getOrDefault("dispmax", "20")));
			List<String> page = ids.subList(Math.min(start, ids.size()), Math.min(ids.size(), start + max));
			out.append("<eSearchResult><Count>").append(ids.size()).append("</Count><RetMax>").append(page.size())
					.append("</RetMax><RetStart>").append(start).append("</RetStart><IdList>\n");
			for (String id : page) out.append("<Id>").append(id).append("</Id>\n");
			out.append("</IdList></eSearchResult>\n");
		} else if (e.getRequestURI().getPath().endsWith("/efetch.fcgi")) {
			out.append("<PubmedArticleSet>\n");
			for (String id : q.getOrDefault("id", "").split(",")) {
				if (articles.containsKey(id.trim())) out.append(articles.get(id.trim())).append('\n');
			}
			out.append("</PubmedArticleSet>\n");
		} else {
			StubServer.send(e, 404, "text/plain", "Not found");
			return;
		}
		StubServer.send(e, 200, "text/xml", out.toString());
	}

	/** PMID to the text of its PubmedArticle element, in file order. */
	private Map<String, String> articles() throws IOException {
		Map<String, String> map = new LinkedHashMap<>();
		File[] files = dir.listFiles((d, n) -> n.endsWith(".xml"));
		if (files == null) return map;
		Arrays.sort(files);
		for (File f : files) {
			String text = Files.readString(f.toPath());
			for (int i = text.indexOf("<PubmedArticle>"); i >= 0; i = text.indexOf("<PubmedArticle>", i + 1)) {
				String article = text.substring(i, text.indexOf("</PubmedArticle>", i) + "</PubmedArticle>".length());
				Matcher m = PMID.matcher(article);
				if (m.find()) map.put(m.group(1), article);
			}
		}
		return map;
	}
}
