/*
 * Downloads paper records from the MAG REST service page by page and writes them to an output
 * directory. download first posts the query to calchistogram to read the total count, optionally
 * asks the user to confirm, then requests count / pageSize full pages and one remainder page from
 * evaluate, passing each reply to parseRecords and exporting the resulting WosRecord objects.
 * While parsing, each record's reference ids are resolved by fetchCits through a further evaluate
 * request, backed by citedRefCache and invalidRefIds. Citation contexts collect in
 * pendingContexts, which writeContexts appends to citation_contexts.tsv after each exported page.
 * configureOutput and the public query field must both be set before download.
 */
package unnamed;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import javax.swing.JOptionPane;
import org.apache.log4j.Logger;
import org.apache.log4j.varia.NullAppender;
import org.apache.http.HttpResponse;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * For fetching citation records data from MAG Evaluate RESTful API
 */
public final class MagCitationFetcher {

    /**
     * Static, so it is shared by all instances; each constructor replaces it with the environment
     * variable's value (null when unset), and it is sent as the subscription key header of every
     * request.
     */
    private static String apiKey = "****";
    /**
     * Incremented by both request methods; a dot is printed every 10 requests and a line break
     * every 100.
     */
    private int requestCount;
    /**
     * Pause after each evaluate reply, in milliseconds.
     */
    private int evaluateDelayMillis;
    private int defaultPageSize;
    /**
     * Pause after each calchistogram reply, ten times longer than the evaluate pause.
     */
    private int calcDelayMillis;
    /**
     * Expression sent as-is to calchistogram; download appends paging and attributes to it for
     * evaluate, for example query + "&count=334&offset=0" + attributes.
     */
    public String query;
    /**
     * Turns the zero-based month index computed in parseRecords into the text stored on each
     * record.
     */
    private MonthCodec monthNames;
    private int pageSize;
    /**
     * Start position of the next page; download advances it by pageSize after each non-empty full
     * page.
     */
    private int offset;
    private String currentQuery;
    private String outputDir;
    /**
     * Context lines of the form "paperId\trefId\ttext" gathered across all records of a page until
     * writeContexts writes and clears them.
     */
    private ArrayList pendingContexts;
    /**
     * Replaced on each parseRecords call and cleared for each entity, so it holds only the current
     * record's contexts.
     */
    private ArrayList contextLines;
    /**
     * Both counters are reported at the end of download and are never reset, so they keep adding
     * up across calls.
     */
    private int recordsWithContexts;
    private int totalRecords;
    private LensClient store;
    /**
     * Maps a reference's MAG id to its valid CitedReference so repeated ids need no new request;
     * download appends it to cache.tsv and then clears it.
     */
    private Map citedRefCache;
    /**
     * Ids whose reference failed validation; fetchCits never requests them again during the same
     * run.
     */
    private Set invalidRefIds;
    /**
     * True when the environment variable holds a key; the constructor continues either way.
     */
    public boolean hasApiKey;

    public MagCitationFetcher() {
        // Gives the log4j root logger an appender that discards output, so the libraries' log
        // calls have somewhere to go.
        NullAppender listener = new NullAppender();
        Logger configManager = Logger.getRootLogger();
        configManager.addAppender(listener);

        // The assignment and the null test are one step: apiKey takes the variable's value even
        // when it is null.
        if ((apiKey = System.getenv("MicrosoftAcademicGraph")) == null) {
            hasApiKey = false;
        } else {
            hasApiKey = true;
        }

        this.requestCount = 0;
        this.evaluateDelayMillis = 1000;  //1 second
        this.defaultPageSize = 334;
        this.calcDelayMillis = 10 * 1000; //10 seconds
        this.query = "";
        this.totalRecords = 0;
        this.recordsWithContexts = 0;
        this.monthNames = new MonthCodec();
        this.pendingContexts = new ArrayList();
        this.citedRefCache = new HashMap();
        this.invalidRefIds = new HashSet();

        try {
            // A global setting is changed before the client is built; a QueryException is only
            // printed, which leaves store null.
            AppSettings.fastMode = false;
            this.store = new LensClient(CsvConversionPanel.MODE_SCHOLARLY);
        } catch (QueryException qe) {
            System.err.println("AK(123): " + qe.getMessage());
        }
    }

