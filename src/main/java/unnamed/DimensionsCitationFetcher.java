package unnamed;

import citespace.main.CiteSpace;

import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import org.apache.log4j.BasicConfigurator;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.StringEntity;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;
import org.apache.http.message.BasicHeader;
import org.json.JSONException;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

/**
 * An instance holds one authentication token, the ID sets, the reference caches and all counters,
 * and its methods read and write these fields, the shared jsonParser and the retrying flag without
 * any synchronization.
 */
public final class DimensionsCitationFetcher {

	public static boolean verbose = false;

	/**
	 * Read only by buildSummary, which prints it as the Query line; callers set it before asking
	 * for a summary.
	 */
	public String query;
	/**
	 * Set by authenticate from the "token" field of the auth response and sent by queryApi as "JWT
	 * <token>"; it stays null until an authentication succeeds.
	 */
	private String authToken;
	/**
	 * Directory where downloaded records, ID lists and error logs are saved.
	 */
	public String outputDir;

	/**
	 * Several methods assign a fresh json-simple parser here before parsing, while
	 * parseSearchResults uses whatever instance was assigned last, so it relies on an earlier call
	 * such as parseResponse having set it.
	 */
	private JSONParser jsonParser;

	/**
	 * Page size that fetchCitersBatch and fetchPatentCitersBatch pass to downloadRecords; the
	 * constructor sets 200.
	 */
	public int batchSize;
	/**
	 * Counts records whose author list was replaced by the longer list built from
	 * author_affiliations in parsePublication.
	 */
	public int authorFixCount;
	/**
	 * Incremented after every executed POST in queryApi, retries included, and printed as the API
	 * request count in buildSummary.
	 */
	private int apiRequestCount;

	/**
	 * The year range starts inverted (MIN_VALUE as maximum, MAX_VALUE as minimum) so the first
	 * parsed year sets both bounds; until then the summary prints these extreme values.
	 */
	private int maxYear;
	private int minYear;
	/**
	 * Upper bound for the limit clause of fetchPublicationsWithRefs and queryPatentsById; 0 or
	 * less means the number of requested IDs is used instead. The constructor sets 100.
	 */
	public int maxRecordsPerQuery;
	/**
	 * Sum of records parsed by downloadRecords and expandCitations; buildSummary uses it as the
	 * denominator of the records-with-references percentage.
	 */
	private int totalRecords;
	/**
	 * Incremented once per record carrying reference_ids, and for a patent once more if it also
	 * carries publication_ids, so a patent with both lists counts twice.
	 */
	private int recordsWithRefs;
	/**
	 * Valid and invalid counts are bumped per parsed reference in parseSearchResults;
	 * invalidRefCount also receives the count returned by WosRecord.exportRecords in saveRecords.
	 */
	private int validRefCount;
	private int invalidRefCount;
	/**
	 * Histogram of times_cited over publications parsed by parsePublication: one bucket each for 0
	 * to 4 and one for 5 or more.
	 */
	private int citedZeroCount;
	private int citedOneCount;
	private int citedTwoCount;
	private int citedThreeCount;
	private int citedFourCount;
	private int citedFiveOrMoreCount;
	/**
	 * Number of ParseExceptions hit in parseSearchResults; downloadRecords prints it and resets it
	 * to zero after every page.
	 */
	private int parseErrorCount;

	/**
	 * Milliseconds queryApi sleeps after each response and retryQuery sleeps before each retry;
	 * the constructor sets 2000.
	 */
	int requestDelayMs;
	/**
	 * When set, parsing adds qualifying IDs to citerIds or refIds; configureExpansion sets both
	 * flags and expandCitations overwrites them per call.
	 */
	boolean expandCiters;
	boolean expandRefs;
	/**
	 * True once an auth response has been read without an exception; reconnect authenticates again
	 * only while this is false.
	 */
	private boolean connected;
	/**
	 * Set by retryQuery around its nested queryApi call so that a failure inside that call returns
	 * null at once instead of starting a retry loop of its own.
	 */
	private boolean retrying;
	/**
	 * Sets of Dimensions IDs saved to citerIDs.txt and refIDs.txt and reloaded by expandCitations
	 * for the next generation.
	 */
	private Set citerIds;
	private Set refIds;
	/**
	 * Minimum times_cited used both in the DSL filters of the expansion queries and when deciding
	 * whether a parsed ID is collected.
	 */
	int citerThreshold;
	int refThreshold;

	/**
	 * Resolved references: A[pmid]=[Bpmids].
	 */
	private Map resolvedRefs;

	/**
	 * Resolved cited references ref-id=>pmid.
	 */
	private Map refIdToPmid;

	/**
	 * The strings "api/auth.json" and "api/dsl.json" are appended directly, so the value must end
	 * with a slash.
	 */
	public String apiBaseUrl;
	/**
	 * Caps how many records downloadRecords fetches for one query when a positive total is given;
	 * expandCitations divides it by the number of 200-ID batches.
	 */
	public int maxTopRecords = 1000;
	/**
	 * Numbers of expansion rounds run by runForwardExpansion and runBackwardExpansion; ID files
	 * are written only while the matching done counter is below these values.
	 */
	public int forwardGenerations;
	public int backwardGenerations;
	/**
	 * Counts of completed backward and forward generations; they are never reset, so a second run
	 * of the same direction on one instance starts with these counts already reached.
	 */
	private int backwardDone;
	private int forwardDone;
	
	/**
	 * Caches of already retrieved patent and publication references, keyed by Dimensions ID.
	 */
	private HashMap cachedRefRecords;
	/**
	 * Cited publications keyed by the parsed reference's id; entries live as long as the instance,
	 * so a reference cited by many records is requested from the API only once.
	 */
	private HashMap cachedPubRecords;

	/**
	 * Three-letter month abbreviations indexed by month number minus one, used for
	 * publicationDateText.
	 */
	private String[] monthNames;

	/**
	 * Silences log4j, chooses the endpoint, resets every counter and authenticates at once, so
	 * construction performs a network request and may show a dialog when no credentials are set in
	 * the environment.
	 */
	public DimensionsCitationFetcher() {

		// configure attaches a console appender to the root logger; the loop below then sets every
		// logger to OFF, so nothing is printed through log4j.
		BasicConfigurator.configure();
		// Every Logger found, plus the root, is set to Level.OFF.
		final List<Logger> configs = new ArrayList<Logger>();
		final Enumeration entries = LogManager.getCurrentLoggers();
		while (entries.hasMoreElements()) {
			final Object entry = entries.nextElement();
			if (entry instanceof Logger) {
				configs.add((Logger) entry);
			}
		}
		configs.add(LogManager.getRootLogger());
		for (final Logger cm : configs) {
			cm.setLevel(Level.OFF);
		}

		this.connected = false;
		this.requestDelayMs = 2000;
		// A static endpoint setting takes precedence; otherwise the system property
		// "dimensions.url" is read with the default base URL as fallback.
		if (CiteSpace.dimensionsEndpoint != null) {
			this.apiBaseUrl = CiteSpace.dimensionsEndpoint;
		} else {
			this.apiBaseUrl = System.getProperty("dimensions.url", "https://app.dimensions.ai/");
		}
		
		this.batchSize = 200;
		this.totalRecords = 0;
		this.apiRequestCount = 0;
		this.citedZeroCount = 0;
		this.citedOneCount = 0;
		this.citedTwoCount = 0;
		this.citedThreeCount = 0;
		this.citedFourCount = 0;
		this.citedFiveOrMoreCount = 0;
		this.maxRecordsPerQuery = 100;

		this.recordsWithRefs = 0;
		this.validRefCount = 0;
		this.invalidRefCount = 0;
		this.authorFixCount = 0;
		this.maxYear = Integer.MIN_VALUE;
		this.minYear = Integer.MAX_VALUE;

		this.monthNames = new String[] { "JAN", "FEB", "MAR", "APR", "MAY", "JUN", "JUL", "AUG", "SEP", "OCT", "NOV", "DEC" };
		this.parseErrorCount = 0;

		this.citerIds = new HashSet();
		this.refIds = new HashSet();

		// failedDois is a static collection, so clearing it here discards invalid DOIs gathered by
		// any earlier instance; downloadRecords writes whatever accumulates afterwards to
		// invalid.references.txt.
		CitedReference.failedDois.clear();
		this.cachedPubRecords = new HashMap();
		this.cachedRefRecords = new HashMap();
		this.backwardDone = 0;
		this.forwardDone = 0;

		// Runs last so that apiBaseUrl is already chosen when the auth request is built.
		authenticate();
	}

	/**
	 * Configures the expansion options.
	 * @param expandCiters
	 * @param expandRefs
	 * @param citerThreshold
	 * @param refThreshold
	 */
	public final void configureExpansion(final boolean expandCiters, final boolean expandRefs, final int citerThreshold,
			final int refThreshold) {
		System.err.println("DSL(186): citation expansion config: citer threshold: " + citerThreshold
				+ " citee_threshold: " + refThreshold);
		this.expandCiters = expandCiters;
		this.expandRefs = expandRefs;
		this.citerThreshold = citerThreshold;
		this.refThreshold = refThreshold;

		// A set is replaced only for an enabled direction, so IDs collected so far in that
		// direction are dropped while the other set keeps its contents.
		if (this.expandCiters) citerIds = new HashSet();
		if (this.expandRefs) refIds = new HashSet();
	}

	/**
	 * Posts credentials to api/auth.json and stores the returned token. An API key wins over user
	 * name and password; if neither a key nor both of DimensionsUser and DimensionsPass are set, a
	 * dialog is shown and the method returns without touching connected.
	 */
	private void authenticate() {
		try {
			final HttpClient client = HttpClientBuilder.create().build();

			final HttpPost post = new HttpPost(this.apiBaseUrl + "api/auth.json");

			final String apiUser = System.getenv("DimensionsUser");
			final String apiPass = System.getenv("DimensionsPass");

			final String apiKey = System.getenv("DimensionsAPI");

			// Having only one of user and password set counts as missing credentials, so the
			// dialog also appears when DimensionsAPI is unset.
			if (apiUser == null || apiPass == null) {
				if (apiKey == null) {
					JOptionPane
							.showMessageDialog(
									null,
									"Please follow the instructions below and then try again:\n" +
									"if you have an API key, set it as an environment variable DimensionsAPI\n" +
									"if you have a user name and a password, set two environment variables:\n" +
									"    DimensionsUser\n" +
									"    DimensionsPass\n");
					return;
				}
			}

			final org.json.JSONObject requestBody = new org.json.JSONObject();
			// When DimensionsAPI is present it is sent alone, even if user and password are set
			// too.
			if (apiKey != null) {
				requestBody.put("key", apiKey);
			} else {
				if (apiUser != null && apiPass != null) {
					requestBody.put("username", apiUser);
					requestBody.put("password", apiPass);
				}
			}
			final StringEntity entity = new StringEntity(requestBody.toString());
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
			post.setEntity(entity);

			// Execute and get the response.
			final HttpResponse response = client.execute(post);
			if (response != null) {
				final InputStream is = response.getEntity().getContent();
				final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				final BufferedReader reader = new BufferedReader(isr);
				String line;
				// Every nonblank line is parsed as JSON and the token of the last such line is
				// kept; a line without "token" makes getString throw JSONException, which sets
				// connected to false below.
				while ((line = reader.readLine()) != null) {
					final String json = line.trim();
					if (json.length() == 0) continue;
					final org.json.JSONObject data = new org.json.JSONObject(json);
					this.authToken = data.getString("token");
				}
				reader.close();
				isr.close();
				is.close();

				// Reached whenever the body was read without an exception, so connected becomes
				// true even when the body held no lines and authToken kept its earlier value.
				this.connected = true;
			}
		} catch (IOException | JSONException e1) {
			System.err.println("DSL(261): Authentication Failed.");
			this.connected = false;
		}
	}

	/**
	 * Returns false only when the user cancels the dialog or the directory cannot be created;
	 * answering anything other than Y, or failing to delete some files, still returns true after
	 * the second dialog.
	 */
	public final boolean prepareOutputDir() {
		boolean allGood = true;
		// outputDir must be set before this call, since constructing a File from a null path
		// throws NullPointerException.
		File dir = new File(this.outputDir);
		if (dir.exists()) {
			final File[] toDelete = dir.listFiles();
			if (toDelete.length > 0) {
				final StringBuilder sb = new StringBuilder();
				for (final File file : toDelete) {
					sb.append("     " + file.getName() + "\n");
				}

				final String message = JOptionPane.showInputDialog(null,
						"The following files are found in the directory:\n" + sb.toString() + "\nShall we remove these existing files? (Yes/No)", "Yes");
				if (message == null) {
					return false;
				} else if (message.toUpperCase().startsWith("Y")) {
					final StringBuilder fails = new StringBuilder();
					final List<String> failedFiles = new ArrayList<String>();
					for (final File file : toDelete) {
						if (!file.delete()) {
							failedFiles.add(file.getName());
							fails.append(file.getName());
							fails.append("\n");
						}
					}
					if (failedFiles.size() > 0) {
						JOptionPane.showMessageDialog(null, "Please remove the following files manually, then try again:\n"
								+ fails.toString());
					}
				}
			}
		} else {
			if (!dir.mkdirs()) {
				JOptionPane.showMessageDialog(null, "Failed to create " + this.outputDir + ".\n"
						+ " Please create it mannually and try again.");
				allGood = false;
			}
		}

		return allGood;
	}

