/*
 * Downloads bibliographic records from the CrossRef REST API, turns each JSON work into a
 * WosRecord with its cited references, and writes the records out in numbered batches while
 * gathering statistics for a text report. exportResults drives the flow: it resets the state,
 * prepares the output folder, requests pages through fetchCursorPage and hands each response to
 * parseWorks, parseWorkPage and toArticle. toArticle updates the shared counters, the year bounds
 * and the articlesByDoi cache, and may itself fetch referenced works. Every download goes through
 * fetchUrl, which keeps requests apart using a static timestamp shared by all instances.
 * resetState must run before getArticle, because the cache is null until then.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Set;
import java.util.TreeMap;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public class CrossRefClient {

    // Fields
    private String pendingText = "";
    private String citespaceQueryUrl = "https://api.crossref.org/works?query.title=citespace&sort=is-referenced-by-count&order=desc&filter=has-references:true";
    private String fullTextFilterUrl = "https://api.crossref.org/works?filter=has-full-text:true&mailto=someone@mail.example";
    private String agencyUrl = "https://api.crossref.org/works/10.1037/0003-066X.59.1.29/agency";
    private String countOnlyUrl = "http://api.crossref.org/works?query.title=citespace&rows=0";
    private String titleDoiSelectUrl = "http://api.crossref.org/works?query.title=citespace&select=DOI,author,title";
    private String sampleWorkUrl = "https://api.crossref.org/works/10.1093/epirev/mxm009";
    /**
     * Cache of parsed records keyed by DOI, created by resetState and filled by parseWorkPage and
     * getArticle; toArticle also reads it to resolve references without another request.
     */
    public TreeMap articlesByDoi;
    private JSONParser jsonParser = new JSONParser();
    /**
     * Cursor for the next page, stored already URL-encoded by parseWorkPage; it changes only when
     * a response carries a next-cursor, so otherwise it keeps its previous value.
     */
    private String nextCursor;
    /**
     * The year bounds start inverted (max 1000, min 3000), so the first year seen replaces both;
     * with no years at all the report shows "3000 - 1000".
     */
    private int maxYear;
    private int minYear;
    /**
     * Text summary built at the end of exportResults; it stays unset until an export completes.
     */
    public String report;

    // Citation distribution
    private int zeroCitations;
    /**
     * Histogram of is-referenced-by-count values, filled in toArticle, with 5 and above sharing
     * one bucket.
     */
    private int oneCitation;
    private int twoCitations;
    private int threeCitations;
    private int fourCitations;
    private int fiveOrMoreCitations;

    // Reported sleep time,
    // kept at 20 or above when AppSettings.fastMode is set.
    private static int sleepTime = 20;
    /**
     * Time of the last finished request, shared by every instance because it is static; the
     * constructor sets it to the current time.
     */
    private static long lastRequestTime;

    // Statistics
    private int processedCount;
    /**
     * Counts only requests whose stream actually opened, so failed connections are not included.
     */
    public int requestCount;
    /**
     * Overwritten by each page's total-results, so it holds the value from the most recent page
     * parsed.
     */
    private int totalResults;
    private int recordsWithReferences;
    private int validReferences;
    private int invalidReferences;

    public static int getSleepTime() {
        return CrossRefClient.sleepTime;
    }

    /**
     * The lower bound applies only in fast mode: with AppSettings.fastMode set, 5 becomes 20,
     * while without it 5 is kept.
     */
    public static void setSleepTime(int newValue) {

        if (newValue < 20
                && AppSettings.fastMode) {

            newValue = 20;
        }

        CrossRefClient.sleepTime = newValue;
    }

    /**
     * Only the request timestamp is set here; articlesByDoi stays null until resetState or
     * exportResults runs, so getArticle before that would throw a NullPointerException.
     */
    public CrossRefClient() {
        lastRequestTime = System.currentTimeMillis();
    }

    /**
     * Clears every statistic and the cache so that each export starts from scratch; nextCursor
     * goes back to null so no cursor from an earlier run is reused.
     */
    public final void resetState() {

        this.articlesByDoi = new TreeMap<String, WosRecord>();
        this.processedCount = 0;
        this.requestCount = 0;
        this.totalResults = 0;
        this.nextCursor = null;
        this.maxYear = 1000;
        this.minYear = 3000;
        this.zeroCitations = 0;
        this.oneCitation = 0;
        this.twoCitations = 0;
        this.threeCitations = 0;
        this.fourCitations = 0;
        this.fiveOrMoreCitations = 0;
        this.recordsWithReferences = 0;
        this.validReferences = 0;
        this.invalidReferences = 0;
    }

    /**
     * Builds a single-work URL from a base that can be overridden with the crossref.url system
     * property. For example, "DOI 10.1000/xyz" becomes the base plus "works/10.1000%2Fxyz",
     * because URLEncoder also encodes the slash. If encoding fails, the input is returned
     * unchanged.
     */
    private static String buildDoiUrl(String doi) {

        String url = doi;

        try {

            // replaceAll removes every "DOI " in the string, not just the leading one.
            if (doi.startsWith("DOI ")) {

                doi = doi.replaceAll("DOI ", "");
            }

            // UTF-8 is a charset every JVM must support, so the catch below is not expected to run
            // in practice.
            url = System.getProperty("crossref.url", "https://api.crossref.org/") + "works/" + URLEncoder.encode(doi, "UTF-8");

        } catch (UnsupportedEncodingException e) {

            System.err.println("CrossRef(146): " + e.getMessage());
        }

        return url;
    }

    /**
     * Returns the whole response body, each line followed by a newline, or null on any I/O,
     * interruption or URI syntax error; every caller treats null as a failed request.
     */
    private String fetchUrl(String url) {

        try {

            // Runs of whitespace in query text are turned into %20, since new URI rejects raw
            // spaces; for example, "query.title=deep learning" becomes
            // "query.title=deep%20learning".
            url = url.replaceAll("\\s+", "%20");
            URI uri = new URI(url);
            URL crossref = uri.toURL();
            StringBuilder builder = new StringBuilder();

            try (BufferedReader reader = new BufferedReader(new InputStreamReader(crossref.openStream()))) {
                this.requestCount++;

                String line;

                while ((line = reader.readLine()) != null) {

                    builder.append(line + "\n");
                }
            }

            // Keep at least 20 ms between requests
            long timeLapse = 0L;

            // The gap is measured after the download finishes. For example, if the last request
            // ended at 1000 ms and this one at 1012 ms, the thread sleeps 8 ms; a download that
            // took 20 ms or more needs no sleep.
            if ((timeLapse = System.currentTimeMillis() - lastRequestTime) < 20L) {

                Thread.sleep(20L - timeLapse);
            }

            // Updated only on the success path, so a failed request leaves the previous timestamp
            // in place.
            lastRequestTime = System.currentTimeMillis();
            return builder.toString();

        } catch (IOException | InterruptedException e) {

            System.err.println("\nCrossRef(207): Resource not found. " + e.getMessage());

        } catch (URISyntaxException ex) {
            Logger.getLogger(CrossRefClient.class.getName()).log(Level.SEVERE, null, ex);
        }

        return null;
    }

    private String fetchByDoi(String doi) {

        return fetchUrl(buildDoiUrl(doi));
    }

    /**
     * A query that starts with "journals" is appended directly to the base URL, so it must carry
     * its own path and "?"; any other query is placed after "works?". The filters and pagination
     * clause are appended as given, so they must be empty or start with "&". Rows are fixed at 10
     * per page, which is what the totalResults > 10 check in exportResults relies on.
     */
    private String fetchCursorPage(String query,
            String citationFilters,
            String paginationClause,
            String cursor) {

        var numberPerPage = "&rows=" + 10;
        var cursorClause = "&cursor=" + cursor;
        var bodyClause = "works";
        var baseUrl = System.getProperty("crossref.url", "https://api.crossref.org/");
        String url;

        if (query.startsWith("journals")) {

            url = baseUrl + query + citationFilters + paginationClause + numberPerPage + cursorClause;

        } else {

            url = baseUrl + bodyClause + "?" + query + citationFilters + paginationClause + numberPerPage + cursorClause;
        }

        System.err.println("CrossRef(256): " + url);

        return fetchUrl(url);
    }

    /**
     * Returns an empty list when the text is not valid JSON, but null when parseWorkPage sees a
     * status other than "ok"; exportResults treats both as a failed page.
     */
    private ArrayList parseWorks(String response) {

        ArrayList works = new ArrayList();

        try {

            JSONObject json = (JSONObject) jsonParser.parse(response);
            works = parseWorkPage(json);

        } catch (ParseException e) {

            System.err.println("CrossRef(282): " + e.getMessage());
        }

        return works;
    }

    /**
     * Serves cached records first. A network failure returns null and caches nothing, so a later
     * call retries. A response that fails to parse stores null under the DOI, so later calls
     * return that null without fetching again.
     */
    public final WosRecord getArticle(String doi) {

        if (articlesByDoi.containsKey(doi)) {

            return (WosRecord) articlesByDoi.get(doi);
        }

        String html = fetchByDoi(doi);

        if (html == null) {

            return null;
        }

        WosRecord article = parseArticle(html);
        articlesByDoi.put(doi, article);
        return article;
    }

    /**
     * The full response is passed on whole, because toArticle unwraps the "message" object itself.
     */
    private WosRecord parseArticle(String response) {

        WosRecord article = null;

        try {

            JSONObject json = (JSONObject) jsonParser.parse(response);
            article = toArticle(json);

        } catch (ParseException e) {

            System.err.println("CrossRef(313): " + e.getMessage());
        }

        return article;
    }

    /**
     * toReference needs the "message" wrapper of a single-work response; it reads that key without
     * checking for it.
     */
    private CitedReference parseReference(String response) {

        CitedReference reference = null;

        try {

            JSONObject json = (JSONObject) jsonParser.parse(response);
            reference = toReference(json);

        } catch (ParseException e) {

            System.err.println("CrossRef(326): " + e.getMessage());
        }

        return reference;
    }

    /**
     * Exports into outputPath/query. An existing folder is cleared only after the user answers
     * with something starting with "Y"; any file that cannot be deleted stops the export before
     * any request is made. After the pages are fetched, the statistics are formatted into report.
     */
    public final void exportResults(String query,
            String citationFilters,
            String paginationClause,
            String outputPath) {

        this.resetState();

        File folder;

        if ((folder = new File(outputPath + File.separator + query)).exists() == false) {

            if (folder.mkdirs() == false) {

                JOptionPane.showMessageDialog(null, "Errors in creating " + folder + ".");
                return;
            }

        } else {

            String overWrite = JOptionPane.showInputDialog(
                    null,
                    "The directory exists. Overwrite: Yes/No?",
                    "Yes");

            // Cancelling the dialog returns null, which is handled the same way as answering "No".
            if (overWrite == null || overWrite.toUpperCase().startsWith("Y") == false) {

                return;
            }

            // listFiles does not look into subfolders, so a subfolder that is not empty fails to
            // delete and appears in the failure list.
            File[] files = folder.listFiles();
            ArrayList failures = new ArrayList();

            for (File file : files) {

                if (file.delete() == false) {

                    failures.add(file.getName());
                }
            }

            if( failures.size() > 0 ){
                
                StringBuffer cache = new StringBuffer();
                cache.append("Please remove the following files manually, then try again:\n");
                
                for( Object name: failures ){
                    
                     cache.append((String)name);
                     cache.append("\n");
                }
                
                JOptionPane.showMessageDialog(null, cache.toString());
                return;
            }
        }

        // The absolute path is used for both the batch files and the "Files saved at" line of the
        // report.
        outputPath = folder.getAbsolutePath();
        
        long start = System.currentTimeMillis();
        // "*" asks CrossRef to start deep paging; the next-cursor from this response drives the
        // loop below.
        String response = this.fetchCursorPage(query, citationFilters, paginationClause, "*");

        int recordGroupIndex = 0;
        // A failed first request still produces batch "0", written from an empty list.
        ArrayList records = response == null ? null : parseWorks(response);

        if (records == null) {

            records = new ArrayList();
        }

        // Batches are named by a running index: "0" for the first page, then "1", "2" and so on.
        WosRecord.exportRecords(records, outputPath, String.valueOf(recordGroupIndex++));

        records.clear();
        long timeConsumed = 0;

        System.err.println("CrossRef(418): Total Results: " + this.totalResults);

        // With 10 rows per page, a total of 10 or fewer fits on the first page, so no further
        // requests are made.
        if (this.totalResults > 10) {

            // The loop ends when there is no cursor, when a page fails, or when the number of
            // distinct cached DOIs reaches the total CrossRef reported.
            while (this.nextCursor != null) {

                response = this.fetchCursorPage(query, citationFilters, paginationClause, nextCursor);
                ArrayList page = response == null ? null : parseWorks(response);

                if (page == null) {

                    break;
                }

                // The list is cleared after each export, so each batch file holds exactly one
                // page; the break above skips the clear on the last page, which does not matter
                // because records is not used again.
                records.addAll(page);
                WosRecord.exportRecords(records, outputPath, String.valueOf(recordGroupIndex++));

                if (this.articlesByDoi.size() == this.totalResults) {

                    break;
                }

                records.clear();
            }
        }

        timeConsumed = System.currentTimeMillis() - start;
        int validReferencesPercentage = 0;
        // Integer division truncates the percentage: 7 records with references out of 30 gives 23.
        // The guard avoids dividing by zero when nothing was found.
        int referencingPercentage = this.totalResults > 0 ? (this.recordsWithReferences * 100) / this.totalResults : 0;

        // This guard also prevents a division by zero in the valid-reference percentage; when it
        // fails, the report prints that share as 0%.
        if (this.recordsWithReferences > 0 && validReferences + invalidReferences > 0) {

            // For example, 45 valid and 15 invalid references give 4500 / 60 = 75.
            validReferencesPercentage = (validReferences * 100) / (validReferences + invalidReferences);
            report = "Query: " + query
                    + "\nTime Span: " + this.minYear + " - " + this.maxYear
                    + "\nRelevant Records on CrossRef: " + this.totalResults + " (Retrieved: " + this.articlesByDoi.size() + ")"
                    + "\nCitation Distributions: \n\tTC\tFrequency\n\t"
                    + "5+\t" + this.fiveOrMoreCitations
                    + "\n\t4\t" + this.fourCitations
                    + "\n\t3\t" + this.threeCitations
                    + "\n\t2\t" + this.twoCitations
                    + "\n\t1\t" + this.oneCitation
                    + "\n\t0\t" + this.zeroCitations
                    + "\n\nRecords with References: " + this.recordsWithReferences + " (" + referencingPercentage + "%)"
                    + "\nReferences in Total: " + (validReferences + invalidReferences)
                    + "\nValid References: " + validReferences + " (" + validReferencesPercentage + "%)"
                    + "\nFiles saved at: " + outputPath
                    + "\nAPI requests: " + this.requestCount
                    + "\nSleep time: " + sleepTime
                    + "\nTime taken: " + ((float) timeConsumed) / 1000 + " seconds";

        } else {

            report = "Query: " + query
                    + "\nTime Span: " + this.minYear + " - " + this.maxYear
                    + "\nRelevant Records on CrossRef: " + this.totalResults + " (Retrieved: " + this.articlesByDoi.size() + ")"
                    + "\nCitation Distributions: \n\tTC\tFrequency\n\t"
                    + "5+\t" + this.fiveOrMoreCitations
                    + "\n\t4\t" + this.fourCitations
                    + "\n\t3\t" + this.threeCitations
                    + "\n\t2\t" + this.twoCitations
                    + "\n\t1\t" + this.oneCitation
                    + "\n\t0\t" + this.zeroCitations
                    + "\n\nRecords with References: " + this.recordsWithReferences + " (" + referencingPercentage + "%)"
                    + "\nReferences in Total: " + (validReferences + invalidReferences)
                    + "\nValid References: " + validReferences + " (0%)"
                    + "\nFiles saved at: " + outputPath
                    + "\nAPI requests: " + this.requestCount
                    + "\nSleep time: " + sleepTime
                    + "\nTime taken: " + ((float) timeConsumed) / 1000 + " seconds";
        }
    }

    /**
     * Maps one CrossRef work onto a WosRecord; the trailing comments give each source key and its
     * target field. The "message" wrapper is removed when present, so this handles both a
     * single-work response and a bare item from a page. Besides building the record, it updates
     * the citation histogram, the year bounds and the reference counters, and it can send extra
     * requests to resolve references.
     */
    private WosRecord toArticle(JSONObject json) {

        WosRecord article = new WosRecord();

        if (json.containsKey("message")) {

            json = (JSONObject) json.get("message");
        }

        Set set = json.keySet();   // Field mappings:

        if (set.contains("reference-count")) {       // reference-count | references

            // json-simple parses JSON integers as Long, hence the cast through Long before
            // intValue.
            int references = ((Long) json.get("reference-count")).intValue();
            article.setReferenceCount(String.valueOf(references));
        }

        if (set.contains("issue")) {

            article.issue2 = (String) json.get("issue");    // issue | issue2
        }

        if (set.contains("type")) {

            String type = (String) json.get("type");    // type | documentType

            // Only "journal-article" is renamed; every other CrossRef type is kept as it is.
            if (type.equals("journal-article")) {

                type = "Article";
            }

            article.documentType = type;
        }

        if (set.contains("short-container-title")) {

            JSONArray array = (JSONArray) json.get("short-container-title");  // short-container-title | isoJournalAbbrev

            if (array != null && array.size() > 0) {

                article.isoJournalAbbrev = (String) array.get(0);
            }
        }

        if (set.contains("DOI")) {

            String doi = (String) json.get("DOI"); // DOI | doi2
            article.doi2 = doi;
            article.setAccession("CROSSREF:" + doi); // DOI | accession
        }

        String page = (String) json.get("page");       // page | pageCount, beginPage, endPage

        // Needs a hyphen after the first character. "123-130" gives a begin page of 123, an end
        // page of 130 and a page count of 8.
        if (page != null && page.indexOf("-") > 0) {

            String[] pages = page.split("-");
            String beginPage = pages[0];
            String endPage = pages[1];

            try {

                int pageCount = Integer.parseInt(endPage) - Integer.parseInt(beginPage) + 1;
                article.setBeginPage(beginPage);
                article.setEndPage(endPage);
                article.pageCount = String.valueOf(pageCount);

            } catch (NumberFormatException e) {

                // For non-numeric ranges, the string is split on a hyphen, comma, whitespace or
                // plus, and letters before the digits are stripped. For example, "e12-e20" fails
                // parseInt, then "e12" becomes "12", which is stored as pageCount while the begin
                // and end pages stay unset.
                pages = page.split("[-,\\s+]");
                beginPage = pages[0].replaceAll("[a-zA-Z]+([0-9]+)", "$1");
                article.pageCount = beginPage;
                System.err.println("CrossRef(707): Page: " + page + " => " + beginPage);
            }
        }

        if (set.contains("is-referenced-by-count")) {    // is-referenced-by-count | timesCited

            int timesCited = ((Long) json.get("is-referenced-by-count")).intValue();
            article.setTimesCited(String.valueOf(timesCited));

            // Negative counts fall through to the default case and are not counted in any bucket.
            if (timesCited >= 5) {

                this.fiveOrMoreCitations++;

            } else {

                switch (timesCited) {

                    case 4: {
                        this.fourCitations++;
                        break;
                    }
                    case 3: {
                        this.threeCitations++;
                        break;
                    }
                    case 2: {
                        this.twoCitations++;
                        break;
                    }
                    case 1: {
                        this.oneCitation++;
                        break;
                    }
                    case 0: {
                        this.zeroCitations++;
                        break;
                    }
                    default:
                        break;
                }
            }
        }

        if (set.contains("title")) {

            JSONArray array = (JSONArray) json.get("title"); // title | volume

            if (array.size() > 0) {

                article.volume = (String) array.get(0);
            }
        }

        if (set.contains("volume")) {

            article.volume2 = (String) json.get("volume"); // volume | volume2
        }

        // An entry with both family and given names is used directly. With only a given name, it
        // is used only when it splits into exactly two tokens, read as "first last": given "X Y"
        // gives last name Y and first name X. Every other entry is dropped.
        if (set.contains("author")) {

            JSONArray array = (JSONArray) json.get("author");   // author | authors

            ArrayList<RecordAuthor> authors = new ArrayList<>();

            for (int i = 0; i < array.size(); i++) {

                JSONObject obj = (JSONObject) array.get(i);

                String family = (String) obj.get("family");
                String given = (String) obj.get("given");

                if (family == null || given == null) {

                    if (given != null) {

                        String[] names = given.split("\\s+");

                        if (names.length == 2) {

                            RecordAuthor author = new RecordAuthor();
                            author.setLastName(names[1]);
                            author.setFirstName(names[0]);
                            authors.add(author);
                        }
                    }

                } else {

                    RecordAuthor author = new RecordAuthor();
                    author.setLastName(family);
                    author.setFirstName(given);
                    authors.add(author);
                }
            }

            article.authors = authors;
        }

        if (set.contains("ISSN")) {

            JSONArray array = (JSONArray) json.get("ISSN");

            // The first ISSN goes to issn; a second one becomes eissn only when there are exactly
            // two.
            article.issn = (String) array.get(0);

            if (array.size() == 2) {

                article.eissn = (String) array.get(1);
            }
        }

        // An absent "issued" key skips both lookups. The fallback to "created" runs only when
        // "issued" exists but does not yield a year; for example, date-parts [[null]] casts to a
        // null Long and intValue throws.
        try {

            if (json.containsKey("issued")) {     // issued | year

                int year = ((Long) ((JSONArray) ((JSONArray) ((JSONObject) json.get("issued")).get("date-parts")).get(0)).get(0)).intValue();
                article.year = String.valueOf(year);

                if (year > this.maxYear) {

                    this.maxYear = year;
                }

                if (year < this.minYear) {

                    this.minYear = year;
                }
            }

        } catch (Exception e) {

            if (json.containsKey("created")) {

                JSONArray array = (JSONArray) ((JSONObject) json.get("created")).get("date-parts");

                try {

                    int year = ((Long) ((JSONArray) array.get(0)).get(0)).intValue();
                    article.year = String.valueOf(year);

                    if (year > this.maxYear) {

                        this.maxYear = year;
                    }

                    if (year < this.minYear) {

                        this.minYear = year;
                    }

                } catch (Exception e1) {

                    System.err.println("CrossRef(829): " + (String) json.get("DOI"));
                }
            }
        }

        // A record counts as having references as soon as the key is present, even if the array is
        // empty.
        if (set.contains("reference")) {

            this.recordsWithReferences++;
            JSONArray array = (JSONArray) json.get("reference");    // reference | references

            ArrayList<CitedReference> references = new ArrayList<>();

            for (int i = 0; i < array.size(); i++) {

                JSONObject obj = (JSONObject) array.get(i);
                Set keys = obj.keySet();
                CitedReference reference = new CitedReference();
                // Set when the reference came from the cache or from a fetched record; otherwise
                // the entry's own fields are parsed below.
                boolean resolved = false;

                // A reference with a DOI is taken from the cache, or fetched
                // from the CrossRef API when its own record is sparse or unstructured.
                if (keys.contains("DOI")) {

                    String doi = (String) obj.get("DOI");
                    reference.doi = doi;

                    if (this.articlesByDoi.containsKey(doi)) {

                        // A cached citing record is turned into a reference without any request.
                        reference = ((WosRecord) this.articlesByDoi.get(doi)).toReference();
                        resolved = true;

                    } else if (keys.size() <= 8 || keys.contains("unstructured")) {

                        String response = fetchByDoi(doi);

                        if (response != null) {

                            // parseReference can return null here; such an entry is then skipped
                            // below without being counted as either valid or invalid.
                            reference = parseReference(response);
                            resolved = true;
                        }
                    }
                }

                // Also reached when the DOI fetch failed, so the entry's own fields are the
                // fallback.
                if (!resolved) {

                    if (keys.contains("author")) {          // author | author

                        String author = (String) obj.get("author");

                        // Two initials such as "J. K." are merged into "JK", and the remaining
                        // periods are removed. "Smith J. K." becomes "Smith JK", which splits into
                        // ["Smith", "JK"].
                        author = author.replaceAll("(\\w{1})\\.\\s(\\w{1})\\.", "$1$2").replaceAll("\\.", "");

                        String[] authorNames = author.split("[-\\s+]");

                        if (authorNames.length == 2) {

                            // A short first token is taken as initials: "J. Smith" becomes "J
                            // Smith" and then "Smith J". A longer first token is taken as the last
                            // name, and only the first letter of the next token is kept, so "Smith
                            // JK" becomes "Smith J".
                            if (authorNames[0].length() <= 2) {  // Initials first

                                String shortName = authorNames[1] + " ";  // Last Name

                                if (authorNames[0].length() > 0) {

                                    shortName += authorNames[0];
                                }

                                reference.setAuthor(shortName);

                            } else {

                                String shortName = authorNames[0] + " ";  // Last Name

                                if (authorNames[1].length() > 0) {

                                    shortName += authorNames[1].substring(0, 1);
                                }

                                reference.setAuthor(shortName);
                            }

                        } else if (authorNames.length == 3) {

                            // Three tokens become the last name plus two initials: "Smith John
                            // Paul" gives "Smith JP".
                            String shortName = author;

                            // Avoid abbreviating American Psychiatric Association
                            if (!author.equals("American Psychiatric Association")) {

                                shortName = authorNames[0] + " ";  // Last Name

                                if (authorNames[1].length() > 0) {

                                    shortName += authorNames[1].substring(0, 1);
                                }

                                if (authorNames[2].length() > 0) {

                                    shortName += authorNames[2].substring(0, 1);
                                }
                            }

                            reference.setAuthor(shortName);

                        } else {

                            // Any other token count keeps the whole cleaned string as the author.
                            reference.setAuthor(author);
                        }
                    }

                    if (keys.contains("year")) {  // year | year

                        String year = (String) obj.get("year");

                        // Keeps the first four characters, so "2004a" becomes "2004".
                        if (year != null && year.length() > 4) {

                            year = year.substring(0, 4);
                        }

                        reference.year = year;
                    }

                    // "---" marks that no title was found; journal-title is preferred over
                    // volume-title, and volume-title over series-title.
                    String journalName = "---";

                    if (keys.contains("journal-title")) {

                        journalName = (String) obj.get("journal-title");

                    } else if (keys.contains("volume-title")) {

                        journalName = (String) obj.get("volume-title");

                    } else if (keys.contains("series-title")) {

                        journalName = (String) obj.get("series-title");
                    }

                    if (!journalName.equals("---")) {

                        // Commas and periods are removed, so "J. Appl. Phys." becomes "J Appl
                        // Phys".
                        journalName = journalName.replaceAll(",", "").replaceAll("\\.", "");
                        reference.setSource(journalName);

                        if (keys.contains("volume")) {

                            reference.volume = (String) obj.get("volume");  // volume | volume

                        } else {

                            // Volume and page default to "0" only when a source title exists;
                            // without one, both stay unset.
                            reference.volume = "0";
                        }

                        if (keys.contains("first-page")) { // first-page | page

                            String firstPage = (String) obj.get("first-page");
                            // Letters before the digits are stripped, so "S12" becomes "12".
                            firstPage = firstPage.replaceAll("[a-zA-Z]+([0-9]+)", "$1");
                            reference.page = firstPage;

                        } else {

                            reference.page = "0";
                        }
                    }
                }

                if (reference != null) {

                    // validate decides whether the reference is kept or only counted as invalid;
                    // each kept reference has fallbackAuthor set to the citing record's DOI.
                    if (reference.validate()) {

                        reference.fallbackAuthor = (String) json.get("DOI");
                        references.add(reference);
                        this.validReferences++;

                    } else {

                        this.invalidReferences++;
                    }
                }
            }

            article.addReferences(references);
        }

        JSONArray array;

        // Read without checking the key set, because get returns null for an absent key and the
        // null check covers that case.
        if ((array = (JSONArray) json.get("container-title")) != null
                && array.size() > 0) {       // container-title | issue

            article.issue = (String) array.get(0);
        }

        if (set.contains("subject")) { // subject | scienceCategories

            array = (JSONArray) json.get("subject");

            StringBuilder categories = new StringBuilder();

            // Subjects are joined with "; " and no trailing separator, so ["A", "B"] becomes "A;
            // B".
            for (int i = 0; i < array.size(); i++) {

                categories.append((String) array.get(i));

                if (i < array.size() - 1) {

                    categories.append("; ");
                }
            }

            article.scienceCategories = categories.toString();
        }

        return article;
    }

    /**
     * Builds a cited reference from a single-work response, which must contain "message". The
     * first page number is kept with letters stripped, so "e101-e110" gives "101". The title goes
     * to journal and the first container-title to source.
     */
    private static CitedReference toReference(JSONObject json) {

        CitedReference reference = new CitedReference();

        json = (JSONObject) json.get("message");       // message | *
        Set set = json.keySet();                // Field mappings:

        if (set.contains("DOI")) {                     // doi | reference.doi

            reference.doi = (String) json.get("DOI");
        }

        String page = (String) json.get("page");     // page | reference.page

        if (page != null) {                                              // first page only
            reference.page = page.split("-")[0].replaceAll("[a-zA-Z]+([0-9]+)", "$1");
        }

        if (set.contains("title")) {

            JSONArray array = (JSONArray) json.get("title"); // title | reference.journal

            if (array.size() > 0) {

                reference.journal = (String) array.get(0);
            }
        }

        if (set.contains("volume")) {

            reference.volume = (String) json.get("volume"); // volume | volume
        }

        if (set.contains("author")) {

            JSONArray array = (JSONArray) json.get("author");           // author | author

            // The loop stops at the first author that yields a name, so a reference carries a
            // single author in short form.
            for (int i = 0; i < array.size(); i++) {

                JSONObject obj = (JSONObject) array.get(i);

                String family = (String) obj.get("family");
                String given = (String) obj.get("given");

                if (family == null || given == null) {

                    if (given != null) {

                        String[] names = given.split("\\s+");

                        if (names.length == 2) {

                            RecordAuthor author = new RecordAuthor();
                            author.setLastName(names[1]);
                            author.setFirstName(names[0]);
                            reference.setAuthor(author.toShortName());
                            break;    // Single Author for reference
                        }
                    }

                } else {

                    RecordAuthor author = new RecordAuthor();
                    author.setLastName(family);
                    author.setFirstName(given);
                    reference.setAuthor(author.toShortName());
                    break;  // Single Author for reference
                }
            }

        }

        try {

            // The year comes from the first part of issued date-parts; if any step fails, the
            // created date is tried instead.
            reference.year = String.valueOf(((Long) ((JSONArray) ((JSONArray) ((JSONObject) json.get("issued")).get("date-parts")).get(0)).get(0)).intValue());

        } catch (Exception e) {

            if (json.containsKey("created")) {

                reference.year = String.valueOf(((Long) ((JSONArray) ((JSONArray) ((JSONObject) json.get("created")).get("date-parts")).get(0)).get(0)).intValue());

            } else {

                System.err.println("CrossRef(964): Year: " + (String) json.get("DOI"));
            }
        }

        JSONArray array;

        if ((array = (JSONArray) json.get("container-title")) != null
                && array.size() > 0) {       // container-title | source

            reference.setSource((String) array.get(0));

        }

        return reference;
    }

    /**
     * Returns null when a status is present and is not "ok"; a response with no status is
     * processed. Each page overwrites totalResults and, when a next-cursor is present, replaces
     * nextCursor with a URL-encoded copy so it can be appended as a query parameter.
     */
    private ArrayList parseWorkPage(JSONObject json) {

        ArrayList articles = new ArrayList();

        if (json.containsKey("status")) {

            String status = (String) json.get("status");

            if (!status.equals("ok")) {

                System.err.println("CrossRef(1111): status:" + status);
                return null;
            }
        }

        json = (JSONObject) json.get("message");

        if (json.containsKey("total-results")) {

            totalResults = ((Long) json.get("total-results")).intValue();
        }

        if (json.containsKey("next-cursor")) {

            this.nextCursor = (String) json.get("next-cursor");

            try {

                this.nextCursor = URLEncoder.encode(nextCursor, "UTF-8");

            } catch (UnsupportedEncodingException e) {

                System.err.println("CrossRef(1129): " + e.getMessage());
            }
        }

        if (json.containsKey("items")) {
            JSONArray list = (JSONArray) json.get("items");

            int len = list.size();

            for (int i = 0; i < len; i++) {

                JSONObject item = (JSONObject) list.get(i);
                // Each item is added to the page list even if its DOI is already cached; the cache
                // keeps the first record seen for a DOI.
                WosRecord article = toArticle(item);
                articles.add(article);

                String doi = article.doi2;

                if (!this.articlesByDoi.containsKey(doi)) {

                    this.articlesByDoi.put(doi, article);
                }
            }
        }

        return articles;
    }

}