    /**
     * Send the query to the calchistogram REST service
     *
     * @return JSON str
     */
    private String requestCalcHistogram(String url) {
        // try-with-resources closes the HTTP client on every return. The base URL can be replaced
        // through the mag.url system property, and the query text is posted as the form body
        // unchanged.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            URI uri = new URIBuilder(System.getProperty("mag.url", "https://api.labs.cognitive.microsoft.com/academic/v1.0/") + "calchistogram").build();

            HttpPost request = new HttpPost(uri);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            request.setHeader("Ocp-Apim-Subscription-Key", apiKey);

            request.setEntity(new StringEntity(url));
            HttpResponse response = httpClient.execute(request);
            
            //progress feedback
            this.requestCount++;
            if (this.requestCount % 10 == 0) {
                System.err.print(".");
            }

            if (this.requestCount % 100 == 0) {
                System.err.print("\n");
            }

            // A null response gives null, which download treats as zero records found.
            if (response == null) {
                return null;
            }

            InputStream stream = response.getEntity().getContent();
            InputStreamReader dr = new InputStreamReader(stream, "UTF-8");
            BufferedReader br = new BufferedReader(dr);

            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                // Lines are trimmed and joined with no separator, so the result is one line of
                // JSON text.
                sb.append(line.trim());
            }

            br.close();
            dr.close();
            stream.close();
            // Throttles histogram calls. The wait happens after the body has been read, and an
            // interrupt during it returns null instead of the body.
            Thread.sleep(this.calcDelayMillis);