	/**
	 * Downloads the records matching the query page by page and saves them to the output directory.
	 * 
	 * @param query
	 * @param batchSize records per page
	 * @param skip the first page to download
	 * @param totalRecords the maximum number of records to download; 0 or less for no limit
	 */
	public final void downloadRecords(final String query, final int batchSize, int skip, final int totalRecords) {

		// Pages through the query, spending one countResults call and one data call per page and
		// exporting each page under a fresh timestamp; afterwards it writes invalid DOIs and,
		// while generations remain, the collected ID sets.
		final Long starts = System.currentTimeMillis();
		int intTotalRecords = totalRecords;

		int limit, skipFound;
		limit = batchSize;

		// Only a "limit " found after position 0 counts, and the first word after it must be an
		// integer. "... limit 500" and "... limit 500 skip 0" both raise the cap to 500.
		if ((skipFound = query.indexOf("limit ")) > 0) {
			// The cap can only rise: with totalRecords 100, "limit 50" leaves the cap at 100,
			// while "limit 500" raises it to 500.
			final int offset = Integer.parseInt(query.substring(skipFound + 6).trim().split("\\s+")[0]);
			if (offset > intTotalRecords) {
				intTotalRecords = offset;
			}
		}

		String q = query;
		int records = 0;
		int resultCount;
		do {
			String pagedQuery = q;
			// The sort clause is appended to q once. When the query has its own limit or skip,
			// pagedQuery keeps the copy taken before this append, so the first request goes out
			// without the sort clause and later ones with it.
			if (!q.contains("sort by times_cited")) {
				q = q + " sort by times_cited";
			}

			// contains matches the bare words anywhere in the query. Otherwise the page offset is
			// skip times limit: skip 2 with limit 200 gives "limit 200 skip 400".
			if (!q.contains("limit") && !q.contains("skip")) {
				pagedQuery = q + " limit " + limit + " skip " + skip * limit;
			}

			// pagedQuery already contains " limit " when built here, so countResults sends it
			// unchanged and takes total_count from the full page response.
			resultCount = countResults(pagedQuery);

			final String reponse = queryApi(pagedQuery);

			String q_out = pagedQuery;
			// Long queries are shortened for the log to their first 60 and last 41 characters
			// around " ... ".
			if (pagedQuery.length() > 100) {
				q_out = pagedQuery.substring(0, 60) + " ... " + pagedQuery.substring(pagedQuery.length() - 41);
			}
			System.err.println("DSL(350): " + q_out);

			// Checked before parsing because parseResponse calls startsWith on the response and
			// would throw on null; a 404 text also ends paging.
			if (reponse == null || reponse.startsWith("404 Not Found")) {
				System.err.println("DSL(353): " + reponse);
				break;
			}

			final ArrayList recordList = parseResponse(reponse);

			if (recordList.size() > 0) {
				// The timestamp is the base name for the exported files, so each page lands in its
				// own files instead of overwriting the previous page.
				final String timestamp = String.valueOf(System.currentTimeMillis());
				saveRecords(recordList, timestamp);

				records += recordList.size();
				System.err.println("\nDSL(361): " + recordList.size() + " records downloaded.\n" + "          " + records + " of "
						+ resultCount + " records retrieved.\n");
			}

			if (this.parseErrorCount > 0) {
				System.err.println("DSL(367): parse exceptions: " + this.parseErrorCount);
			}
			// Reset per page so each printed count covers one page only.
			this.parseErrorCount = 0;

			skip++;

			// Paging continues while there is no cap or fewer than min(cap, maxTopRecords)
			// records, the next offset is within resultCount, and not all results are in; with cap
			// 0, limit 200 and 450 results, pages of 200, 200 and 50 end at 450, and a resultCount
			// of -1 stops after the first page.
			this.totalRecords += recordList.size();
		} while ((intTotalRecords <= 0 || records < Math.min(intTotalRecords, maxTopRecords))
				&& skip * limit <= resultCount && records != resultCount);

		final Long now = System.currentTimeMillis();

		// Whole seconds from integer division; sub-second parts are dropped before formatting.
		final int seconds = (int) ((now - starts) / 1000);
		final String timeElapsed = Utilities.formatDuration(seconds);
		System.err.println("DSL(385): " + buildSummary() + "\n\tCompleted!");
		System.err.println("DSL(386): Time taken: " + timeElapsed);

		Toolkit.getDefaultToolkit().beep();

		if (!CitedReference.failedDois.isEmpty()) {
			System.err.print("DSL(390): Storing " + CitedReference.failedDois.size() + " invalid references ...");
		}
		// The file is rewritten, not appended, on every download that has failed DOIs, so it holds
		// the whole static collection at that moment.
		if (!CitedReference.failedDois.isEmpty()) {
			final File irFile = new File(this.outputDir + File.separator + "invalid.references.txt");
			final Iterator failedDois = CitedReference.failedDois.iterator();
			final StringBuilder sb = new StringBuilder();
			while (failedDois.hasNext()) {
				final String doi = (String) failedDois.next();
				sb.append(doi).append("\n");
			}
			try {
				final String data = sb.toString();
				if (data.length() > 0) {
					final FileOutputStream outputStream = new FileOutputStream(irFile);
					final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF8"));
					out.write(data);
					out.flush();
					outputStream.flush();
					out.close();
					outputStream.close();
				}
			} catch (final IOException e1) {
				System.err.println("DSL(632): IOException: " + e1);
			}
		}

		// ID files are written only while generations remain in each direction, so once
		// forwardDone or backwardDone reaches its target the sets are no longer saved here.
		if (this.forwardDone < this.forwardGenerations) {
			System.err.println("\nDSL(395): ********* FORWARD EXPANSION *******");
			System.err.println("DSL(396): Citers: " + citerIds.size());
			saveIdSet(citerIds, "citerIDs");
		}
		if (this.backwardDone < this.backwardGenerations) {
			System.err.println("\nDSL(400): ********* BACKWARD EXPANSION *******");
			final int rCount = refIds.size();
			System.err.println("DSL(402): References: " + rCount);
			saveIdSet(refIds, "refIDs");
		}
	}

	/**
	 * Writes one ID per line to <fileName>.txt in outputDir, replacing any earlier file; a null or
	 * empty set writes nothing, so an existing file from an earlier round stays as it was.
	 */
	private void saveIdSet(final Set idSet, final String fileName) {
		if (idSet == null || idSet.isEmpty()) {
			return;
		}

		// Elements are cast to String, so the set must hold only strings.
		Iterator ids = idSet.iterator();

		final File outputFile = new File(this.outputDir + File.separator + fileName + ".txt");
		try {
			final FileOutputStream outputStream = new FileOutputStream(outputFile);
			final BufferedWriter out = new BufferedWriter(new OutputStreamWriter(outputStream, "UTF8"));
			final StringBuilder sb = new StringBuilder();
			while (ids.hasNext()) {
				final String id = (String) ids.next();
				sb.append(id + "\n");
			}
			final String data = sb.toString();
			out.write(data);
			out.flush();
			outputStream.flush();
			out.close();
			outputStream.close();

			System.err.println("DSL(430): " + fileName + " IDs saved to: " + outputFile.getAbsolutePath() + ".");
		} catch (IOException e1) {
			System.err.println("DSL(432): " + e1.getMessage());
		}

	}

	/**
	 * Reads one trimmed ID per line from outputDir into a new set, so duplicates collapse and a
	 * blank line adds an empty string; a missing file or an I/O error yields the empty or partly
	 * filled set without throwing.
	 */
	private Set loadIdSet(final String idFileName) {
		Set idSet = new HashSet();

		final File idFile = new File(this.outputDir + File.separator + idFileName);
		if (!idFile.exists()) {
			System.err.println("DSL(448): Not Found " + idFileName + " at " + idFile.getAbsolutePath()
					+ ".");
			return idSet;
		}

		try {
			final FileInputStream inputStream = new FileInputStream(idFile);
			final BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"));

			String line;
			Set localIdSet = new HashSet();
			while ((line = reader.readLine()) != null) {
				localIdSet.add(line.trim());
			}
			reader.close();
			inputStream.close();

			idSet.addAll(localIdSet);
			System.err.println("DSL(466): " + idSet.size() + " IDs loaded.");
		} catch (final IOException e1) {
			System.err.println("DSL(469): " + idFile.getAbsolutePath() + ". " + e1.getMessage());
		}

		return idSet;
	}

	/**
	 * Expands the saved citer and/or reference IDs into new records.
	 * 
	 * @return elapsed seconds
	 */
	private int expandCitations(final int skipFound, final int batchOffset, final boolean expandingCiters,
			final boolean expandingRefs, final boolean noPaging) {

		// Loads saved IDs, splits them into publication IDs (prefix "pub.") and the rest, which
		// are treated as patent IDs, and for every group of 200 downloads citers and/or the
		// records themselves; leftovers under 200 are processed after the loop, then the ID sets
		// are saved for the next generation.
		System.err.println("DSL(487): Citation Expansion (offset=" + skipFound + "; batch=" + batchOffset + ")");

		// IDs from several files are appended without deduplication, so an ID in both files is
		// processed twice.
		ArrayList idList = new ArrayList();

		this.expandCiters = expandingCiters;
		this.expandRefs = expandingRefs;

		if (this.expandCiters) {
			citerIds = loadIdSet("citerIDs.txt");
			if (!citerIds.isEmpty()) {
				Iterator iter = citerIds.iterator();
				while (iter.hasNext()) {
					idList.add((String) iter.next());
				}
			}

			// With noPaging, citerIds is replaced by the set from refIDs.txt after the citer IDs
			// were copied into idList, so later additions and the final save use that replaced
			// set.
			if (noPaging) {
				citerIds = loadIdSet("refIDs.txt");
				if (!citerIds.isEmpty()) {
					Iterator iter = citerIds.iterator();
					while (iter.hasNext()) {
						idList.add((String) iter.next());
					}
				}
			}
		}

		if (this.expandRefs) {
			refIds = loadIdSet("refIDs.txt");
			if (!refIds.isEmpty()) {
				Iterator iter = refIds.iterator();
				while (iter.hasNext()) {
					idList.add((String) iter.next());
				}
			}
		}

		if (idList.isEmpty()) {
			System.err.println("DSL(525): No articles to expand.");
			return 0;
		}

		Long starts = System.currentTimeMillis();

		// skipFound is treated as one-based: 0 and 1 both start at the first ID, and 5 starts at
		// index 4.
		int sIndex = skipFound;
		if (skipFound > 0) {
			sIndex = skipFound - 1;
		}

		int batch = batchOffset;
		ArrayList pubs = new ArrayList();
		ArrayList pats = new ArrayList();
		int limit = idList.size();

		// Number of full 200-ID batches; 450 IDs give 2 and turn maxTopRecords 1000 into 500. The
		// division is stored on the instance, so each later call divides the current value again.
		int batchLimit = limit / 200;
		if (batchLimit > 0) {
			this.maxTopRecords = (int) ((float) this.maxTopRecords / batchLimit);
		}

		for (int i = sIndex; i < limit; i++) {
			String id = (String) idList.get(i);
			// Any ID without the "pub." prefix goes to the patent group.
			if (id.startsWith("pub.")) {
				pubs.add(id);
			} else {
				pats.add(id);
			}

			// The batch counter is shared by publications and patents, so their file names
			// "_exp_pub_r<n>" and "_exp_pat_r<n>" take numbers from one sequence.
			if (pubs.size() == 200) {
				System.err.println("\nDSL(559): Publications: Processing batch " + batch + " of " + batchLimit + " ...");

				if (this.expandCiters) {
					// Runs a full downloadRecords for the citers, which exports its own pages,
					// prints its own summary and may write ID files before this batch continues.
					fetchCitersBatch(pubs);
				}

				if (expandRefs) {
					// Fetches the batch's own publications with their references; the limit clause
					// comes from maxRecordsPerQuery, so at most that many of the 200 are returned.
					final String response = fetchPublicationsWithRefs(pubs);

					ArrayList currentRecords = parseResponse(response);
					saveRecords(currentRecords, "_exp_pub_r" + batch);
					System.err.println("\nDSL(567): Saved " + currentRecords.size() + " publications.");
					this.totalRecords += currentRecords.size();

				}

				pubs.clear();
				batch++;
			}

			if (pats.size() == 200) {
				System.err.println("\nDSL(574): Patents: Processing batch " + batch + " of " + batchLimit + " ...");

				if (this.expandCiters) {
					this.fetchPatentCitersBatch(pats);
				}

				if (this.expandRefs) {
					final String response = queryPatentsById(pats);

					final ArrayList currentRecords = parseResponse(response);
					saveRecords(currentRecords, "_exp_pat_r" + batch);
					System.err.println("\nDSL(582): Saved " + currentRecords.size() + " patents.");

					this.totalRecords += currentRecords.size();
				}

				pats.clear();
				batch++;
			}
		}

		// Handles the last partial group of publications; it shares the batch number with the
		// partial patent group below.
		if (!pubs.isEmpty()) {
			if (this.expandCiters) {
				fetchCitersBatch(pubs);
			}

			if (this.expandRefs) {
				System.err.println("\nDSL(594): Publications: Processing batch " + batch + "...");

				final String response = fetchPublicationsWithRefs(pubs);

				final ArrayList currentRecords = parseResponse(response);
				saveRecords(currentRecords, "_exp_pub_r" + batch);

				System.err.println("\nDSL(598): Saved " + currentRecords.size() + " publications.");

				this.totalRecords += currentRecords.size();
			}

			pubs.clear();
		}

		if (!pats.isEmpty()) {
			if (this.expandCiters) {
				fetchPatentCitersBatch(pats);
			}

			if (this.expandRefs) {
				System.err.println("\nDSL(608): Patents: Processing batch " + batch + "...");

				final String response = queryPatentsById(pats);

				final ArrayList currentRecords = parseResponse(response);
				saveRecords(currentRecords, "_exp_pat_r" + batch);

				System.err.println("\nDSL(612): Saved " + currentRecords.size() + " patents.");

				this.totalRecords += currentRecords.size();
			}

			pats.clear();
		}

		// Saved and then cleared so the next generation starts from an empty set; saveRecords
		// refills citerIds with every record exported in between.
		if (this.forwardDone < this.forwardGenerations) {
			saveIdSet(citerIds, "citerIDs");
			citerIds.clear();
		}
		if (this.backwardDone < this.backwardGenerations) {
			saveIdSet(refIds, "refIDs");
			refIds.clear();
		}

		Long now = System.currentTimeMillis();
		// Only the time spent after the ID files were loaded is measured and returned to the run
		// method.
		int secondsElapsed = (int) ((now - starts) / 1000);
		String timeElapsed = Utilities.formatDuration(secondsElapsed);

		System.err.println("DSL(633): " + buildSummary() + "\n\tCompleted!");
		System.err.println("DSL(634): Time taken: " + timeElapsed);

		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep();
		Toolkit.getDefaultToolkit().beep();

		return secondsElapsed;
	}

	/**
	 * Gets a map of DOIs to their pmids.
	 * 
	 * @param dois
	 * @return
	 */
	public final Map fetchPmidsByDoi(final ArrayList dois) {
		// Quotes the DOIs into comma-separated groups of 50, sends one query per group, and maps
		// each returned DOI to its PMID; 120 DOIs become groups of 50, 50 and 20.
		Map doi2pmids = new HashMap();

		final int doiCount = dois.size();

		final int batchSize = 50;
		StringBuilder sb = new StringBuilder();

		ArrayList queries = new ArrayList();
		for (int j = 0; j < doiCount; j++) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("\"" + (String) dois.get(j) + "\"");

			// A group closes after every 50th DOI; the remainder is added after the loop.
			if ((j + 1) % 50 == 0) {
				if (j > 0) {
					queries.add(sb.toString());
					sb = new StringBuilder();
				}
			}
		}
		if (sb.length() > 0) {
			queries.add(sb.toString());
		}

