/*
 * Sends JSON terms queries over lists of lens_id values to the Lens scholarly search endpoint and
 * turns the answers into records. search builds its query with buildQuery and converts the answer
 * into CitedReference objects in parseResults. fetchDetails asks for affiliations, keywords and
 * languages and fills WosRecord objects. Each request goes through postJson, which sends the POST,
 * updates remainingMonthly from the response headers and then sleeps to pace calls. The token and
 * limits are static: the static initializer sets them, and building an instance in fast mode
 * replaces them for all instances.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Iterator;

import javax.swing.JOptionPane;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.json.simple.parser.ParseException;

public final class LensClient{

	// api client
	private URL endpoint;
	private String clientName = "LensScholarlyAPI4CiteSpace";
	private static String apiToken;

	private HttpURLConnection connection;
	private JSONParser jsonParser;
	/**
	 * Empty until the first request; afterwards it holds the latest response's monthly header, or
	 * null if the response lacked it.
	 */
	public String remainingMonthly;//remaining requests this month

	// API limits
	private int maxRecords;
	private static int requestsPerMinute;
	private static int requestsPerMonth;

	/**
	 * Sent as the size of every query.
	 */
	public static int recordsPerRequest;

	private static int sleepMillis;

	static {
		apiToken = "****";

		// Default pace: 19 requests a minute gives a pause of 60000 / 19 = 3157 ms after integer
		// division.
		requestsPerMinute = 19;
		requestsPerMonth = 100000;
		recordsPerRequest = 1000;
	/*Time between requests in milliseconds*/
		sleepMillis = 60 * 1000/requestsPerMinute;
	}

	/**
	 * In fast mode the LensScholarlyAPI environment variable is required; without it a dialog is
	 * shown and QueryException is thrown. Fast mode also changes the static limits for every later
	 * request and for describeLimits. A URI error is ignored and leaves endpoint null.
	 */
	public LensClient(int maxRecords) throws QueryException{
		this.maxRecords = maxRecords;
		try{
			String env=System.getenv("LensScholarlyAPI");

			if(AppSettings.fastMode) {
				if(env==null) {
					JOptionPane.showMessageDialog(
							null,
							"Please set Lens API token as an environment variable as follows. Then try again:\n"+//message content.
							"LensScholarlyAPI=your_lens_scholarly_API_token\n",
							"Lens API Token Required",//window title.
							JOptionPane.WARNING_MESSAGE//message type
					);
					throw new QueryException(this, "Invalid Lens API token. Set LensScholarAPI.");
				}
				// Fast mode takes the token from the environment and slows the pace to 60000 / 10
				// = 6000 ms per request.
				apiToken = env;
				requestsPerMinute = 10;
				requestsPerMonth = 5000;
				recordsPerRequest = 1000;
				sleepMillis = 60 * 1000/requestsPerMinute;
			}

			// The lens.url system property can replace the base address; scholarly/search is
			// appended to it.
			endpoint = new URI(System.getProperty("lens.url", "https://api.lens.org/") + "scholarly/search").toURL();
			jsonParser = new JSONParser();
			remainingMonthly = "";

		}catch(URISyntaxException | MalformedURLException functionException){}
	}

	/**
	 * The values shown depend on whether a fast-mode instance was built before the call.
	 */
	public static String describeLimits(){
		StringBuilder buffer = new StringBuilder();
		buffer.append("API Terms:\n");
		buffer.append("\tRequests/minute: " + requestsPerMinute + "\n");
		buffer.append("\tRequests/month: " + requestsPerMonth + "\n");
		buffer.append("\tRecords/request: " + recordsPerRequest + "\n");
		buffer.append("\tSleep time: " + sleepMillis + "\n");

		return buffer.toString();
	}

	/**
	 * Returns the response body, or an empty string on a non-200 status or an I/O failure. The
	 * body is sent as UTF-8 and the token goes unchanged into the Authorization header; reading
	 * the headers completes the exchange, so remainingMonthly reflects this call.
	 */
	private String postJson(String requestText){
		String statusCode;
		StringBuilder resultBuffer = new StringBuilder();
		try {
			connection = (HttpURLConnection)endpoint.openConnection();
			connection.setConnectTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestMethod("POST");
			connection.setRequestProperty("Content-Type", "application/json");
			connection.setRequestProperty("Authorization", apiToken);
			OutputStream output = connection.getOutputStream();
			output.write(requestText.getBytes(StandardCharsets.UTF_8));
			output.close();

			statusCode = connection.getHeaderField("x-rate-limit-remaining-request-per-minute");

			remainingMonthly = connection.getHeaderField("x-rate-limit-remaining-request-per-month");

			//response feedback.
			if(connection.getResponseCode() == 200){//success response.
				BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
				String line;
				while((line = reader.readLine()) != null) {
					resultBuffer.append(line);
				}
				reader.close();
				connection.disconnect();
			}
			else{
				// A failed status is only printed with a legend of common codes; the caller still
				// receives an empty body.
				System.err.println("Lens(169): " + connection.getResponseCode());
				System.err.println("\t400 - Bad request; 401 - Unauthorized; 404 - Not found;"+//client error.
						"415 - Unsupported media type; 429 - Too many requests; 50x - Internal server error" );
			}
			// The pause follows every answered request, success or not; an I/O error skips it.
			Thread.sleep(sleepMillis);//wait between requests
		}catch(IOException | InterruptedException runTime) {
			System.err.println("Lens(175): " + runTime.getMessage());
			if(runTime instanceof InterruptedException) {
				// Restores the interrupt flag that the sleep cleared.
				Thread.currentThread().interrupt();
			}
		}finally {
			// Releases the connection even after a failure; the successful path has already
			// disconnected.
			if(connection != null) {
				connection.disconnect();
			}
		}
		return resultBuffer.toString();
	}

	/**
	 * Builds a terms query that matches any given id, e.g. ["a", "b"] gives "lens_id": ["a", "b"],
	 * and requests only the fields parseResults reads. An empty list yields an empty id array.
	 */
	private static String buildQuery(ArrayList currentLensIds){
		StringBuilder id = new StringBuilder();
		Iterator increase = currentLensIds.iterator();
		while(increase.hasNext()){
			String text = (String)increase.next();
			if(id.length() > 0){
				id.append(", ");
			}
			id.append("\"" + text + "\"");
		}
		String query = "{\n" +
				"  \"query\": {\n" +
				"    \"terms\":{\n" +
				"      \"lens_id\": [" + id.toString() + "]\n" +
				"    }\n" +
				"  },\n" +
				"  \"include\": [\"lens_id\", \"authors\", \"year_published\", \"title\", \"abstract\", \"source.title\", \"volume\", \"start_page\", \"external_ids\"],"+
				"\"size\": " + recordsPerRequest + "\n" +
				"}";
		return query;
	}

	// fetches affiliations (C1) and keywords (DE)
	public final ArrayList fetchDetails(ArrayList Ids){
		StringBuilder store = new StringBuilder();
		Iterator increase=Ids.iterator();
		while(increase.hasNext()) {
			String text = (String)increase.next();
			if(store.length() > 0) {
				store.append(", ");
			}
			store.append("\"" + text + "\"");
		}
		// Same terms query shape as buildQuery, but requesting languages, keywords, and author
		// affiliation names and country codes.
		String query="{\n  \"query\": {\n    \"terms\":{\n      \"lens_id\": [" + store.toString() + "]\n    }\n  },\n  \"include\": [\"lens_id\", \"languages\", \"keywords\", \"authors.affiliations.name\", \"authors.affiliations.country_code\"],"+
				"\"size\": " + recordsPerRequest + "\n}";
		String responseJson=postJson(query);
		int c1Total=0;
		int keywordsTotal=0;
		ArrayList records = new ArrayList();
		try{
			// A body that does not parse is logged and the empty list is returned.
			JSONObject rootObject = (JSONObject)jsonParser.parse(responseJson);
			int numFound=0;
			if(rootObject.containsKey("total")) {
				Long total = (Long)rootObject.get("total");
				numFound = total.intValue();
			}
			if(rootObject.containsKey("data")) {
				JSONArray dataArray = (JSONArray)rootObject.get("data");
				int count = dataArray.size();
				for(int i = 0; i < count; i++) {
					// One WosRecord per data item, even when the item has neither affiliations nor
					// keywords.
					WosRecord record = new WosRecord();
					JSONObject dataItem = (JSONObject)dataArray.get(i);
					if(dataItem.containsKey("lens_id")) {
						String id = (String)dataItem.get("lens_id");
						record.setAccession(id);
					}
					//C1
					if(dataItem.containsKey("authors")) {
						JSONArray authors = (JSONArray)dataItem.get("authors");
						int length = authors.size();
						StringBuilder c1Store = new StringBuilder();
						// Affiliations of all authors go into one text, one per line, as "name,
						// code", e.g. "Univ A, US\nUniv B". A newline precedes each affiliation
						// after the first, even an empty one, and getName marks a name still
						// awaiting its code, which decides whether ", " comes before the code.
						for(int j = 0; j < length; j++) {
							JSONObject author = (JSONObject)authors.get(j);
							if(author.containsKey("affiliations")) {
								JSONArray affiliations = (JSONArray)author.get("affiliations");
								int linkCount=affiliations.size();
								boolean getName=false;
								for(int k=0;k<linkCount;k++) {
									if(c1Store.length()>0) {
										c1Store.append("\n");
									}
									JSONObject inSideAffiliations = (JSONObject)affiliations.get(k);
									if(inSideAffiliations.containsKey("name")) {
										c1Store.append((String)inSideAffiliations.get("name"));
										getName=true;
									}
									if(inSideAffiliations.containsKey("country_code")){
										if(getName) {
											c1Store.append(", ");
										}
										c1Store.append((String)inSideAffiliations.get("country_code"));
										getName=false;
									}
								}
							}
						}
						// c1Total and keywordsTotal count the records given that text and feed
						// only the printed summary.
						if(c1Store.length() > 0) {
							record.affiliations = c1Store.toString();
							c1Total += 1;
						}
					}

					//DE
					if(dataItem.containsKey("keywords")) {
						JSONArray keywordsArray = (JSONArray)dataItem.get("keywords");
						int keywordsLength = keywordsArray.size();
						StringBuilder keywordsStore = new StringBuilder();
						// Joined with "; ", e.g. [x, y] gives "x; y".
						for(int j = 0; j < keywordsLength; j++) {
							String keyword = (String)keywordsArray.get(j);
							if(keywordsStore.length() > 0) {
								keywordsStore.append("; ");
							}
							keywordsStore.append(keyword);
						}
						if(keywordsStore.length() > 0) {
							record.authorKeywordsText = keywordsStore.toString();
							keywordsTotal+=1;
						}
					}

					dataItem.containsKey("languages");

					records.add(record);
				}
				System.err.println("Lens(796): Records processed: " + records.size());
				System.err.println("           C1: " + c1Total);
				System.err.println("           DE: " + keywordsTotal);
			}
		}catch(ParseException parseFailed) {
			System.err.println("Lens(802): " + parseFailed.getMessage());
		}
		return records;
	}

	public final ArrayList search(ArrayList currentLensIds){
		// Sends one request for the given ids and returns the parsed references, or an empty list
		// when no answer parses.
		String query = buildQuery(currentLensIds);
		String responseJson = postJson(query);
		return parseResults(responseJson);
	}

	private ArrayList parseResults(String responseJson){
		// Converts each data item into a CitedReference, setting only the fields the item carries.
		ArrayList records = new ArrayList();
		try{
			JSONObject rootObject = (JSONObject)jsonParser.parse(responseJson);

			int numFound = 0;
			if(rootObject.containsKey("total")) {
				Long total = (Long)rootObject.get("total");
				numFound = total.intValue();
			}
			if(rootObject.containsKey("data")) {
				JSONArray dataArray = (JSONArray)rootObject.get("data");
				int count = dataArray.size();
				for(int i = 0; i < count; i++) {
					CitedReference record = new CitedReference();
					JSONObject dataItem = (JSONObject)dataArray.get(i);
					if(dataItem.containsKey("lens_id")) {
						String id = (String)dataItem.get("lens_id");
						record.id = id;
						record.annotation = id;
					}
					//Author: only the first author is used
					if(dataItem.containsKey("authors") && !((JSONArray)dataItem.get("authors")).isEmpty()) {
						JSONArray authors = (JSONArray)dataItem.get("authors");
						JSONObject authorItem = (JSONObject)authors.get(0);
						String authorName = null;
						String initials = null;
						if(authorItem.containsKey("last_name")) {
							authorName = (String)authorItem.get("last_name");
						}
						if(authorItem.containsKey("initials")) {
							initials = (String)authorItem.get("initials");
						}
						// Set only when both parts exist, e.g. "Smith" and "J" give "Smith J".
						if(authorName != null && initials != null) {
							record.setAuthor(authorName + " " + initials);
						}
					}
					//Year
					if(dataItem.containsKey("year_published")) {
						Long year = (Long)dataItem.get("year_published");
						record.year = String.valueOf(year.intValue());
					}
					//Title, commas escaped
					if(dataItem.containsKey("title")) {
						String title = (String)dataItem.get("title");
						// Commas become "&#44;", e.g. "A, B" gives "A&#44; B". The title is kept
						// in journal.
						title = title.replaceAll(",", "&#44;");
						record.journal = title;
					}
					//Source Title
					if(dataItem.containsKey("source")) {
						JSONObject sourceObject = (JSONObject)dataItem.get("source");
						String source = (String)sourceObject.get("title");
						// With a title, the source reads "title @ source title", e.g. "A&#44; B @
						// Nature"; without one, just the source title.
						if(record.journal != null) {
							source = record.journal + " @ "+ source;
						}
						record.setSource(source);
					}
					//Volume
					if(dataItem.containsKey("volume")) {
						String volume = (String)dataItem.get("volume");
						record.volume = volume;
					}
					//Abstract
					if(dataItem.containsKey("abstract")) {
						String abstractText = (String)dataItem.get("abstract");
					}
					//start_page
					if(dataItem.containsKey("start_page")) {
						String startPage = (String)dataItem.get("start_page");
						record.page=startPage;
					}
					//external_ids: pmid, doi and magid
					if(dataItem.containsKey("external_ids")) {
						JSONArray identifiers = (JSONArray)dataItem.get("external_ids");
						int idLength = identifiers.size();
						// pmid goes to remarks, doi to doi and magid to suffix; a later entry of
						// the same type overwrites an earlier one.
						for(int j = 0; j < idLength; j++) {
							JSONObject idItem = (JSONObject)identifiers.get(j);
							if(idItem.containsKey("type")) {
								String type = (String)idItem.get("type");
								if(type.equals("pmid")) {
									String pmid = (String)idItem.get("value");
									record.remarks=pmid;
								}
								if(type.equals("doi")) {
									String doi = (String)idItem.get("value");
									record.doi=doi;
								}
								if(type.equals("magid")) {
									String magid = (String)idItem.get("value");
									record.suffix=magid;
								}
							}
						}
					}
					// Taken only after every field is set, so rawLine reflects the complete
					// record.
					record.rawLine = record.toString();
					records.add(record);
				}
			}
		}catch(ParseException parseFailed){
			System.err.println("Lens(531): " + parseFailed.getMessage());
		}
		return records;
	}
}