            return sb.toString();
        } catch (IOException | InterruptedException | URISyntaxException ex) {
            System.err.println("AK(172): " + ex.getMessage());
            return null;
        }
    }

    /**
     * Stores the paging settings and output directory for download. Returns false only when the
     * path does not exist and mkdirs fails; any existing path returns true without further checks.
     */
    public final boolean configureOutput(int pageSize, int offset, String outputDir) {
        this.pageSize = pageSize;
        this.offset = offset;
        this.outputDir = outputDir;
        File dir = new File(this.outputDir);
        if (!dir.exists()) {
            if (dir.mkdirs()) {
                System.err.println("AK(329): " + this.outputDir + " is created successfully.");
                return true;
            } else {
                System.err.println("AK(324): Failed to create " + this.outputDir + ". Create it manually and try again.");
                return false;
            }
        }
        return true;
    }

    public final String download(boolean prompt) {
        long timeStart = System.currentTimeMillis(); // timing
        StringBuilder builder = new StringBuilder();
        // Ordering by CC descending gives every page request the same sort order, so successive
        // offsets walk through one ranked list.
        String attributes = "&attributes=Pt,Id,AA.AuN,AA.S,AA.AfN,Y,Ti,Y,D,VFN,V,I,FP,LP,DOI,CC,F.FN,RId,CitCon";
        attributes += "&orderby=CC:desc";
        // Despite its name, this holds the JSON reply of the histogram call, which countEntities
        // reads for num_entities.
        String url = requestCalcHistogram(query);
        int count = (url == null) ? 0 : countEntities(url);
        if (count == 0) {
            String msg = "AK(355): The search query didn't find anything. Check your query and try again.";
            System.err.println(msg);
            return msg;
        }
        // Index 1 is "Stop". Closing the dialog returns JOptionPane.CLOSED_OPTION (-1), which also
        // lets the download continue.
        if (prompt) {
            Object[] options = {"Continue", "Stop"};
            int n = JOptionPane.showOptionDialog(null,
                    "There are a total of " + count + " records available. Shall we proceed to download?",
                    "Continue or Stop",
                    JOptionPane.YES_NO_OPTION,
                    JOptionPane.QUESTION_MESSAGE,
                    null,
                    options,
                    options[0]);
            if (n == 1) {
                System.err.println("AK(372): OK. Stopped.");
                return "Aborted.";
            }
        }

        // pageSize must be positive, because zero makes this division throw. With count 1000 and
        // pageSize 334 there are 2 full pages and a remainder of 332, requested at offset,
        // offset+334 and offset+668.
        int pages = count / this.pageSize;
        int rem = count % this.pageSize;
        String paging = "&count=" + this.pageSize + "&offset=" + this.offset;

        //page through 
        for (int i = 0; i < pages; i++) {
            currentQuery = query + paging + attributes;
            ArrayList records = parseRecords(requestEvaluate(currentQuery));
            // An empty page, from a failed request or a reply without entities, leaves offset
            // unchanged, and the loop still makes its fixed number of passes.
            if (!records.isEmpty()) {
                // Full pages are named after the offset they started from.
                String timestamp = String.valueOf(this.offset);
                WosRecord.exportRecords(records, this.outputDir, timestamp);
                //citation contexts
                writeContexts(this.outputDir);
                System.err.println("AK(393): ###############################");
                System.err.println("AK(394): query used: " + currentQuery);
                System.err.println("AK(395): page size: " + this.pageSize + "\toffset: " + this.offset);
                //increment the offset and build a new query
                this.offset += this.pageSize;
                paging = "&count=" + this.pageSize + "&offset=" + this.offset;

                builder.append("Query: " + currentQuery + "\n");
                // offset has already been advanced, so subtracting pageSize reports the offset
                // this page used.
                builder.append("Page Size: " + this.pageSize + "\tOffset: " + (this.offset - this.pageSize) + "\n");
            }
        }

        //remainder
        if (rem > 0) {
            // The remainder uses the offset left by the full pages and does not advance it
            // afterwards.
            paging = "&count=" + rem + "&offset=" + this.offset;
            currentQuery = query + paging + attributes;
            ArrayList records = parseRecords(requestEvaluate(currentQuery));
            if (!records.isEmpty()) {
                // Stamped with the current time plus the remainder size, so it does not match the
                // offset-based names of full pages.
                String timestamp = System.currentTimeMillis() + "_" + String.valueOf(rem);
                WosRecord.exportRecords(records, this.outputDir, timestamp);
                //citation contexts
                writeContexts(this.outputDir);
                System.err.println("AK(415): ###############################");
                System.err.println("AK(416): query used: " + currentQuery);
                System.err.println("AK(417): page size: " + rem + "\toffset: " + this.offset);

                builder.append("Query: " + currentQuery + "\n");
                builder.append("Page Size: " + rem + "\tOffset: " + this.offset + "\n");
            }
        }

        //cache
        if (!citedRefCache.isEmpty()) {
            // Opened in append mode, so each download adds lines of "id\tCitedReference text" to
            // an existing cache.tsv.
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputDir + File.separator + "cache.tsv", true), StandardCharsets.UTF_8))) {
                for (Object key : citedRefCache.keySet()) {
                    bw.write(key + "\t"
                            + ((CitedReference) citedRefCache.get(key)).toString()
                            + "\n");
                }
                bw.flush();
                bw.close();
                System.err.println("AK(467): [MAG ID, CitedRef] saved to cache.tsv in " + outputDir);
                // Cleared only after the write succeeds; on an IOException the entries stay in
                // memory.
                citedRefCache.clear();
            } catch (IOException ex) {
                System.err.println("AK(470): " + ex.getMessage());
            }
        }
        
        //invalid refs ids
        if (!invalidRefIds.isEmpty()) {
            try {
                // Also opened in append mode, with one id per line.
                BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(outputDir + File.separator + "InvalidRefIDs.tsv", true), StandardCharsets.UTF_8));
                for (Object o : invalidRefIds) {
                    bw.write(o + "\n");
                }
                bw.flush();
                bw.close();
                System.err.println("AK(1161): [MAG ID, CitedRef] saved to InvalidRefIDs.tsv in " + outputDir);
                invalidRefIds.clear();
            } catch (IOException ex) {
                System.err.println("AK(1164): " + ex.getMessage());
            }
        }

        System.err.println("AK(432): TOTAL NUMBER OF RECORDS RETRIEVED: " + this.totalRecords);
        System.err.println("AK(433): NUMBER OF RECORDS WITH CITATION CONTEXTS: " + this.recordsWithContexts);

        //calculate time elapsed
        long elapsed = System.currentTimeMillis() - timeStart;
        // The division is done on longs before conversion, so fractions are lost: 12345 ms gives
        // 12.0 seconds.
        float totalTime = (elapsed / (long) 1000);
        System.err.println("AK(438): Time taken: " + totalTime + " seconds.\n");
        builder.append("TOTAL NUMBER OF RECORDS RETRIEVED: " + this.totalRecords + "\n");
        builder.append("NUMBER OF RECORDS WITH CITATION CONTEXTS: " + this.recordsWithContexts + "\n");
        builder.append("Time taken: " + totalTime + " seconds.\n");
        // Audible signal that the download has finished.
        Toolkit.getDefaultToolkit().beep();
        return builder.toString();
    }

    /**
     * Send HTTP request to Evaluate REST service
     *
     * @param url request body
     * @return JSON str
     */
    private String requestEvaluate(String url) {
        // Works like requestCalcHistogram but posts to the evaluate endpoint and waits the shorter
        // evaluate delay afterwards; it returns null on a null response or on an I/O, interrupt or
        // URI error.
        try (CloseableHttpClient httpClient = HttpClients.createDefault()) {
            URI uri = new URIBuilder(System.getProperty("mag.url", "https://api.labs.cognitive.microsoft.com/academic/v1.0/") + "evaluate").build();

            HttpPost request = new HttpPost(uri);
            request.setHeader("Content-Type", "application/x-www-form-urlencoded");
            request.setHeader("Ocp-Apim-Subscription-Key", apiKey);

            request.setEntity(new StringEntity(url));
            HttpResponse response = httpClient.execute(request);
            
            //progress feedback
            this.requestCount++;
            if (this.requestCount % 10 == 0) {
                System.err.print(".");
            }

            if (this.requestCount % 100 == 0) {
                System.err.print("\n");
            }

            if (response == null) {
                return null;
            }

            InputStream stream = response.getEntity().getContent();
            InputStreamReader dr = new InputStreamReader(stream, "UTF-8");
            BufferedReader br = new BufferedReader(dr);

            String line;
            StringBuilder sb = new StringBuilder();
            while ((line = br.readLine()) != null) {
                sb.append(line.trim());
            }

            br.close();
            dr.close();
            stream.close();
            Thread.sleep(this.evaluateDelayMillis);

            return sb.toString();
        } catch (IOException | InterruptedException | URISyntaxException ex) {
            System.err.println("AK(520): " + ex.getMessage());
            return null;
        }
    }

    /**
     * get total number of entities
     */
    private static int countEntities(String json) {
        // Returns 0 when num_entities is missing or the text cannot be parsed; the value is read
        // as a Long and narrowed to int.
        int numEntities = 0;
        JSONParser parser = new JSONParser();

        try {
            JSONObject root = (JSONObject) parser.parse(json);
            if (root.containsKey("num_entities")) {
                numEntities = Long.valueOf((long) root.get("num_entities")).intValue();
            }
        } catch (ParseException ex) {
            System.err.println("AK(538): " + ex.getMessage());
            
        }

        return numEntities;
    }

    /**
     * Method parses MAG json into ArrayList of WoS records.
     *
     * @param json
     * @return ArrayList of WosRecord objects
     */
    private ArrayList parseRecords(String json) {
        // A fresh list for each page; it is cleared again for each entity below.
        contextLines = new ArrayList();
        ArrayList records = new ArrayList();
        // A failed request gives an empty list, and download then exports nothing for that page.
        if (json == null) {
            return records;
        }
        JSONParser parser = new JSONParser();
        JSONObject root;
        try {
            root = (JSONObject) parser.parse(json);
            if (root.containsKey("entities")) {
                JSONArray entities = (JSONArray) root.get("entities");
                int n = entities.size();
                System.err.println("AK(556): Records Found: " + n);
                parser = new JSONParser();
                for (int i = 0; i < n; i++) {
                    JSONObject entity = (JSONObject) entities.get(i);
                    WosRecord record = new WosRecord();
                    String idStr = "";
                    // Clearing here keeps zzLine and termCounts limited to this record's contexts,
                    // while pendingContexts keeps copies for all of them.
                    contextLines.clear();

                    if (entity.containsKey("Pt")) {
                        String publicationType = "";
                        // Pt arrives as a string: 1 maps to "J", 2 to "P", 0 to "Unknown" and any
                        // other number to "Others".
                        int type = Integer.parseInt((String) entity.get("Pt"));
                        switch (type) {
                            case 0:
                                publicationType = "Unknown";
                                break;
                            case 1:
                                publicationType = "J";
                                break;
                            case 2:
                                publicationType = "P";
                                break;
                            default:
                                publicationType = "Others";
                        }
                        record.publicationType = publicationType;
                    }

                    // totalRecords counts only entities with an Id; without one, idStr stays empty
                    // and this record's context lines start with an empty field.
                    if (entity.containsKey("Id")) {
                        long id = (long) entity.get("Id");
                        record.setAccession("MAG:" + id);
                        idStr = String.valueOf(id);
                        this.totalRecords++;
                    }

                    if (entity.containsKey("AA")) {
                        JSONArray authors = (JSONArray) entity.get("AA");
                        int m = authors.size();
                        ArrayList authorList = new ArrayList();
                        for (int j = 0; j < m; j++) {
                            JSONObject drom = (JSONObject) authors.get(j);
                            if (drom.containsKey("AuId")) {
                                String id = String.valueOf(drom.get("AuId"));
                                System.err.println("Author ID: " + id);
                            }
                            // An author is kept only when S parses to a value above 0 and AuN is
                            // present; both a missing S and S of 0 drop the author.
                            int priority = 0;
                            if (drom.containsKey("S")) {
                                priority = Integer.parseInt(String.valueOf(drom.get("S")));
                            }
                            RecordAuthor author = null;
                            if (drom.containsKey("AuN")) {
                                String name = String.valueOf(drom.get("AuN"));
                                author = new RecordAuthor(name);
                            }

                            if (priority > 0 && (author != null)) {
                                authorList.add(author);
                            }
                        }
                        record.authors = authorList;
                    }
                    if (entity.containsKey("Ti")) {
                        // The title is stored in the volume field, which is the field
                        // AbstractDbInserter later writes as its "ti" text.
                        record.volume = (String) entity.get("Ti");
                    }
                    if (entity.containsKey("Y")) {
                        record.year = String.valueOf((long) entity.get("Y"));
                    }
                    if (entity.containsKey("D")) {
                        //get month text
                        String date = ((String) entity.get("D")).substring(5, 7);
                        if (date.startsWith("0")) {
                            date = date.substring(1);
                        }
                        int monthCode = Integer.parseInt(date) - 1;
                        String monthText = monthNames.getMonthName(monthCode);
                        record.publicationDateText = monthText;
                    }
                    if (entity.containsKey("VFN")) {
                        record.issue = (String) entity.get("VFN");
                    }
                    if (entity.containsKey("V")) {
                        record.volume2 = (String) entity.get("V");
                    }
                    if (entity.containsKey("I")) {
                        record.issue2 = (String) entity.get("I");
                    }
                    if (entity.containsKey("FP")) {
                        record.setBeginPage((String) entity.get("FP"));
                    }
                    if (entity.containsKey("LP")) {
                        record.setEndPage((String) entity.get("LP"));
                    }
                    if (entity.containsKey("DOI")) {
                        // The DOI is kept in doi2.
                        record.doi2 = (String) entity.get("DOI");
                    }
                    if (entity.containsKey("CC")) {
                        record.setTimesCited(String.valueOf((long) entity.get("CC")));
                    }
                    if (entity.containsKey("F")) {
                        ArrayList keywordsList = new ArrayList();
                        JSONArray keywords = (JSONArray) entity.get("F");
                        int x = keywords.size();
                        for (int y = 0; y < x; y++) {
                            JSONObject kobj = (JSONObject) keywords.get(y);
                            if (kobj.containsKey("FN")) {
                                String keyword = (String) kobj.get("FN");
                                if (!keyword.isEmpty()) {
                                    keywordsList.add(keyword);
                                }
                            }
                        }
                        if (!keywordsList.isEmpty()) {
                            record.addKeywords(keywordsList);
                            //set wos_subject_categories in the record
                            StringBuilder sb = new StringBuilder();
                            for (Object o : keywordsList) {
                                String s = (String) o;
                                if (sb.length() > 0) {
                                    sb.append("; ");
                                }
                                sb.append(s);
                            }
                            record.wosSubjectCategories = sb.toString();
                        }
                    }
                    if (entity.containsKey("RId")) {
                        JSONArray references = (JSONArray) entity.get("RId");
                        int z = references.size();
                        // Set from the full RId list, so it can exceed the number of references
                        // fetchCits returns after dropping invalid ids.
                        record.setReferenceCount(String.valueOf(z));
                        ArrayList refs = new ArrayList();
                        //get ref ids from RId
                        for (int r = 0; r < z; r++) {
                            String refId = String.valueOf((long) references.get(r));
                            refs.add(refId);
                        }
                        // May send one extra evaluate request for this record, for the ids that
                        // are neither cached nor known to be invalid.
                        ArrayList crs = fetchCits(refs);
                        if (!crs.isEmpty()) {
                            record.addReferences(crs);
                            //build reference lines
                            record.buildReferenceLines(crs);
                        }
                    }
                    if (entity.containsKey("CitCon")) {
                        JSONObject citcon = (JSONObject) entity.get("CitCon");

                        // CitCon maps each reference id to an array of context strings; every
                        // string becomes one "paperId\trefId\ttext" line.
                        for (Object key : citcon.keySet()) {
                            String refId = (String) key;
                            JSONArray contexts = (JSONArray) citcon.get(refId);
                            int s = contexts.size();
                            for (int t = 0; t < s; t++) {
                                String context = String.valueOf(contexts.get(t));
                                contextLines.add(idStr + "\t" + refId + "\t" + context);
                            }
                        }
                        //group the contexts by reference id and keep them as one text block
                        if (!contextLines.isEmpty()) {
                            // termCounts maps a reference id to the list of its context texts.
                            record.termCounts = new HashMap();
                            StringBuilder sb = new StringBuilder();
                            for (Object o : contextLines) {
                                String line = (String) o;
                                // zzLine puts three spaces before each line after the first; two
                                // lines L1 and L2 give "L1\n   L2\n".
                                if (sb.length() > 0) {
                                    sb.append("   ");
                                }
                                sb.append(line);
                                sb.append("\n");
                                String[] parts = line.split("\t");
                                // A context containing a tab splits into more than three parts and
                                // is left out of termCounts, though it stays in zzLine.
                                if (parts.length == 3) {
                                    String refId = parts[1];
                                    String context = parts[2];
                                    ArrayList refContexts = new ArrayList();
                                    if (record.termCounts.containsKey(refId)) {
                                        refContexts = (ArrayList) record.termCounts.get(refId);
                                    }
                                    refContexts.add(context);
                                    record.termCounts.put(refId, refContexts);
                                }
                            }
                            record.zzLine = sb.toString();
                            // Queued for writeContexts, which download calls once the page has
                            // been exported.
                            pendingContexts.addAll(contextLines);
                            this.recordsWithContexts++;
                        }
                    }

                    //adjust number of pages
                    try {
                        // Inclusive page span: FP "10" and LP "19" give "10". A missing or
                        // non-numeric value leaves pageCount unset.
                        int bp = Integer.parseInt(record.beginPage);
                        record.pageCount = String.valueOf(Integer.parseInt(record.endPage) - bp + 1);
                    } catch (Exception ex) {
                        // page numbers missing or not numeric
                    }

                    records.add(record);
                }
            }
        } catch (ParseException ex) {
            // A body that cannot be parsed is logged and gives an empty list.
            System.err.println("AK(789): " + ex.getMessage());
        }
        return records;
    }

    /**
     * Appends every pending context line to citation_contexts.tsv and clears the list only after
     * the write succeeds, so after an IOException the lines are written together with the next
     * page's lines.
     */
    private void writeContexts(String outputDir) {
        try {
            String fn = outputDir + File.separator + "citation_contexts.tsv";
            try (BufferedWriter bw = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(fn, true), StandardCharsets.UTF_8))) {
            for (Object o : pendingContexts) {
                bw.write((String) o);
                bw.write("\n");
            }
            bw.flush();
            }
            pendingContexts.clear();
        } catch (IOException ex) {
            System.err.println("AK(946): " + ex.getMessage());
        }
    }

    /**
     * Retrieves the cited references for the given MAG IDs, using the cache
     * where possible and skipping known invalid IDs
     *
     * @param ids
     * @return list of CitedReference objects
     */
    private ArrayList fetchCits(ArrayList ids) {
        ArrayList citedRefs = new ArrayList();
        ArrayList parseIds = new ArrayList();
        //check for entries in cache
        for (Object o : ids) {
            String id = (String)o;
            if (citedRefCache.containsKey(id)) {
                citedRefs.add((CitedReference)citedRefCache.get(id));
            } else {
                if (!invalidRefIds.contains(id)) {
                    parseIds.add(id);
                }
            }
        }
        
        //parse the IDs not found in cache
        if (!parseIds.isEmpty()) {
            int n = parseIds.size();
            String attributes = "&attributes=Id,AA.AuN,AA.S,Y,Ti,Y,VFN,V,FP,DOI";
            StringBuilder esb = new StringBuilder();
            for (int i = 0; i < n; i++) {
                if (esb.length() > 0) {
                    esb.append(",");
                }
                esb.append("Id=" + (String) parseIds.get(i));
            }
            // For ids [1, 2, 3] where 1 is cached and 2 is invalid, the body is
            // "expr=Or(Id=3)&count=1" plus the attribute list.
            String requestURL = "expr=Or(" + esb.toString() + ")&count=" + n + attributes;
            citedRefs.addAll(parseCitedRefs(requestEvaluate(requestURL)));
        }
        return citedRefs;
    }

    /**
     * Extract reference data from cited ids
     *
     * @param json
     * @return list of valid CitedReference objects
     */
    private ArrayList parseCitedRefs(String json) {
        ArrayList citedReferences = new ArrayList();
        JSONParser parser = new JSONParser();
        JSONObject root;
        try {
            root = (JSONObject) parser.parse(json);
            if (root.containsKey("entities")) {
                JSONArray entities = (JSONArray) root.get("entities");
                int n = entities.size();
                for (int i = 0; i < n; i++) {
                    JSONObject entity = (JSONObject) entities.get(i);
                    CitedReference citedRef = new CitedReference();
                    if (entity.containsKey("Id")) {
                        citedRef.id = String.valueOf((long) entity.get("Id"));        //set MAG ID
                    }
                    if (entity.containsKey("AA")) {
                        JSONArray authors = (JSONArray) entity.get("AA");
                        int m = authors.size();
                        for (int j = 0; j < m; j++) {
                            JSONObject drom = (JSONObject) authors.get(j);
                            int priority = 0;
                            if (drom.containsKey("S")) {
                                priority = Integer.parseInt(String.valueOf(drom.get("S")));
                            }
                            RecordAuthor author = null;
                            if (drom.containsKey("AuN")) {
                                String name = String.valueOf(drom.get("AuN"));
                                author = new RecordAuthor(name);
                            }
                            if (priority == 1 && (author != null)) {
                                citedRef.setAuthor(author.lastName + " " + author.initials);
                                break;
                            }
                        }
                    }
                    if (entity.containsKey("Ti")) {
                        citedRef.journal = (String) entity.get("Ti");
                    }
                    if (entity.containsKey("Y")) {
                        citedRef.year = String.valueOf((long) entity.get("Y"));
                    }
                    if (entity.containsKey("VFN")) {
                        citedRef.setSource((String) entity.get("VFN"));
                    }
                    if (entity.containsKey("V")) {
                        citedRef.volume = (String) entity.get("V");
                    }
                    if (entity.containsKey("FP")) {
                        citedRef.page = (String) entity.get("FP");
                    }
                    if (entity.containsKey("DOI")) {
                        citedRef.doi = (String) entity.get("DOI");
                    }
                    if (citedRef.validate()) {
                        citedReferences.add(citedRef);
                        this.citedRefCache.put(citedRef.id, citedRef);
                    } else {
                        this.invalidRefIds.add(citedRef.id);
                    }
                }
            }
        } catch (Exception ex) {
            // Any exception ends the loop, and the references parsed up to that point are still
            // returned.
            System.err.println("AK(1139): " + ex.getMessage());
        }
        return citedReferences;
    }
}