		this.jsonParser = new JSONParser();
		final Iterator qIter = queries.iterator();
		while (qIter.hasNext()) {
			final String dois_10 = (String) qIter.next();
			String query = "search publications where doi in [" + dois_10
					+ "] return publications[pmid+doi] limit " + batchSize;

			String responseText = queryApi(query);
			try {
				// Only ParseException is caught, so a non-object response or a wrongly typed field
				// ends the whole method with an exception.
				final JSONObject map = (JSONObject) jsonParser.parse(responseText);

				if (map.containsKey("publications")) {
					JSONArray pubs = (JSONArray) map.get("publications");

					final int pubCount = pubs.size();

					for (int i = 0; i < pubCount; i++) {
						String doi = null;
						String pmid = null;
						JSONObject item = (JSONObject) pubs.get(i);
						if (item.containsKey("doi")) {
							doi = (String) item.get("doi");
						}
						if (item.containsKey("pmid")) {
							pmid = (String) item.get("pmid");
						}
						// Entries lacking either field are skipped, and a DOI returned twice keeps
						// the PMID seen last.
						if (doi != null && pmid != null) {
							doi2pmids.put(doi, pmid);
						}
					}
				}
			} catch (ParseException e) {
				System.err.println("DSL(696): " + e.getMessage() + " query: " + query);
			}
		}
		return doi2pmids;
	}

	/**
	 * Gets a map of DOIs to cited references.
	 * 
	 * @param dois
	 * @return
	 */
	public final Map fetchPublicationsByDoi(final ArrayList dois) {
		// Builds a CitedReference for each returned DOI from its title, citation count, volume,
		// first page, year, journal and first researcher, in groups of 50 DOIs per query.
		Map refsMdoi = new HashMap();

		final int doiCount = dois.size();

		final int batchSize = 50;
		StringBuilder sb = new StringBuilder();

		ArrayList queries = new ArrayList();
		for (int j = 0; j < doiCount; j++) {
			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("\"" + (String) dois.get(j) + "\"");

			if ((j + 1) % 50 == 0) {
				if (j > 0) {
					queries.add(sb.toString());
					sb = new StringBuilder();
				}
			}
		}
		if (sb.length() > 0) {
			queries.add(sb.toString());
		}

		this.jsonParser = new JSONParser();
		final Iterator qIter = queries.iterator();
		while (qIter.hasNext()) {
			final String dois_10 = (String) qIter.next();
			String query = "search publications where doi in ["
					+ dois_10
					+ "] return publications[doi+title+times_cited+researchers+year+journal+volume+pages] limit "
					+ batchSize;

			String responseText = queryApi(query);
			try {
				final JSONObject map = (JSONObject) jsonParser.parse(responseText);

				if (map.containsKey("publications")) {
					JSONArray pubs = (JSONArray) map.get("publications");

					final int pubCount = pubs.size();

					for (int i = 0; i < pubCount; i++) {
						String doi = null;
						Long timesCited = 0L;

						JSONObject pub = (JSONObject) pubs.get(i);

						CitedReference citedReference = new CitedReference();
						if (pub.containsKey("doi")) {
							doi = (String) pub.get("doi");
							if (doi != null) {
								citedReference.doi = doi;
							}
						}
						if (pub.containsKey("times_cited")) {
							timesCited = (Long) pub.get("times_cited");
							citedReference.globalCitationScore = timesCited.intValue();
						}
						if (pub.containsKey("title")) {
							final String titleText = (String) pub.get("title");
							// The publication title is stored in the journal field of the
							// reference, while the journal's own title goes through setSource
							// below.
							citedReference.journal = titleText;
						}
						if (pub.containsKey("volume")) {
							String volume = (String) pub.get("volume");
							citedReference.volume = volume;
						}
						if (pub.containsKey("pages")) {
							String pages = (String) pub.get("pages");
							// Only the first page is kept: "123-130" yields "123".
							String[] pageArray = pages.split("-");
							String beginPage = pageArray[0];
							citedReference.page = beginPage;
						}
						if (pub.containsKey("year")) {
							final Long year = (Long) pub.get("year");
							citedReference.year = String.valueOf(year);
						}
						if (pub.containsKey("journal")) {
							final JSONObject journal = (JSONObject) pub.get("journal");
							if (journal.containsKey("title")) {
								citedReference.setSource((String) journal.get("title"));
							}
						}
						if (pub.containsKey("researchers")) {
							final JSONArray authors = (JSONArray) pub.get("researchers");
							// Only the first researcher is used, written as last name, a space and
							// the first letter of the first name: "Smith" and "John" give "Smith
							// J".
							final JSONObject firstAuthorInfo = (JSONObject) authors.get(0);
							if (firstAuthorInfo.containsKey("last_name") && firstAuthorInfo.containsKey("first_name")) {
								String firstAuthor = (String) firstAuthorInfo.get("last_name") + " "
										+ ((String) firstAuthorInfo.get("first_name")).substring(0, 1);
								citedReference.setAuthor(firstAuthor);
							}
						}

						// References without a DOI are dropped because the DOI is the map key.
						if (doi != null) {
							refsMdoi.put(doi, citedReference);
						}
					}
				}
			} catch (ParseException e) {
				System.err.println("DSL(803): " + e.getMessage() + " query: " + query);
			}
		}
		return refsMdoi;
	}

	/**
	 * Gets a map of Dimensions IDs to their pmids.
	 * 
	 * @param ids
	 * @return
	 */
	public final Map fetchPmidsByIds(final ArrayList ids) {
		// A TreeMap, so the returned IDs come out sorted.
		Map id2pmids = new TreeMap();

		final int idCount = ids.size();

		final int batchSize = 200;
		StringBuilder sb = new StringBuilder();

		ArrayList queries = new ArrayList();
		for (int j = 0; j < idCount; j++) {

			// The group closes before the 201st ID is added: 450 IDs become groups of 200, 200 and
			// 50.
			if (j % batchSize == 0 && j > 0) {
				queries.add(sb.toString());
				sb = new StringBuilder();
			}

			if (sb.length() > 0) {
				sb.append(", ");
			}
			sb.append("\"" + (String) ids.get(j) + "\"");
		}
		if (sb.length() > 0) {
			queries.add(sb.toString());
		}

		this.jsonParser = new JSONParser();

		final int queryCount = queries.size();
		int count = 0;
		System.err.println("DSL(848): Processing " + queryCount + " groups:");
		final Iterator qIter = queries.iterator();
		while (qIter.hasNext()) {
			final String idList = (String) qIter.next();
			// The limit equals the number of IDs in the group, counted by commas plus one.
			final int limit = idList.split(",").length;

			String query = "search publications where id in [" + idList
					+ "] and pmid is not empty return publications[pmid+id] limit " + limit;
			final String jsonResponse = queryApi(query);
			count++;
			// Progress is printed every 10 queries with a line break every 100.
			if (count % 10 == 0) {
				System.err.print(count + "..");
			}
			if (count % 100 == 0) {
				System.err.print("\n");
			}

			try {

				final JSONObject map = (JSONObject) jsonParser.parse(jsonResponse);

				if (map.containsKey("publications")) {
					JSONArray pubs = (JSONArray) map.get("publications");

					final int pubCount = pubs.size();

					for (int i = 0; i < pubCount; i++) {
						String id = null;
						String pmid = null;
						JSONObject item = (JSONObject) pubs.get(i);
						if (item.containsKey("id")) {
							id = (String) item.get("id");
						}
						if (item.containsKey("pmid")) {
							pmid = (String) item.get("pmid");
						}
						if (id != null && pmid != null) {
							id2pmids.put(id, pmid);
						}
					}
				}
			} catch (ParseException e) {
				System.err.println("DSL(885): " + e.getMessage() + " query: " + query);
			}
		}
		System.err.println("\nDSL(888): " + id2pmids.size() + " items matched to their pmids.");
		return id2pmids;
	}

	/**
	 * Returns the total number of results the query matches, or -1 if it cannot be determined.
	 * 
	 * @param query
	 * @return
	 */
	private int countResults(String query) {
		// Adds "limit 1" to queries without " limit " so only one record travels while
		// _stats.total_count still reports the full match count.
		if (!query.contains(" limit ")) {
			query = query + " limit 1";
		}

		final String responseText = queryApi(query);

		this.jsonParser = new JSONParser();
		try {
			// A null response makes the parser's reader throw NullPointerException, which is
			// caught below together with ParseException and turned into -1.
			final JSONObject map = (JSONObject) jsonParser.parse(responseText);

			if (map.containsKey("_stats")) {
				final JSONObject stats = (JSONObject) map.get("_stats");
				if (stats.containsKey("total_count")) {
					final Long totalCount = (Long) stats.get("total_count");
					return totalCount.intValue();
				}
			}
			// -1 also when the response lacks _stats or total_count; callers treat it as an
			// unknown count.
			return -1;
		} catch (NullPointerException | ParseException e) {
			System.err.println("DSL(918): " + e.getMessage() + "\n\tquery: " + query);
			System.err
					.println("DSL(919): To retrieve the rest of the data, start a new session with a copy of the above query from the above skip number.");

			if (AppSettings.debugLogging) {
				e.printStackTrace();
			}

			return -1;
		}
	}

	/**
	 * Sends a DSL query to the API and returns the response text, or null if it fails.
	 * 
	 * @param q
	 * @return
	 */
	private String queryApi(final String q) {
		// The client is created and closed per call, so no connection is reused across queries.
		try (final CloseableHttpClient client = HttpClientBuilder.create().build()) {

			// Create the POST request.
			final HttpPost post = new HttpPost(this.apiBaseUrl + "api/dsl.json");
			// Every DSL request carries the token from authenticate; a null token is sent as the
			// text "JWT null".
			post.addHeader("Authorization", "JWT " + authToken);

			final org.json.JSONObject data = new org.json.JSONObject();
			data.put("data", q);

			// The body is the raw query text, tagged as JSON by the header below.
			final StringEntity entity = new StringEntity(q);
			entity.setContentType(new BasicHeader("Content-Type", "application/json"));
			post.setEntity(entity);

			// Execute and get the response.
			final HttpResponse response = client.execute(post);

			// add count
			this.apiRequestCount++;

			if (response != null) {
				final InputStream is = response.getEntity().getContent();
				final InputStreamReader isr = new InputStreamReader(is, "UTF-8");
				final BufferedReader reader = new BufferedReader(isr);
				String line;
				final StringBuilder responseData = new StringBuilder();
				// Trimmed lines are joined without separators; HTTP error pages also arrive here
				// as text, which callers detect by prefixes such as "404 Not Found".
				while ((line = reader.readLine()) != null) {
					final String json = line.trim();
					responseData.append(json);
				}
				reader.close();
				isr.close();
				is.close();

				// The pause throttles consecutive requests: with the default 2000 ms, 100 queries
				// take at least 200 seconds.
				Thread.sleep(this.requestDelayMs);
				return responseData.toString();
			} else {
				return null;
			}
		} catch (IOException | JSONException | InterruptedException e) {

			// bad connection
			final String message = e.getMessage();

			System.err.println("\nDSL(978): Resolving a connection problem: " + message);
			// A nested call from retryQuery returns null here, leaving the retry decision to the
			// outer loop.
			if (this.retrying) {
				return null;
			}
			for (int i = 0; i < 5; i++) {
				// Each retry goes back through queryApi, whose catch returns null without a retry
				// loop of its own. The first non-null text ends this loop. Only when all five attempts return
				// null is the query appended to errors_queries.txt in outputDir and null returned.
				final String resultText = retryQuery(q);
				if (resultText != null) {
					System.err.println("DSL(984): Resolved!");
					return resultText;
				}
			}
			// The failed query text is appended to errors_queries.txt in outputDir.
			logFailedQuery(q, this.outputDir, "errors_queries.txt");
			System.err.println("DSL(991): Unable to resolve with 3 trials. Unsuccessful query saved in " + this.outputDir);

			return null;
		}
	}

	/**
	 * Waits for the request delay, then sends the query again.
	 * 
	 * @param q
	 * @return
	 */
	private String retryQuery(final String q) {
		// Sleeps for the request delay, marks retrying, and clears the flag in finally so an
		// exception thrown by the nested call cannot leave it set.
		try {
			Thread.sleep(this.requestDelayMs);
			this.retrying = true;
			final String responseString;
			try {
				responseString = queryApi(q);
			} finally {
				this.retrying = false;
			}
			return responseString;
		} catch (InterruptedException e) {
			System.err.println("DSL(1007): " + e.getMessage());
			return null;
		}
	}

	/**
	 * 
	 * @param response
	 * @return
	 */
	private ArrayList parseResponse(final String response) {
		// Returns an empty list for responses starting with "403 Forbidden" or an errors object;
		// the response must not be null because startsWith is called on it.
		ArrayList records = new ArrayList();

		if (response.startsWith("403 Forbidden") || response.startsWith("{\"errors")) {
			return records;
		}

		try {
			this.jsonParser = new JSONParser();
			final JSONObject map = (JSONObject) this.jsonParser.parse(response);
			records = extractRecords(map);
		} catch (ParseException e) {
			// In fast mode only the parser message is printed; otherwise the first 10 characters
			// of the response follow and, with debug logging, the stack trace.
			if (AppSettings.fastMode) {
				System.err.println("DSL(1070): " + e.getMessage());
			} else {
				System.err.println("DSL(1072): " + e.getMessage());
				if (response.length() > 10) {
					System.err.println("DSL(1074): " + response.substring(0, 10) + "...");
				}

				if (AppSettings.debugLogging) {
					e.printStackTrace();
				}
			}
		}
		return records;
	}

	/**
	 * 
	 * @param map
	 * @return
	 */
	private ArrayList extractRecords(final JSONObject map) {
		// Collects records from the publications, grants, patents and clinical_trials arrays in
		// that order into one list; a response may hold several of them.
		final ArrayList recordList = new ArrayList();

		if (map == null) {
			return recordList;
		}

		// This local count shadows the field of the same name and only feeds the progress message.
		int totalRecords = 0;
		if (map.containsKey("_stats")) {
			final JSONObject stats = (JSONObject) map.get("_stats");
			if (stats.containsKey("total_count")) {
				final Long totalCount = (Long) stats.get("total_count");
				totalRecords = totalCount.intValue();
			}
			if (stats.containsKey("limit")) {
				Long limit = (Long) stats.get("limit");
				// The amount reported as downloadable is the smaller of the page limit and the
				// total: limit 200 with 450 total gives 200.
				final int fetchableCount = Math.min(limit.intValue(), totalRecords);
				String textIntegrity = "";
				if (this.maxTopRecords > 0) {
					textIntegrity = Math.min(this.maxTopRecords, totalRecords) + " top cited records ";
				}

				System.err.println("DSL(1114): Records available on Dimensions: " + totalRecords + "\n"
						+ "          Downloading " + fetchableCount + " of " + textIntegrity + " ...");
			}
		}

		if (map.containsKey("publications")) {
			JSONArray pubs = (JSONArray) map.get("publications");

			final int pubCount = pubs.size();

			for (int i = 0; i < pubCount; i++) {
				JSONObject item = (JSONObject) pubs.get(i);
				// A publication whose parsing throws is skipped without a message, so a page can
				// yield fewer records than the array holds.
				try {
					final WosRecord record = parsePublication(item, true);
					recordList.add(record);
				} catch (Exception ex) {
					continue;
				}

				if ((i + 1) % 10 == 0) {
					System.err.print((i + 1) + "..");
				}
				if ((i + 1) % 100 == 0 || i == pubCount - 1) {
					System.err.print("\n");
				}
			}
			// Adds a final line break when the count did not end on a multiple of 10.
			if (pubCount % 10 != 0) {
				System.err.print("\n");
			}
		}
		if (map.containsKey("grants")) {
			JSONArray grants = (JSONArray) map.get("grants");
			if (grants != null) {
				final int count = grants.size();
				for (int i = 0; i < count; i++) {
					final JSONObject grant = (JSONObject) grants.get(i);
					final WosRecord record = parseGrant(grant);
					recordList.add(record);
				}
			}
		}
		if (map.containsKey("patents")) {
			JSONArray pubs = (JSONArray) map.get("patents");
			if (pubs != null) {
				final int pubCount = pubs.size();
				// One-based counter so progress prints after the 10th, 20th and later patents.
				int counter = 1;
				for (int i = 0; i < pubCount; i++) {
					final JSONObject item = (JSONObject) pubs.get(i);
					final WosRecord record = new WosRecord();
					int timesCited = 0;

					String lastName;
					String firstName;
					String middleName;

					if (item.containsKey("inventor_names")) {
						JSONArray names = (JSONArray) item.get("inventor_names");
						if (names != null) {
							final int nameCount = names.size();
							String name;
							String[] nameArray;
							middleName = "";
							final ArrayList authors = new ArrayList();

							for (int j = 0; j < nameCount; j++) {
								name = (String) names.get(j);
								// "SMITH, JOHN" splits at the comma into last name "Smith" and
								// first name "John", keeping the first letter and lowercasing the
								// rest.
								nameArray = name.split(", ");
								String name_10;
								if (nameArray.length == 2) {
									name_10 = nameArray[0];
									lastName = name_10.charAt(0) + name_10.substring(1).toLowerCase();
									name_10 = nameArray[1];
									firstName = name_10.charAt(0) + name_10.substring(1).toLowerCase();
								} else {
									// Without a comma the name splits on whitespace: "SMITH JOHN
									// A" gives "Smith", "John" and middle name "A".
									nameArray = name.split("\\s+");
									name_10 = nameArray[0];
									lastName = name_10.charAt(0) + name_10.substring(1).toLowerCase();
									name_10 = nameArray[1];
									firstName = name_10.charAt(0) + name_10.substring(1).toLowerCase();
									if (nameArray.length > 2) {
										middleName = nameArray[2];
									}
								}

								final RecordAuthor author = new RecordAuthor();
								author.setLastName(lastName);
								author.setFirstName(firstName);
								author.setInitials(middleName);

								authors.add(author);
							}
							record.authors = (authors);
						}
					}
					if (item.containsKey("times_cited")) {
						final Long timesCited_10 = (Long) item.get("times_cited");
						if (timesCited_10 != null) {
							timesCited = timesCited_10.intValue();
							record.setTimesCited(String.valueOf(timesCited));
						}
					}
					if (item.containsKey("year")) {
						Long year = (Long) item.get("year");
						if (year != null) {
							record.year = (String.valueOf(year));
							// Patent years widen the same year range as publications.
							if (year > this.maxYear) {
								this.maxYear = year.intValue();
							}
							if (year < this.minYear) {
								this.minYear = year.intValue();
							}
						}
					}
					if (item.containsKey("priority_date")) {
						final String timespan = (String) item.get("priority_date");
						if (timespan != null) {
							// A priority date "2015-03-07" yields month "3", index 2, "MAR", day
							// "7", so publicationDateText becomes "MAR 7" and the year from the
							// date replaces the year field.
							final String[] dateArray = timespan.split("-");
							final String publicationYear = dateArray[0];
							String month = dateArray[1];
							String day = dateArray[2];
							if (month.startsWith("0")) {
								month = month.substring(1);
							}
							final int monthIndex = Integer.parseInt(month) - 1;
							month = this.monthNames[monthIndex];

							if (day.startsWith("0")) {
								day = day.substring(1);
							}
							record.publicationDateText = (month + " " + day);
							record.year = (publicationYear);
						}
					}
					if (item.containsKey("title")) {
						final String titleText = (String) item.get("title");
						// The patent title is kept in the volume field and the abstract, stripped
						// of p tags, goes through setDoi.
						record.volume = (titleText);
					}
					if (item.containsKey("abstract")) {
						final String abstractText = (String) item.get("abstract");
						record.setDoi(abstractText.replaceAll("<[/]*p(.*?)*>", ""));
					}
					if (item.containsKey("category_for")) {
						final JSONArray categories = (JSONArray) item.get("category_for");
						final int categoryCount = categories.size();
						JSONObject category;
						String value;
						StringBuilder categoryInfo = new StringBuilder();
						for (int j = 0; j < categoryCount; j++) {
							category = (JSONObject) categories.get(j);
							if (category.containsKey("name")) {
								value = (String) category.get("name");
								// Category names are joined with ";" once at least two characters
								// are in the buffer.
								if (categoryInfo.length() > 1) {
									categoryInfo.append(";");
								}
								categoryInfo.append(value);
							}
						}
						record.scienceCategories = (categoryInfo.toString());
					}
					if (item.containsKey("id")) {
						final String dimensionsId = (String) item.get("id");
						record.setAccession("Dimensions:" + dimensionsId);

						// timesCited stays 0 when the field is missing, so with a threshold of 0
						// every patent ID is collected.
						if (this.expandCiters && timesCited >= this.citerThreshold) {
							this.citerIds.add(dimensionsId);
						}
					}
					// References gather from both cited patents and cited publications, each
					// resolved through its cache-backed lookup.
					final ArrayList references = new ArrayList();
					if (item.containsKey("reference_ids")) {
						this.recordsWithRefs += 1;
						final JSONArray refs = (JSONArray) item.get("reference_ids");
						if (refs != null) {
							final int refCount = refs.size();
							final ArrayList patentIds = new ArrayList();
							for (int k = 0; k < refCount; k++) {
								final String ref = (String) refs.get(k);
								patentIds.add(ref);
							}

							final ArrayList refs_C = getReferencesPatent(patentIds);

							if (!refs_C.isEmpty()) {
								references.addAll(refs_C);
							}
						}
					}

					if (item.containsKey("publication_ids")) {
						this.recordsWithRefs += 1;
						final JSONArray refs = (JSONArray) item.get("publication_ids");
						if (refs != null) {
							final int refCount = refs.size();
							final ArrayList pubIds = new ArrayList();
							for (int k = 0; k < refCount; k++) {
								final String ref = (String) refs.get(k);
								pubIds.add(ref);
							}

							final ArrayList refs_C = getReferencesPublications(pubIds);

							if (!refs_C.isEmpty()) {
								references.addAll(refs_C);
							}
						}
					}

					if (item.containsKey("cpc")) {
						final JSONArray cpc = (JSONArray) item.get("cpc");
						if (cpc != null) {
							final int classCount = cpc.size();
							final ArrayList cpcSymbols = new ArrayList();
							for (int j = 0; j < classCount; j++) {
								final String cpcSymbol = (String) cpc.get(j);
								cpcSymbols.add(cpcSymbol);
							}
							record.setSubjectCategories(cpcSymbols);
						}
					}
					if (item.containsKey("assignees")) {
						final JSONArray assignees = (JSONArray) item.get("assignees");
						if (assignees != null) {
							final int assigneeCount = assignees.size();
							JSONObject assignee;
							String value;
							StringBuilder assigneeInfo = new StringBuilder();
							for (int j = 0; j < assigneeCount; j++) {
								assignee = (JSONObject) assignees.get(j);
								if (assignee.containsKey("name")) {
									value = (String) assignee.get("name");
									// isBlank skips empty or whitespace-only parts; each assignee
									// contributes "name, city, state, country.\n" from the parts
									// present.
									if (!value.isBlank()) {
										assigneeInfo.append(value);
										assigneeInfo.append(", ");
									}
								}
								if (assignee.containsKey("city_name")) {
									value = (String) assignee.get("city_name");
									if (!value.isBlank()) {
										assigneeInfo.append(value);
										assigneeInfo.append(", ");
									}
								}
								if (assignee.containsKey("state_name")) {
									value = (String) assignee.get("state_name");
									if (!value.isBlank()) {
										assigneeInfo.append(value);
										assigneeInfo.append(", ");
									}
								}
								if (assignee.containsKey("country_name")) {
									value = (String) assignee.get("country_name");
									if (!value.isBlank()) {
										assigneeInfo.append(value);
										assigneeInfo.append(".\n");

										// record.issue ends up holding the country of the last
										// assignee that has one.
										record.issue = value;
									}
								}
							}
							value = assigneeInfo.toString();
							if (!value.isBlank()) {
								record.affiliations = value;
							}
						}
					}

					// The reference count is the number of references actually resolved, not the
					// number of IDs listed.
					record.setReferenceCount(String.valueOf(references.size()));
					record.addReferences(references);

					recordList.add(record);

					if (counter % 10 == 0) {
						System.err.print(counter + "..");
					}
					if (counter % 100 == 0) {
						System.err.print("\n");
					}

					counter++;

				}
				System.err.print("!\n");
			}
		}
		if (map.containsKey("clinical_trials")) {
			JSONArray items = (JSONArray) map.get("clinical_trials");
			if (items != null) {
				final int count = items.size();
				for (int i = 0; i < count; i++) {
					final JSONObject item = (JSONObject) items.get(i);
					final WosRecord record = parseClinicalTrial(item);
					recordList.add(record);
				}
			}
		}

		return recordList;
	}

	/**
	 * Gets the cited patents with the given IDs, retrieving the ones not yet cached from the API.
	 * 
	 * @param patentIds
	 * @return
	 */
	private ArrayList getReferencesPatent(final ArrayList patentIds) {
		// Returns cached references first and then the newly fetched ones, so the result order can
		// differ from the input order; IDs the API does not return are neither in the result nor
		// cached, so they are asked for again next time.
		if (this.cachedRefRecords == null) {
			this.cachedRefRecords = new HashMap();
		}
		final ArrayList refs = new ArrayList();
		final ArrayList missingIds = new ArrayList();
		final int idCount = patentIds.size();
		for (int i = 0; i < idCount; i++) {
			final String id = (String) patentIds.get(i);
			if (this.cachedRefRecords.containsKey(id)) {
				refs.add((CitedReference) this.cachedRefRecords.get(id));
				continue;
			}
			missingIds.add(id);
		}
		if (!missingIds.isEmpty()) {
			final StringBuilder sb = new StringBuilder();
			final int count = missingIds.size();
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append("\"" + (String) missingIds.get(i) + "\"");
			}
			// All missing IDs go into one query with no limit clause.
			final String query = "search patents where id in [" + sb.toString()
					+ "] return patents[inventor_names+year+title+id+times_cited+dimensions_url]";
			final String response = queryApi(query);
			// On a null, 404 or 403 response the query and error are printed and only the cached
			// references are returned.
			if (response != null && !response.startsWith("404 Not Found") && !response.startsWith("403 Forbidden")) {
				final ArrayList fetched = parseSearchResults(response, "patents");
				for (final Object ref : fetched) {
					this.cachedRefRecords.put(((CitedReference) ref).id, ref);
				}
				refs.addAll(fetched);
			} else {
				System.err.println("DSL(3068): Query: " + query);
				System.err.println("DSL(3069): Error: " + response);
			}
		}
		return refs;
	}

	/**
	 * Gets the cited publications with the given IDs, retrieving the ones not yet cached from the API.
	 * 
	 * @param pubIds
	 * @return
	 */
	private ArrayList getReferencesPublications(final ArrayList pubIds) {
		// Same cache-then-query scheme as the patent lookup, using the publication cache and
		// parsing through parseReference.
		if (this.cachedPubRecords == null) {
			this.cachedPubRecords = new HashMap();
		}
		final ArrayList refs = new ArrayList();
		final ArrayList missingIds = new ArrayList();
		final int idCount = pubIds.size();
		for (int i = 0; i < idCount; i++) {
			final String id = (String) pubIds.get(i);
			if (this.cachedPubRecords.containsKey(id)) {
				refs.add((CitedReference) this.cachedPubRecords.get(id));
				continue;
			}
			missingIds.add(id);
		}
		if (!missingIds.isEmpty()) {
			final StringBuilder sb = new StringBuilder();
			final int count = missingIds.size();
			for (int i = 0; i < count; i++) {
				if (i > 0) {
					sb.append(",");
				}
				sb.append("\"" + (String) missingIds.get(i) + "\"");
			}
			final String query = "search publications where id in [" + sb.toString()
					+ "] return publications[authors+year+title+journal+id+times_cited+doi+dimensions_url]";
			final String response = queryApi(query);
			if (response != null && !response.startsWith("404 Not Found") && !response.startsWith("403 Forbidden")) {
				final ArrayList fetched = parseSearchResults(response, "publications");
				for (final Object ref : fetched) {
					this.cachedPubRecords.put(((CitedReference) ref).id, ref);
				}
				refs.addAll(fetched);
			} else {
				System.err.println("DSL(3004): Query: " + query);
				System.err.println("DSL(3005): Error: " + response);
			}
		}
		return refs;
	}

	/**
	 * 
	 * @param item
	 * @return
	 */
	private static WosRecord parseGrant(final JSONObject item) {
		// Maps a grant into record fields: title into volume, abstract through setDoi, funding
		// amount into times cited, funders into funding, FOR categories, and organisations as
		// authors; an active_year span fills begin and end page.
		final WosRecord record = new WosRecord();
		String dimensionsId = "";
		if (item.containsKey("id")) {
			dimensionsId = (String) item.get("id");
			record.setAccession("Demensions:" + dimensionsId);
		}

		String projectNum = "";
		if (item.containsKey("project_num")) {
			projectNum = (String) item.get("project_num");
		}

		if (item.containsKey("researchers")) {
			final JSONArray researchers = (JSONArray) item.get("researchers");
			final int count = researchers.size();

			final ArrayList authors = new ArrayList();
			final StringBuilder authorNames = new StringBuilder();
			for (int i = 0; i < count; i++) {
				JSONObject researcher;
				try {
					// A researcher entry that is not a JSON object is logged with the grant ID and
					// skipped.
					researcher = (JSONObject) researchers.get(i);
				} catch (ClassCastException e1) {
					System.err.println("DSL(1324): ClassCastException: " + dimensionsId);
					continue;
				}
				String lastName = "";
				String firstName = "";
				String orcid = "";
				if (researcher.containsKey("last_name")) {
					lastName = (String) researcher.get("last_name");
				}
				if (researcher.containsKey("first_name")) {
					firstName = (String) researcher.get("first_name");
				}
				if (researcher.containsKey("id")) {
					orcid = (String) researcher.get("id");
				}
				final RecordAuthor author = new RecordAuthor();
				author.setLastName(lastName);
				author.setFirstName(firstName);
				authors.add(author);

				if (authorNames.length() > 1) {
					authorNames.append("; ");
				}
				authorNames.append(lastName + ", " + firstName + "/" + orcid);
			}

			record.authors = (authors);
		}

		if (item.containsKey("title")) {
			final String title = (String) item.get("title");
			record.volume = (title);
		}

		if (item.containsKey("abstract")) {
			final String abstractText = (String) item.get("abstract");
			record.setDoi(abstractText);
		}

		if (item.containsKey("funding_amount")) {
			final Double fundingAmount = (Double) item.get("funding_amount");
			// The amount is truncated to an int before being stored as text: 12345.67 gives
			// "12345".
			record.setTimesCited(String.valueOf(fundingAmount.intValue()));
		}

		if (item.containsKey("start_year")) {
			final Long year = (Long) item.get("start_year");
			record.year = (String.valueOf(year.longValue()));
		}
		if (item.containsKey("active_year")) {
			final JSONArray spans = (JSONArray) item.get("active_year");
		}
		if (item.containsKey("linkout")) {
			final String url = (String) item.get("linkout");
		}

		if (item.containsKey("funders")) {
			final JSONArray binfos = (JSONArray) item.get("funders");
			final StringBuilder bBuffer = new StringBuilder();
			for (int i = 0; i < binfos.size(); i++) {
				JSONObject binfo;
				try {
					binfo = (JSONObject) binfos.get(i);
				} catch (ClassCastException e) {
					System.err.println("DSL(1384): ClassCastException: " + dimensionsId);
					continue;
				}
				if (binfo.containsKey("name")) {
					if (bBuffer.length() > 0) {
						bBuffer.append("; ");
					}
					bBuffer.append((String) binfo.get("name"));
				}
				// The project number follows every funder entry: funders A and B with project X1
				// give "A [X1]; B [X1]".
				bBuffer.append(" [" + projectNum + "]");
			}

			record.funding = (bBuffer.toString());
		}
		if (item.containsKey("FOR")) {
			final JSONArray categories = (JSONArray) item.get("FOR");
			final int categoryCount = categories.size();
			JSONObject category;
			String value;
			StringBuilder categoryInfo = new StringBuilder();
			for (int j = 0; j < categoryCount; j++) {
				category = (JSONObject) categories.get(j);
				if (category.containsKey("name")) {
					value = (String) category.get("name");
					if (categoryInfo.length() > 1) {
						categoryInfo.append(";");
					}
					categoryInfo.append(value);
				}
			}
			record.scienceCategories = (categoryInfo.toString());
		}
		// When research_orgs is present its list replaces the researcher list as authors, with the
		// organisation name as last name and the country as first name; organisations missing
		// either are left out.
		if (item.containsKey("research_orgs")) {
			final JSONArray orgs = (JSONArray) item.get("research_orgs");
			final int count = orgs.size();

			final ArrayList authors = new ArrayList();
			for (int i = 0; i < count; i++) {
				JSONObject org;
				try {
					org = (JSONObject) orgs.get(i);
				} catch (ClassCastException e1) {
					System.err.println("DSL(1431): ClassCastException: " + dimensionsId);
					continue;
				}
				String orgName = "";
				String country = "";
				if (org.containsKey("name")) {
					orgName = (String) org.get("name");
				}
				if (org.containsKey("country_name")) {
					country = (String) org.get("country_name");
				}

				if (orgName.length() > 0 && country.length() > 0) {
					final RecordAuthor author = new RecordAuthor();
					author.setLastName(orgName);
					author.setFirstName(country);
					authors.add(author);
				}
			}

			record.authors = authors;
		}

		// The first and last active years become begin and end page and the span becomes
		// pageCount: [2015, 2016, 2017] gives "2015", "2017" and "3".
		if (item.containsKey("active_year")) {
			final JSONArray years = (JSONArray) item.get("active_year");
			final int size = years.size();
			final Long beginYear = (Long) years.get(0);
			final Long endYear = (Long) years.get(size - 1);

			final String beginPage = String.valueOf(beginYear);
			final String endPage = String.valueOf(endYear);
			record.setBeginPage(beginPage);
			record.setEndPage(endPage);
			record.pageCount = String.valueOf(endYear - beginYear + 1);
		}

		return record;
	}

	/**
	 * 
	 * @param item
	 * @return
	 */
	private static WosRecord parseClinicalTrial(final JSONObject item) {
		// Maps a clinical trial much like a grant, but takes investigator names from nested
		// arrays, adds conditions as keywords and reads the span from active_years.
		final WosRecord record = new WosRecord();
		String dimensionsId = "";
		if (item.containsKey("id")) {
			dimensionsId = (String) item.get("id");
			record.setAccession("Demensions:" + dimensionsId);
		}

		String projectNum = "";
		if (item.containsKey("project_num")) {
			projectNum = (String) item.get("project_num");
		}

		if (item.containsKey("investigators")) {
			final JSONArray investigators = (JSONArray) item.get("investigators");
			final int count = investigators.size();

			final ArrayList authors = new ArrayList();
			for (int i = 0; i < count; i++) {
				String lastName;
				String firstName;

				// Each investigator is an array whose first element is the full name; "Jane Q Doe"
				// gives first name "Jane" and last name "Doe", and one-word names are skipped.
				final JSONArray researcher = (JSONArray) investigators.get(i);
				final String researcherName = (String) researcher.get(0);
				final String[] array = researcherName.split("\\s+");
				if (array.length >= 2) {
					firstName = array[0];
					lastName = array[array.length - 1];
					final RecordAuthor author = new RecordAuthor();
					author.setLastName(lastName);
					author.setFirstName(firstName);
					authors.add(author);
				}
			}
			record.authors = (authors);
		}

		if (item.containsKey("title")) {
			final String title = (String) item.get("title");
			record.volume = (title);
		}

		if (item.containsKey("abstract")) {
			final String abstractText = (String) item.get("abstract");
			record.setDoi(abstractText);
		}

		if (item.containsKey("funding_amount")) {
			final Double fundingAmount = (Double) item.get("funding_amount");
			record.setTimesCited(String.valueOf(fundingAmount.intValue()));
		}

		if (item.containsKey("start_year")) {
			final Long year = (Long) item.get("start_year");
			record.year = (String.valueOf(year.longValue()));
		}
		if (item.containsKey("active_year")) {
			final JSONArray spans = (JSONArray) item.get("active_year");
		}
		if (item.containsKey("linkout")) {
			final String url = (String) item.get("linkout");
		}

		if (item.containsKey("funders")) {
			final JSONArray binfos = (JSONArray) item.get("funders");
			final StringBuilder bBuffer = new StringBuilder();
			for (int i = 0; i < binfos.size(); i++) {
				JSONObject binfo;
				try {
					binfo = (JSONObject) binfos.get(i);
				} catch (ClassCastException e) {
					System.err.println("DSL(1531): ClassCastException: " + dimensionsId);
					continue;
				}
				if (binfo.containsKey("name")) {
					if (bBuffer.length() > 0) {
						bBuffer.append("; ");
					}
					bBuffer.append((String) binfo.get("name"));
				}
				bBuffer.append(" [" + projectNum + "]");
			}

			record.funding = (bBuffer.toString());
		}
		if (item.containsKey("FOR")) {
			final JSONArray categories = (JSONArray) item.get("FOR");
			final int categoryCount = categories.size();
			JSONObject category;
			String value;
			StringBuilder categoryInfo = new StringBuilder();
			for (int j = 0; j < categoryCount; j++) {
				category = (JSONObject) categories.get(j);
				if (category.containsKey("name")) {
					value = (String) category.get("name");
					if (categoryInfo.length() > 1) {
						categoryInfo.append(";");
					}
					categoryInfo.append(value);
				}
			}
			record.scienceCategories = (categoryInfo.toString());
		}
		if (item.containsKey("conditions")) {
			final JSONArray keyworkdArray = (JSONArray) item.get("conditions");
			final int count = keyworkdArray.size();
			final ArrayList keywords = new ArrayList();
			for (int i = 0; i < count; i++) {
				final String keyword = (String) keyworkdArray.get(i);
				keywords.add(keyword);
			}
			record.addKeywords(keywords);
		}
		if (item.containsKey("research_orgs")) {
			final JSONArray orgs = (JSONArray) item.get("research_orgs");
			final int count = orgs.size();

			final ArrayList authors = new ArrayList();
			for (int i = 0; i < count; i++) {
				JSONObject org;
				try {
					org = (JSONObject) orgs.get(i);
				} catch (ClassCastException e1) {
					System.err.println("DSL(1588): ClassCastException: " + dimensionsId);
					continue;
				}
				String orgName = "";
				String country = "";
				if (org.containsKey("name")) {
					orgName = (String) org.get("name");
				}
				if (org.containsKey("country_name")) {
					country = (String) org.get("country_name");
				}

				if (orgName.length() > 0 && country.length() > 0) {
					final RecordAuthor author = new RecordAuthor();
					author.setLastName(orgName);
					author.setFirstName(country);
					authors.add(author);
				}
			}

			record.authors = authors;
		}

		// Here the span key is active_years, and the begin year also becomes the record's year.
		if (item.containsKey("active_years")) {
			final JSONArray years = (JSONArray) item.get("active_years");
			final int size = years.size();
			final Long beginYear = (Long) years.get(0);
			final Long endYear = (Long) years.get(size - 1);

			final String beginPage = String.valueOf(beginYear);
			final String endPage = String.valueOf(endYear);
			record.setBeginPage(beginPage);
			record.setEndPage(endPage);

			record.pageCount = String.valueOf(endYear - beginYear + 1);
			record.year = String.valueOf(beginPage);

		}

		return record;
	}

	/**
	 * 
	 * @param records
	 * @param timestamp A base name used for the output file names.
	 */
	private void saveRecords(final ArrayList records, final String timestamp) {
		// Returns without exporting when outputDir does not exist, so nothing is counted or
		// written for these records.
		final File targetDir = new File(this.outputDir);

		if (!targetDir.exists()) {
			System.err.println("DSL(1779): The directory is not valid: " + this.outputDir);
			return;
		}
		final Iterator recordIter = records.iterator();

		while (recordIter.hasNext()) {
			final WosRecord record = (WosRecord) recordIter.next();
			// Takes the text after the first colon of each record's journal field and adds it to
			// citerIds with no threshold check, so every exported record is queued for the next
			// forward round.
			final String dimId = record.journal.split(":")[1];
			this.citerIds.add(dimId);
		}

		targetDir.listFiles();

		// The count exportRecords returns is added to invalidRefCount, which buildSummary uses.
		invalidRefCount += WosRecord.exportRecords(records, this.outputDir, timestamp);
	}

	/**
	 * 
	 * @return
	 */
	public final String buildSummary() {
		String refRate = "";

		// Integer percentages: 150 valid and 50 invalid references give 75%.
		if (this.recordsWithRefs > 0 && (this.validRefCount + this.invalidRefCount) > 0) {
			refRate = "(" + this.validRefCount * 100 / (this.validRefCount + this.invalidRefCount)
					+ "%)";
		} else {
			refRate = "(0%)";
		}

		String refLine = "";
		// The line is omitted when no records were counted, which also avoids dividing by zero.
		if (this.totalRecords > 0) {
			refLine = "\tRecords with References: " + this.recordsWithRefs + " ("
					+ this.recordsWithRefs * 100 / this.totalRecords + "%)\n";
		}

		return "Summary\n" + "\tQuery: " + this.query 
				+ "\n\tTime Span: " + this.minYear + " - " + this.maxYear 
				+ "\n\tRelevant Records on Dimensions: " + this.totalRecords + "\n" 
				+ refLine
				+ "\tReferences in Total: " + (this.validRefCount + this.invalidRefCount) 
				+ "\n\tValid References: " + this.validRefCount + " " + refRate
				+ "\n\tFiles saved at: " + this.outputDir 
				+ "\n\tAPI requests: " + apiRequestCount;
	}

	/**
	 * 
	 * @param entry
	 * @param isFromSearch
	 * @return
	 */
	private WosRecord parsePublication(final JSONObject entry, final boolean isFromSearch) {

		// isFromSearch is true for search results and false for cited references; false collects
		// the ID into refIds instead of citerIds, skips affiliations and reference lookups, and
		// rewrites issue as "title @ journal".
		final WosRecord record = new WosRecord();
		if (entry.containsKey("title")) {
			String text = (String) entry.get("title");
			text = text.trim();
			if (text.endsWith(".")) {
				text = text.substring(0, text.length() - 1);
			}
			// A trailing period is dropped and commas become "&#44;", so a title cannot add fields
			// to the comma-separated reference lines.
			record.volume = (text.replaceAll(",", "&#44;"));
		}
		if (entry.containsKey("date")) {
			final String dateString = (String) entry.get("date");
			if (dateString != null) {
				final String[] dateArray = dateString.split("-");
				// A date "2019-07-15" gives year "2019" and publicationDateText "JUL"; a null date
				// sets the year to "1900".
				record.year = (dateArray[0]);
				final String month = dateArray[1];
				final int monthIndex = Integer.parseInt(month) - 1;
				record.publicationDateText = (this.monthNames[monthIndex]);
			} else {
				record.year = ("1900");
			}
		}
		if (entry.containsKey("abstract")) {
			final String abstractText = (String) entry.get("abstract");
			record.setDoi(abstractText);
		}
		if (entry.containsKey("type")) {
			String type = (String) entry.get("type");
			record.documentType = (type);

			// Only "article" is recast as "Article"; chapters and proceedings get their book or
			// proceedings title in issue, and other types keep the raw value.
			if (type.equals("article")) {
				record.documentType = "Article";
			} else if (type.equals("chapter")) {
				if (entry.containsKey("book_title")) {
					if (entry.get("book_title") != null) {
						record.issue = ((String) entry.get("book_title") + " (chapter)");
					}
				}
			}
			if (type.equals("proceeding")) {
				if (entry.containsKey("proceedings_title")) {
					record.issue = ((String) entry.get("proceedings_title"));
				}
			}
		}
		// The year field, when present, overrides the year taken from the date and updates the
		// year range.
		if (entry.containsKey("year")) {
			int year = ((Long) entry.get("year")).intValue();
			record.year = (String.valueOf(year));
			if (year > this.maxYear) {
				this.maxYear = year;
			}
			if (year < this.minYear) {
				this.minYear = year;
			}
		}
		if (entry.containsKey("issue")) {
			String issue = (String) entry.get("issue");
			if (issue != null) {
				record.issue2 = (issue);
			}
		}

		int timesCited;

		if (entry.containsKey("pmid")) {
			final String pmid = (String) entry.get("pmid");
			if (pmid != null) {
				record.pubmedId = (pmid);
			}
		}
		if (entry.containsKey("doi")) {
			final String doi = (String) entry.get("doi");
			if (doi != null) {
				record.doi2 = (doi);
			}
		}
		if (entry.containsKey("times_cited")) {
			timesCited = ((Long) entry.get("times_cited")).intValue();
			record.setTimesCited(String.valueOf(timesCited));

			// Each parse of a publication, cited references included, adds one to the matching
			// histogram bucket.
			if (timesCited >= 5) {
				this.citedFiveOrMoreCount += 1;
			} else {
				switch (timesCited) {
				case 0:
					this.citedZeroCount += 1;
					break;
				case 1:
					this.citedOneCount += 1;
					break;
				case 2:
					this.citedTwoCount += 1;
					break;
				case 3:
					this.citedThreeCount += 1;
					break;
				case 4:
					this.citedFourCount += 1;
					break;
				}
			}
		}

		if (entry.containsKey("id")) {
			final String dimensionsId = (String) entry.get("id");
			record.setAccession("Dimensions:" + dimensionsId);

			// Citer IDs come only from search results and reference IDs only from cited
			// references, each against its own threshold.
			if (this.expandCiters && isFromSearch && record.timesCited >= this.citerThreshold) {
				this.citerIds.add(dimensionsId);
			}
			if (this.expandRefs && !isFromSearch && record.timesCited >= this.refThreshold) {
				this.refIds.add(dimensionsId);
			}
		}
		if (entry.containsKey("pages")) {
			final String pages = (String) entry.get("pages");
			if (pages != null) {
				// A range "100-112" gives begin "100", end "112" and pageCount "13"; a dash in the
				// first position sends the text to the single-page branch.
				if (pages.indexOf("-") > 0) {
					String[] pageArray = pages.split("-");
					int pageCount = 0;
					try {
						final String beginPage = pageArray[0];
						final String endPage = pageArray[1];
						pageCount = (Integer.parseInt(endPage) - Integer.parseInt(beginPage)) + 1;
						record.setBeginPage(beginPage);
						record.setEndPage(endPage);
						record.pageCount = (String.valueOf(pageCount));
					} catch (NumberFormatException | ArrayIndexOutOfBoundsException e) {
						String labeledNumber;
						pageArray = pages.split("[-,\\s+]");
						labeledNumber = pageArray[0];
						// For non-numeric ranges the first token loses its letter prefix and
						// becomes pageCount: "e123-e130" gives "123".
						labeledNumber = labeledNumber.replaceAll("[a-zA-Z]+([0-9]+)", "$1");
						record.pageCount = labeledNumber;
					}

				} else {
					// A single page "57" gives begin and end "57" and pageCount "1".
					record.setBeginPage(pages);
					record.setEndPage(pages);
					record.pageCount = "1";
				}
			}
		}
		if (entry.containsKey("journal")) {
			JSONObject journalInfo = (JSONObject) entry.get("journal");
			if (journalInfo != null) {
				if (journalInfo.containsKey("title")) {
					final String journalTitle = (String) journalInfo.get("title");
					record.issue = (journalTitle);
					// The journal title fills issue and both abbreviation fields.
					record.abbreviatedJournal = (journalTitle);
					record.isoJournalAbbrev = (journalTitle);
				}
			}
		}
		if (entry.containsKey("volume")) {
			String volume = (String) entry.get("volume");
			record.volume2 = (volume);
		}
		if (entry.containsKey("altmetric")) {
			final Double metrics = (Double) entry.get("altmetric");
			if (metrics != null) {
				// The altmetric score is truncated to an int, while the relative citation ratio
				// below keeps its decimals.
				record.usageCountA = String.valueOf(metrics.intValue());
			}
		}
		if (entry.containsKey("relative_citation_ratio")) {
			final Double metrics = (Double) entry.get("relative_citation_ratio");
			if (metrics != null) {
				record.usageCountB = String.valueOf(metrics.doubleValue());
			}
		}
		if (entry.containsKey("funders")) {
			final JSONArray binfos = (JSONArray) entry.get("funders");
			if (binfos != null) {
				final StringBuilder bBuffer = new StringBuilder();
				for (int i = 0; i < binfos.size(); i++) {
					JSONObject binfo = (JSONObject) binfos.get(i);
					if (binfo.containsKey("name")) {
						if (bBuffer.length() > 0) {
							bBuffer.append("; ");
						}
						bBuffer.append((String) binfo.get("name"));
					}
					if (binfo.containsKey("id")) {
						final String binfoid = (String) binfo.get("id");
						// Funders are joined as "name [id]" separated by "; ".
						bBuffer.append(" [" + binfoid + "]");
					}
				}

				record.funding = (bBuffer.toString());
			}
		}

		if (entry.containsKey("authors")) {
			JSONArray authorInfoList = (JSONArray) entry.get("authors");
			final int count = authorInfoList.size();
			String lastName = "";
			String firstName = "";
			ArrayList authors = new ArrayList();
			for (int i = 0; i < count; i++) {
				JSONObject infoList = (JSONObject) authorInfoList.get(i);
				if (infoList.containsKey("last_name") && infoList.containsKey("first_name")) {
					lastName = (String) infoList.get("last_name");
					firstName = (String) infoList.get("first_name");
					// drop the periods of initials
					firstName = firstName.replaceAll("\\.", "");
					final RecordAuthor author = new RecordAuthor();
					author.setLastName(lastName);
					author.setFirstName(firstName);
					authors.add(author);
				}
			}
			record.authors = authors;
		} else if (entry.containsKey("researchers")) {
			JSONArray authorInfoList = (JSONArray) entry.get("researchers");
			if (authorInfoList != null) {
				final int count = authorInfoList.size();
				String lastName = "";
				String firstName = "";
				ArrayList authors = new ArrayList();
				for (int i = 0; i < count; i++) {
					JSONObject infoList = (JSONObject) authorInfoList.get(i);
					firstName = (String) infoList.get("first_name");
					lastName = (String) infoList.get("last_name");
					if (lastName == null || firstName == null) {
						continue;
					}
					final RecordAuthor author = new RecordAuthor();
					author.setLastName(lastName);
					author.setFirstName(firstName);
					authors.add(author);
				}
				record.authors = authors;
			}
		}

		// Builds an author list and one affiliation line per author from the first listed
		// affiliation, such as "[Doe, Jane] Some University"; only search results take this path.
		if (entry.containsKey("author_affiliations") && isFromSearch) {
			JSONArray authorInfoList = (JSONArray) entry.get("author_affiliations");
			if (authorInfoList != null) {

				final int count = authorInfoList.size();
				final StringBuilder sb = new StringBuilder();
				String lastName = "";
				String firstName = "";
				ArrayList authors = new ArrayList();
				for (int i = 0; i < count; i++) {
					JSONArray infoList = (JSONArray) authorInfoList.get(i);
					final int count_C = infoList.size();
					for (int j = 0; j < count_C; j++) {
						JSONObject infoList_C = (JSONObject) infoList.get(j);
						firstName = "";
						lastName = "";
						if (infoList_C.containsKey("first_name")) {
							firstName = (String) infoList_C.get("first_name");
						}
						if (infoList_C.containsKey("last_name")) {
							lastName = (String) infoList_C.get("last_name");
						}

						if (firstName != null && lastName != null && !firstName.isEmpty() && !lastName.isEmpty()) {
							final RecordAuthor author = new RecordAuthor();
							author.setLastName(lastName);
							author.setFirstName(firstName);
							authors.add(author);
						}

						if (infoList_C.containsKey("affiliations")) {
							final JSONArray affiliates = (JSONArray) infoList_C.get("affiliations");
							if (affiliates.size() > 0) {
								final JSONObject affiliate = (JSONObject) affiliates.get(0);
								if (affiliate.containsKey("name")) {
									if (sb.length() > 0) {
										sb.append("\n");
									}
									sb.append("[" + lastName + ", " + firstName + "] "
											+ (String) affiliate.get("name"));
								}
							}
						}
					}
				}

				// the affiliation list replaces a shorter author list
				final int authorCount = authors.size();
				if (record.authors.isEmpty()) {
					record.authors = authors;
				} else {
					if (record.authors.size() < authorCount) {
						record.authors = authors;
						// authorFixCount counts only replacements of a nonempty list.
						this.authorFixCount += 1;
					}
				}
				record.affiliations = sb.toString();
			}
		}

		if (entry.containsKey("issn")) {
			JSONArray issns = (JSONArray) entry.get("issn");
			if (issns != null) {
				// The first ISSN is taken as print ISSN, and the second as electronic only when
				// exactly two are listed.
				final String issn = (String) issns.get(0);
				record.issn = (issn);
				if (issns.size() == 2) {
					final String eissn = (String) issns.get(1);
					record.eissn = (eissn);
				}
			}
		}
		if (entry.containsKey("concepts")) {
			JSONArray keywords = (JSONArray) entry.get("concepts");
			if (keywords != null) {
				final int count = keywords.size();
				final StringBuilder sb = new StringBuilder();
				for (int i = 0; i < count; i++) {
					sb.append((String) keywords.get(i));
					if (i < count - 1) {
						sb.append("; ");
					}
				}
				if (sb.length() > 0) {
					record.authorKeywordsText = sb.toString();
				}
			}
		}

		// Search results with reference IDs have them resolved in one query; that query keeps only
		// references with their own reference lists and enough citations and is capped by
		// maxRecordsPerQuery, so 250 listed IDs yield at most 100 references with the default cap.
		if (entry.containsKey("reference_ids") && isFromSearch) {
			this.recordsWithRefs += 1;
			final JSONArray refs = (JSONArray) entry.get("reference_ids");
			if (refs != null) {
				final int refCount = refs.size();

				// The count stored is the number of listed IDs, not the number resolved.
				record.setReferenceCount(String.valueOf(refCount));

				final ArrayList referenceIDs = new ArrayList();
				for (int k = 0; k < refCount; k++) {
					String ref = (String) refs.get(k);
					referenceIDs.add(ref);
				}

				String responseString = fetchPublicationsWithRefs(referenceIDs);
				ArrayList refs_C;
				if (responseString == null || responseString.startsWith("404 Not Found") || responseString.startsWith("403 Forbidden")) {

					// bad connection
					if (responseString == null || responseString.startsWith("403 Forbidden")) {
						// reconnect authenticates again only when connected is already false.
						reconnect();
					}

					if (!this.connected) {
						// The record's ID, with its "Dimensions:" prefix removed from the journal
						// field, is appended to errors_articles.txt in outputDir.
						final String recordTitle = record.journal.replaceAll("Dimensions:", "");
						logFailedQuery(recordTitle, this.outputDir, "errors_articles.txt");
						System.err.println("DSL(2148): Failed to retrieve references of " + recordTitle + ". ID saved to "
								+ "errors_unfinished_articles.txt in " + this.outputDir);
					} else {
						// retry the references one at a time
						refs_C = new ArrayList();
						for (int k = 0; k < refCount; k++) {
							final String ref = (String) refs.get(k);
							final ArrayList cited = new ArrayList();
							cited.add(ref);
							final String resultText_C = fetchPublicationsWithRefs(cited);
							if (resultText_C != null && !resultText_C.startsWith("404 Not Found")) {
								final ArrayList cited_C = parseSearchResults(resultText_C, "publications");
								if (cited_C.size() > 0) {
									refs_C.addAll(cited_C);
								}
							}
						}
						record.addReferences(refs_C);
					}
				} else {
					refs_C = parseSearchResults(responseString, "publications");
					record.addReferences(refs_C);
				}
			}
		}

		final JSONArray containers = (JSONArray) entry.get("container-title");
		if (containers != null) {
			if (containers.size() > 0) {
				// A container-title entry, when present, overrides whatever issue was set above.
				record.issue = ((String) containers.get(0));
			}
		}

		JSONArray categories;
		// category_for names fill wosSubjectCategories and FOR_first names fill scienceCategories,
		// each joined with "; ".
		if (entry.containsKey("category_for")) {
			categories = (JSONArray) entry.get("category_for");
			if (categories != null) {
				final StringBuilder sb = new StringBuilder();
				JSONObject category;
				for (int i = 0; i < categories.size(); i++) {
					category = (JSONObject) categories.get(i);
					if (category.containsKey("name")) {
						sb.append((String) category.get("name"));
						if (i < categories.size() - 1) {
							sb.append("; ");
						}
					}
				}
				if (sb.length() > 0) {
					record.wosSubjectCategories = (sb.toString());
				}
			}
		}

		if (entry.containsKey("FOR_first")) {
			categories = (JSONArray) entry.get("FOR_first");
			if (categories != null) {
				final StringBuilder sb = new StringBuilder();
				JSONObject category;
				for (int i = 0; i < categories.size(); i++) {
					category = (JSONObject) categories.get(i);
					if (category.containsKey("name")) {
						sb.append((String) category.get("name"));
						if (i < categories.size() - 1) {
							sb.append("; ");
						}
					}
				}
				if (sb.length() > 0) {
					record.scienceCategories = (sb.toString());
				}
			}
		}
		// An empty issue falls back to the document type.
		if (record.issue.length() == 0) {
			record.issue = (record.documentType);
		}

		// For cited references the source becomes "title @ journal".
		if (!isFromSearch && record.volume.length() > 0 && record.issue.length() > 0) {
			final String journal = record.issue;
			record.issue = (record.volume + " @ " + journal);
		}

		return record;
	}

	/**
	 * Parses the references listed under the given node ("publications" or "patents") of a DSL response.
	 * 
	 * @param responseString
	 * @param nodeName
	 * @return
	 */
	private ArrayList parseSearchResults(final String responseString, final String nodeName) {
		// Publications are parsed through parseReference and counted valid or invalid by validate;
		// patents are built by hand. A ParseException increments parseErrorCount and returns the
		// references gathered so far.
		ArrayList refs = new ArrayList();

		try {
			final JSONObject map = (JSONObject) jsonParser.parse(responseString);

			if (map.containsKey(nodeName)) {
				JSONArray entries = (JSONArray) map.get(nodeName);
				final int count = entries.size();
				if (nodeName.equals("publications")) {
					for (int i = 0; i < count; i++) {
						final JSONObject entry = (JSONObject) entries.get(i);
						final CitedReference ref = parseReference(entry);
						// A null reference, from a publication that failed to parse, is counted as
						// invalid.
						if (ref != null && ref.validate()) {
							refs.add(ref);
							this.validRefCount++;
						} else {
							this.invalidRefCount++;
							
							if (entry.containsKey("doi")) {
								System.err.println("DSL(2409): Invalid reference: " + entry.get("doi"));
							}
						}
					}
				}

				if (nodeName.equals("patents")) {
					for (int i = 0; i < count; i++) {
						final JSONObject entry = (JSONObject) entries.get(i);
						final CitedReference ref = new CitedReference();
						final CitedReference item;
						String dimensionsId = "";

						int timesCited = 0;

						String title = "";
						String firstAuthor = "";
						String year = "";
						String titleText = "";
						String timesCitedText = "";

						if (entry.containsKey("year")) {
							year = String.valueOf(((Long) entry.get("year")).intValue());
							ref.year = year;
						}

						if (entry.containsKey("title")) {
							title = (String) entry.get("title");
							title = title.trim();
							if (title.endsWith(".")) {
								title = title.substring(0, title.length() - 1);
							}
							// The trailing period is dropped and all but the first character
							// lowercased: "A METHOD FOR X." gives "A method for x", and commas are
							// then escaped.
							titleText = title.charAt(0) + title.substring(1).toLowerCase();
							ref.journal = (titleText.replaceAll(",", "&#44;"));
						}
						if (entry.containsKey("times_cited")) {
							timesCited = ((Long) entry.get("times_cited")).intValue();
							timesCitedText = String.valueOf(timesCited);

							// The citation count is stored in the page field and reappears as the
							// "P" part of rawLine.
							ref.page = timesCitedText;
						}
						if (entry.containsKey("id")) {
							dimensionsId = (String) entry.get("id");
							ref.setSource(titleText + " @ " + dimensionsId);

							// Cited patents join refIds when their citation count reaches
							// refThreshold.
							if (this.expandRefs && timesCited >= this.refThreshold) {
								this.refIds.add(dimensionsId);
							}

						}
						if (entry.containsKey("inventor_names")) {
							final JSONArray names = (JSONArray) entry.get("inventor_names");
							final String name = (String) names.get(0);
							final String[] ary = name.split("\\s+");
							// Names with Han characters are kept whole with whitespace collapsed;
							// others split into last name, first name and an optional third part
							// used as initials before toShortName formats them.
							if (Utilities.containsHan(name)) {
								firstAuthor = name.replaceAll("\\s+", " ");
							} else {
								String lastName = "";
								String firstName = "";
								String initials = "";
								final int count_C = ary.length;
								final RecordAuthor author = new RecordAuthor();
								if (count_C >= 2) {
									lastName = ary[0];
									firstName = ary[1];
									author.setLastName(lastName);
									author.setFirstName(firstName);
								}
								if (count_C == 3) {
									initials = ary[2];
									author.setInitials(initials);
								}
								firstAuthor = author.toShortName();
							}

							ref.setAuthor(firstAuthor);
						}

						// With first author F, year 2015, title T, ID D and 12 citations, rawLine
						// becomes "F, 2015, T @ D, V0, P12".
						ref.rawLine = (firstAuthor + ", " + year + ", " + titleText + " @ " + dimensionsId + ", V0, P" + timesCitedText);

						ref.valid = true;
						item = ref;
						// valid is set before validate runs; validate decides whether the
						// reference is kept.
						if (item.validate()) {
							refs.add(item);
							this.validRefCount++;
						} else {
							this.invalidRefCount++;
							System.err.println("DSL(2424): Parsing Error.");
						}

					}
				}
			}
		} catch (ParseException e) {
			this.parseErrorCount++;
		}

		return refs;
	}

	/**
	 * Parses a publication entry into a cited reference.
	 * 
	 * @param dataset a publication entry of a DSL response
	 * @return the reference, or null if it cannot be parsed
	 */
	private CitedReference parseReference(final JSONObject dataset) {
		// Parses the entry as a cited reference, so the side effects of parsePublication apply:
		// the year range, citation histogram and refIds may change. Any exception yields null.
		final CitedReference ref = null;
		try {
			final WosRecord item = parsePublication(dataset, false);
			return item.toReference();
		} catch (Exception ex) {
		}
		return ref;
	}

	/**
	 * Gets references in the form of A[pmid]=[refs].
	 * 
	 * @param query
	 * @return
	 */
	public final Map fetchReferenceMap(final String query) {
		// Builds a map from PMID to reference IDs for the query's publications in pages of 1000,
		// then, if enabled, widens it with citers and with the references' own references.
		int maxLimit = 1000;
		if (query.contains(" limit ")) {
			try {
				// Everything after " limit " must be a bare number: "... limit 300" gives 300,
				// while "... limit 300 skip 0" fails to parse and falls back to 1000.
				maxLimit = Integer.parseInt(query.substring(query.indexOf(" limit ") + 7));
			} catch (NumberFormatException e) {
				maxLimit = 1000;
			}
		}

		String query_C = query;
		if (!query.contains(" limit ")) {
			query_C += " limit 1";
		}

		final int rcount = countResults(query_C);
		Map refmap = new HashMap();

		if (rcount < 0) {
			return refmap;
		}

		// Full pages of 1000: 2500 results give pages at skip 0 and 1000, then a remainder of 500
		// at skip 2000; 999 results give one page with "limit 999", and exactly 1000 give one page
		// and no remainder.
		int counter = 1;
		if (rcount >= 1000) {
			counter = rcount / 1000;
		}

		for (int i = 0; i < counter; i++) {
			if (rcount >= 1000) {
				System.err.println("DSL(2364): Processing " + 1000 * (i + 1) + " of " + rcount + " publications ...");
			} else {
				System.err.println("DSL(2367): Processing " + rcount + " of " + rcount + " publications ...");
			}

			String query_M;
			// A query with its own limit is sent unchanged on every page and for the remainder.
			if (query.contains(" limit ")) {
				query_M = query;
			} else {
				if (rcount >= 1000) {
					query_M = query + " limit " + maxLimit + " skip " + (1000 * i);
				} else {
					query_M = query + " limit " + rcount;
				}
			}

			refmap = addReferencesFromPage(query_M, refmap);
		}
		if (rcount > 1000) {
			if (rcount % 1000 > 0) {
				System.err.println("DSL(2384): Processing " + (rcount % 1000) + " of " + rcount + " publications ...");

				String query_M;
				if (query.contains(" limit ")) {
					query_M = query;
				} else {
					query_M = query + " limit " + (rcount % 1000) + " skip " + (1000 * counter);
				}

				refmap = addReferencesFromPage(query_M, refmap);
			}
		}

		if (refmap.isEmpty()) {
			return refmap;
		}
		System.err.println("DSL(2399): P2R:{pmid=>[refs]}: " + refmap.size() + " pubs with pmid's");

		if (this.expandCiters) {
			Iterator iter = refmap.keySet().iterator();
			int i = 0;
			// Forward expansion first groups the map's PMIDs by 500 to find the Dimensions IDs of
			// well-cited papers, then groups those IDs by 500 to find papers that reference them.
			final ArrayList baseQueries = new ArrayList();
			StringBuilder templete = new StringBuilder();
			while (iter.hasNext()) {
				String pmid = (String) iter.next();
				if (templete.length() > 0) {
					templete.append(", ");
				}
				templete.append("\"" + pmid + "\"");
				i++;

				if (i % 500 == 0) {
					baseQueries.add(templete.toString());
					templete = new StringBuilder();
				}
			}
			if (templete.length() > 0) {
				baseQueries.add(templete.toString());
			}

			String jsonResponse;

			final ArrayList citers = new ArrayList();
			String idQuery;
			Iterator qIter = baseQueries.iterator();

			this.jsonParser = new JSONParser();

			int queryCount = 0;
			System.err.println("DSL(2429): Processing " + baseQueries.size() + " groups of pmids ...");
			while (qIter.hasNext()) {
				idQuery = "search publications where pmid in [" + (String) qIter.next() + "] and pmid is not empty and times_cited>="
						+ this.citerThreshold + " return publications[id+pmid+references]";
				jsonResponse = queryApi(idQuery);
				try {
					final JSONObject map = (JSONObject) jsonParser.parse(jsonResponse);
					if (map.containsKey("publications")) {
						JSONArray pubs = (JSONArray) map.get("publications");

						final int pubCount = pubs.size();
						for (i = 0; i < pubCount; i++) {
							JSONObject item = (JSONObject) pubs.get(i);
							if (item.containsKey("pmid") && item.containsKey("id")) {
								String pmid = (String) item.get("pmid");
								String id = (String) item.get("id");
								// contains scans the whole list, so deduplication costs time
								// linear in the number of citers found.
								if (!citers.contains(id)) {
									citers.add(id);
								}
							}
						}
					}

					queryCount += 1;
					if (queryCount % 10 == 0) {
						System.err.print(queryCount + "..");
					}
				} catch (ParseException e) {
					System.err.println("DSL(2462): " + e.getMessage() + " get pub.id query: " + idQuery);
				}
			}
			if (queryCount % 10 != 0) {
				System.err.print(queryCount + "\n");
			}

			final ArrayList pmidList = new ArrayList();
			int j = 0;
			StringBuilder sb = new StringBuilder();
			qIter = citers.iterator();
			while (qIter.hasNext()) {
				String citerId = (String) qIter.next();
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append("\"" + citerId + "\"");
				j++;

				if (j % 500 == 0) {
					pmidList.add(sb.toString());
					sb = new StringBuilder();
				}
			}
			if (sb.length() > 0) {
				pmidList.add(sb.toString());
			}

			qIter = pmidList.iterator();

			queryCount = 0;
			System.err.println("DSL(2489): Citer expansion for " + pmidList.size() + " groups ...");
			while (qIter.hasNext()) {
				// Each group returns at most 1000 citers, sorted by times_cited.
				idQuery = "search publications where references in [" + (String) qIter.next() + "] and id is not empty and times_cited>="
						+ this.citerThreshold + " return publications[pmid+references] sort by times_cited limit 1000";
				jsonResponse = queryApi(idQuery);
				try {
					final JSONObject map = (JSONObject) jsonParser.parse(jsonResponse);
					if (map.containsKey("publications")) {
						JSONArray pubs = (JSONArray) map.get("publications");

						final int pubCount = pubs.size();
						String pmid;
						for (i = 0; i < pubCount; i++) {
							JSONObject item = (JSONObject) pubs.get(i);
							if (item.containsKey("pmid") && item.containsKey("reference_ids")) {
								pmid = (String) item.get("pmid");

								JSONArray refs = (JSONArray) item.get("reference_ids");
								final int refCount = refs.size();

								ArrayList refList = new ArrayList();
								// A citer already in the map has its list extended with only the
								// IDs it does not yet contain.
								if (refmap.containsKey(pmid)) {
									refList = (ArrayList) refmap.get(pmid);
								}
								String ref;
								for (j = 0; j < refCount; j++) {
									ref = (String) refs.get(j);
									if (!refList.contains(ref)) {
										refList.add(ref);
									}
								}

								if (refList.size() > 0) {
									refmap.put(pmid, refList);
								}
							}
						}
					}

					queryCount += 1;
					if (queryCount % 10 == 0) {
						System.err.print(queryCount + "..");
					}
				} catch (ParseException e) {
					System.err.println("DSL(2533): " + e.getMessage() + " citer expansion query: " + idQuery);
				}
			}
			if (queryCount % 10 != 0) {
				System.err.print(queryCount + "\n");
			}

			System.err.println("DSL(2539): P2R: After Citer Expansion (Forward): " + refmap.size());
		}

		// Backward expansion gathers every reference ID in the map into one set and looks those
		// publications up in groups of 500 to add their PMIDs and references.
		if (this.expandRefs) {
			final ArrayList refList = new ArrayList();
			final Set refSet = new HashSet();
			Object value;
			final Iterator iter = refmap.values().iterator();
			while (iter.hasNext()) {
				value = iter.next();
				if (value instanceof ArrayList) {
					final Iterator iter_C = ((ArrayList) value).iterator();
					Object value_C;
					while (iter_C.hasNext()) {
						value_C = iter_C.next();
						if (value_C instanceof String) {
							refList.add((String) value_C);
						}
					}

					if (!refList.isEmpty()) {
						refSet.addAll(refList);
					}
				}
			}

			// expand the current reference set
			final Iterator refSetIter = refSet.iterator();
			StringBuilder sb = new StringBuilder();
			int count = 0;

			final ArrayList queries = new ArrayList();
			while (refSetIter.hasNext()) {
				final String ref = (String) refSetIter.next();
				if (sb.length() > 0) {
					sb.append(", ");
				}
				sb.append("\"" + ref + "\"");
				count++;

				if (count % 500 == 0) {
					queries.add(sb.toString());
					sb = new StringBuilder();
				}
			}
			if (sb.length() > 0) {
				queries.add(sb.toString());
			}

			String idQuery;
			String jsonResponse;

			int queryCount = 0;
			System.err.println("DSL(2575): Ref expansion for " + queries.size() + " groups ...");
			final Iterator idQueryIter = queries.iterator();
			while (idQueryIter.hasNext()) {
				final String idList = (String) idQueryIter.next();
				idQuery = "search publications where id in [" + idList + "] and pmid is not empty and references is not empty and times_cited>="
						+ this.refThreshold + " return publications[pmid+references] limit 500";
				this.jsonParser = new JSONParser();
				jsonResponse = queryApi(idQuery);
				try {
					final JSONObject map = (JSONObject) jsonParser.parse(jsonResponse);
					if (map.containsKey("publications")) {
						JSONArray pubs = (JSONArray) map.get("publications");

						final int pubCount = pubs.size();
						String pmid;
						for (int i = 0; i < pubCount; i++) {
							JSONObject item = (JSONObject) pubs.get(i);
							if (item.containsKey("pmid") && item.containsKey("reference_ids")) {
								pmid = (String) item.get("pmid");
								JSONArray refs = (JSONArray) item.get("reference_ids");

								ArrayList refList_C = new ArrayList();
								if (refmap.containsKey(pmid)) {
									refList_C = (ArrayList) refmap.get(pmid);
								}
								final int refCount = refs.size();
								String ref;
								for (int j = 0; j < refCount; j++) {
									ref = (String) refs.get(j);
									if (!refList_C.contains(ref)) {
										refList_C.add(ref);
									}
								}

								// Stored even when the list stays empty.
								refmap.put(pmid, refList_C);
							}
						}
					}

					queryCount += 1;
					if (queryCount % 10 == 0) {
						System.err.print(queryCount + "..");
					}
				} catch (ParseException e) {
					System.err.println("DSL(2621): " + e.getMessage() + " ref expansion query: " + idQuery);
				}
			}
			if (queryCount % 10 != 0) {
				System.err.print(queryCount + "\n");
			}
			System.err.println("DSL(2627): P2R: After References Expansion (Backward): " + refmap.size());
		}

		return refmap;
	}

	/**
	 * Adds each returned publication's PMID and reference IDs to refmap and returns the same map;
	 * publications without reference_ids are skipped and a repeated PMID is overwritten. A missing
	 * pmid throws JSONException, which ends the rest of the page.
	 */
	private Map addReferencesFromPage(final String query, final Map refmap) {
		final String response = queryApi(query);
		try {
			final org.json.JSONObject schema = new org.json.JSONObject(response);
			final org.json.JSONArray publications = schema.getJSONArray("publications");

			final int pubCount = publications.length();
			String pmid;
			org.json.JSONObject item;
			ArrayList refList;
			org.json.JSONArray refs;

			for (int j = 0; j < pubCount; j++) {
				item = publications.getJSONObject(j);
				pmid = item.getString("pmid");
				if (item.has("reference_ids")) {
					refs = item.getJSONArray("reference_ids");
					refList = new ArrayList();
					for (int k = 0; k < refs.length(); k++) {
						refList.add(refs.getString(k));
					}
					refmap.put(pmid, refList);
				}
			}

		} catch (JSONException ex2) {
			System.err.println("DSL(2663): " + ex2.getMessage());
		}
		return refmap;
	}

	
	/**
	 * Resolves reference ids into pmids: B[ref-id]=pmid
	 * @param source
	 * @param citationThreshold
	 * @return
	 */
	public final Map resolveReferencePmids(final Map source, final int citationThreshold) {

		// Collects the unique reference IDs of all source lists, resolves them to PMIDs in batches
		// of 500, then maps each source PMID to the PMIDs of its resolved references; unresolved
		// references are dropped and sources with none are left out.
		this.resolvedRefs = new HashMap();

		Set refIds = new HashSet();
		final Iterator keys = source.keySet().iterator();
		String key;
		ArrayList refs;
		while (keys.hasNext()) {
			key = (String) keys.next();
			refs = (ArrayList) source.get(key);
			final Iterator iter_C = refs.iterator();
			while (iter_C.hasNext()) {
				refIds.add((String) iter_C.next());
			}
		}
		System.err.println("DSL(2692): Processing " + refIds.size() + " unique cited references ...");

		final Iterator refIter = refIds.iterator();

		String id;
		int i = 0;
		int processed = 0;
		final ArrayList idList = new ArrayList();
		StringBuilder sb;
		String query;

		this.refIdToPmid = new HashMap();
		while (refIter.hasNext()) {
			id = (String) refIter.next();
			idList.add(id);
			i++;

			// Every 500 IDs are sent as one batch: 1200 IDs give batches of 500 and 500 here and
			// 200 after the loop.
			if (i == 500) {
				sb = new StringBuilder();
				sb.append("[");
				for (int j = 0; j < 500; j++) {
					sb.append("\"" + (String) idList.get(j) + "\"");
					if (j < 499) {
						sb.append(",");
					}
				}
				sb.append("]");
				query = sb.toString();

				processed += resolveBatch(query, citationThreshold);
				idList.clear();
				i = 0;

				System.err.print(processed + "..");
				if (processed % 10000 == 0) {
					System.err.print("\n");
				}
			}
		}

		// The last batch is always sent, even as "[]" when the count is a multiple of 500.
		sb = new StringBuilder();
		sb.append("[");
		final int c = idList.size();
		for (int j = 0; j < c; j++) {
			sb.append("\"" + (String) idList.get(j) + "\"");
			if (j < c - 1) {
				sb.append(",");
			}
		}
		sb.append("]");
		query = sb.toString();

		processed += resolveBatch(query, citationThreshold);

		System.err.println(processed + ".");

		Iterator srcIter = source.keySet().iterator();
		String srcKey; // source pmid
		ArrayList srcRefIds;
		ArrayList srcRefPmids;
		String srcRef;
		while (srcIter.hasNext()) {
			srcKey = (String) srcIter.next();
			if (!source.containsKey(srcKey)) {
				continue;
			}
			srcRefIds = (ArrayList) source.get(srcKey);
			srcRefPmids = new ArrayList();
			Iterator srcRefIter = srcRefIds.iterator();
			while (srcRefIter.hasNext()) {
				srcRef = (String) srcRefIter.next();
				if (this.refIdToPmid.containsKey(srcRef)) {
					// Resolved PMIDs keep the order of the source list.
					srcRefPmids.add((String) this.refIdToPmid.get(srcRef));
				}
			}
			if (!srcRefPmids.isEmpty()) {
				this.resolvedRefs.put(srcKey, srcRefPmids);
			}
		}

		return this.resolvedRefs;
	}

	/**
	 * ids must already be a bracketed, quoted list; the query asks for at most 500 publications
	 * with a PMID and enough citations.
	 */
	private int resolveBatch(final String ids, final int citationThreshold) {
		final String query = "search publications where id in " + ids + " and times_cited>=" + citationThreshold
				+ " and pmid is not empty return publications[pmid+id+times_cited] limit 500";
		final String response = queryApi(query);
		if (response.startsWith("403 Forbidden")) {
			System.err.println("DSL(2785): " + response);
			return 0;
		}
		int processed = 0;
		try {
			org.json.JSONObject schema;
			schema = new org.json.JSONObject(response);
			final org.json.JSONArray publications = schema.getJSONArray("publications");
			String pmid;
			String refId; // dimensions id
			org.json.JSONObject item;
			// A second floor, SemmedPredicationSearch.retryLimit, applies on top of
			// citationThreshold in the query: only references reaching both are mapped.
			int citationMin = SemmedPredicationSearch.retryLimit;
			int refCitationCount;
			for (int j = 0; j < publications.length(); j++) {
				item = publications.getJSONObject(j);
				// A missing field throws JSONException, which ends processing of the remaining
				// items in the batch.
				pmid = item.getString("pmid");
				refId = item.getString("id");
				refCitationCount = item.getInt("times_cited");
				if (refCitationCount >= citationMin) {
					this.refIdToPmid.put(refId, pmid);
					processed++;
				}
			}
		} catch (JSONException e) {
			// On a JSON error it beeps and prints the query and raw response, returning the count
			// processed so far.
			Toolkit.getDefaultToolkit().beep();
			System.err.println("DSL(2808): " + e.getMessage());
			System.err.println("        q: " + query);
			System.err.println("   result: " + response);
		}
		return processed;
	}

	/**
	 * Retrieves the Dimensions records for the given PMIDs.
	 * 
	 * @param pmidList
	 *            comma delimited
	 * @param limit
	 * @param opName
	 *            directory where failed PMID lists are logged
	 * @return
	 */
	public final Map fetchByPmid(final String pmidList, final int limit, final String opName) {
		// Looks up publications by a comma-separated PMID list and maps each record by its PubMed
		// ID; on a null or 404 response the list is appended to errors_articles_pmid.txt in opName
		// and reconnect is tried.
		final Map records = new HashMap();

		final String queryReferences = "search publications where pmid in [" + pmidList + "] and references is not empty "
				+ "return publications[basics+abstract+extras+reference_ids] limit " + limit;

		final String queryNoReferences = "search publications where pmid in [" + pmidList + "] "
				+ "return publications [basics+abstract+extras+reference_ids] limit " + limit;

		try {
			// The query sent has no references filter, so publications without references are
			// included.
			final String responseText = queryApi(queryNoReferences);
			if (responseText == null) {
				logFailedQuery(pmidList, opName, "errors_articles_pmid.txt");

				reconnect();
			} else if (responseText.startsWith("404 Not Found")) {
				System.err.println("DSL(2843): " + responseText);
				logFailedQuery(pmidList, opName, "errors_articles_pmid.txt");

				reconnect();
			} else {
				final ArrayList<WosRecord> recordList = parseResponse(responseText);
				for (final WosRecord record : recordList) {
					// Records sharing a PubMed ID overwrite one another in the map.
					records.put(record.getPubMedId(), record);
				}

				System.err.println("DSL(2852): " + recordList.size() + " records retrieved with this API call.");
			}
		} catch (NullPointerException ex) {
			reconnect();
		}
		System.err.println("DSL(2859): W: " + records.size());
		return records;
	}

	/**
	 * 
	 * @param structQuery
	 *            the failed query
	 * @param logDir
	 * @param logFileName, e.g. errors_articles_pmid.txt
	 */
	private static void logFailedQuery(final String structQuery, final String logDir, final String logFileName) {
		// Appends the text as one line to the file, creating it when absent; a write failure is
		// only printed.
		System.err.println("DSL(2872): DSL failed to return valid results. The failed query is saved to " + logDir + ". Try again later.");
		final File outputFile = new File(logDir + File.separator + logFileName);

		try {
			try (final FileWriter fw = new FileWriter(outputFile.getAbsoluteFile(), true)) {
				try (final BufferedWriter bw = new BufferedWriter(fw)) {
					bw.write(structQuery);
					bw.write("\n");
					bw.flush();
					fw.flush();
					bw.close();
					fw.close();
				}
			}
		} catch (IOException e) {
			System.err.println("DSL(2885): Failed to write " + outputFile.getAbsolutePath());
		}
	}

	/**
	 * Does nothing while connected is true; otherwise it authenticates again and reports the
	 * outcome.
	 */
	private void reconnect() {
		if (!this.connected) {
			System.err.println("DSL(2891): DSL disconnected. Trying to reconnect ...");
			authenticate();
			if (this.connected) {
				System.err.println("DSL(2894): Reconnected!");
			} else {
				System.err.println("DSL(2754): Reconnection attempt failed! Blame Dimensions :-)");
			}
		}
	}

	/**
	 * Downloads the publications citing the given articles.
	 * 
	 * @param ids
	 *            a list of article IDs (pub.xxxxxxxxx)
	 */
	private void fetchCitersBatch(final ArrayList ids) {
		// Quotes the IDs into one list, counts publications that reference any of them with enough
		// citations, and downloads them with that count as the cap; a count of -1 skips the
		// download.
		StringBuilder sb = new StringBuilder();
		final Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			final String pmid = (String) iter.next();
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("\"" + pmid + "\"");
		}

		final String queryCiters = "search publications where reference_ids in [" + sb.toString() + "] and times_cited>=" + this.citerThreshold
				+ " and reference_ids is not empty "
				+ "return publications[basics+abstract+extras+reference_ids]";

		int intTotalRecords = countResults(queryCiters);

		if (intTotalRecords == -1) {
			return;
		}

		downloadRecords(queryCiters, this.batchSize, 0, intTotalRecords);
	}

	/**
	 * Downloads the patents citing the given patents.
	 * 
	 * @param ids
	 */
	private void fetchPatentCitersBatch(final ArrayList ids) {
		// Same as the publication version, but for patents that have both patent and publication
		// references.
		StringBuilder sb = new StringBuilder();
		final Iterator iter = ids.iterator();
		while (iter.hasNext()) {
			final String id = (String) iter.next();
			if (sb.length() > 0) {
				sb.append(",");
			}
			sb.append("\"" + id + "\"");
		}

		final String query = "search patents where reference_ids in [" + sb.toString() + "] and times_cited>=" + this.citerThreshold
				+ " and reference_ids is not empty and publication_ids is not empty "
				+ "return patents[basics+extras+reference_ids+publication_ids+abstract+category_for]";

		int intTotalRecords = countResults(query);

		if (intTotalRecords == -1) {
			return;
		}

		downloadRecords(query, this.batchSize, 0, intTotalRecords);
	}

	/**
	 * 
	 * @return
	 */
	private String fetchPublicationsWithRefs(final ArrayList ids) {
		// Fetches the given publications with references, most cited first; 200 IDs with
		// maxRecordsPerQuery 100 give "limit 100", so the 100 most cited are returned.
		StringBuilder sb = new StringBuilder();
		final int count = ids.size();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("\"" + (String) ids.get(i) + "\"");
		}

		int intTotalRecords = count;
		if (this.maxRecordsPerQuery > 0) {
			intTotalRecords = Math.min(count, this.maxRecordsPerQuery);
		}

		final String query = "search publications where id in [" + sb.toString() + "] and reference_ids is not empty and times_cited>="
				+ this.refThreshold + " "
				+ "return publications[basics+abstract+extras+reference_ids] sort by times_cited limit " + intTotalRecords;

		String result = queryApi(query);

		// An error response becomes an empty string, while a null from queryApi passes through
		// unchanged.
		if (result != null && result.startsWith("{\"error\"")) {
			if (AppSettings.debugLogging) {
				System.err.println("DSL(3257): " + result);
			}
			result = "";
		}

		return result;
	}

	/**
	 * 
	 * @param ids
	 * @return
	 */
	private String queryPatentsById(final ArrayList ids) {
		// Builds the same kind of capped, citation-sorted query for patents; the raw response,
		// null included, is returned.
		StringBuilder sb = new StringBuilder();
		final int count = ids.size();
		for (int i = 0; i < count; i++) {
			if (i > 0) {
				sb.append(",");
			}
			sb.append("\"" + (String) ids.get(i) + "\"");
		}

		int intTotalRecords = count;
		if (this.maxRecordsPerQuery > 0) {
			intTotalRecords = Math.min(count, this.maxRecordsPerQuery);
		}

		final String query = "search patents where id in [" + sb.toString()
				+ "] and reference_ids is not empty and publication_ids is not empty and times_cited>=" + this.refThreshold + " "
				+ "return patents[basics+extras+reference_ids+publication_ids+abstract+category_for] sort by times_cited limit " + intTotalRecords;

		final String result = queryApi(query);

		return result;
	}

	/**
	 * Sets the delay in milliseconds between two queries.
	 * 
	 * @param requestDelayMs
	 */
	public final void setRequestDelay(final int requestDelayMs) {
		// The 10 ms floor applies only when debug logging is on; otherwise any value, including 0,
		// is stored as given.
		this.requestDelayMs = requestDelayMs;
		if (AppSettings.debugLogging){
			if (this.requestDelayMs < 10) {
				this.requestDelayMs = 10;
			}
		}
	}

	/**
	 * 
	 * @return elapsed seconds
	 */
	public final int runForwardExpansion(final int skipFound, final int batchOffset, final boolean noPaging) {
		// Runs expandCitations once per forward generation with the same start and batch offsets,
		// summing elapsed seconds; forwardDone grows after each round and gates the ID-file writes
		// in downloadRecords and expandCitations.
		int elapsedSeconds = 0;
		for (int i = 0; i < this.forwardGenerations; i++) {
			System.err.println("DSL(3191): ##### Generation " + (i + 1) + " of " + this.forwardGenerations + " #####");
			elapsedSeconds += expandCitations(skipFound, batchOffset, true, false, noPaging);
			this.forwardDone++;
		}
		return elapsedSeconds;
	}

	/**
	 * 
	 * @return elapsed seconds
	 */
	public final int runBackwardExpansion(final int skipFound, final int batchOffset) {
		// Backward counterpart: each generation expands references only, with noPaging off, and
		// increments backwardDone afterwards.
		int elapsedSeconds = 0;
		for (int i = 0; i < this.backwardGenerations; i++) {
			System.err.println("DSL(3209): ##### Generation " + (i+1) + " of " + this.backwardGenerations + " #####");
			elapsedSeconds += expandCitations(skipFound, batchOffset, false, true, false);
			this.backwardDone++;
		}
		return elapsedSeconds;
	}
}
