/*
 * Resolves coordinates for places listed in a raw tab-separated location file, then hands the
 * results to KmlWriter. The constructor does the whole run. It loads Location objects with
 * loadLocations and fills each one from the shared locationCache, from geocodeLocation's web
 * query, or from a chain of GeoNames lookups through queryCoordinates. It then writes each
 * location to resolved.locations-<index>.tsv. Failed GeoNames lookups are collected by logError
 * and written to an error_log file afterwards. If the resolved file already exists, all lookups
 * are skipped.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URI;
import java.net.URISyntaxException;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

public final class Geocoder{

	/**
	 * Location objects read by loadLocations, one per six-field line of the raw file, in file
	 * order.
	 */
	private ArrayList locations;
	/**
	 * Passed unchanged to KmlWriter.
	 */
	private ArrayList records;
	/**
	 * Maps a country name to a StringHolder whose text is the two-letter code used in GeoNames
	 * queries; filled lazily, and only for USA, England, Scotland and names ending in China.
	 */
	private Map countryCodes;

	private Pattern postalPattern;
	private Pattern ukPostcodePattern;
	private Pattern placePattern;
	private Pattern codePattern;
	private Pattern coordPattern;
	private Pattern totalResultsPattern;
	/**
	 * Shared scratch state: the constructor reuses it for postal and place matches and
	 * queryCoordinates overwrites it, so a group must be read before the next query runs.
	 */
	private Matcher totalMatcher;
	private Matcher coordMatcher;

	private int startIndex;
	private BufferedWriter logWriter;
	/**
	 * Supplied by the caller and keyed by "year:city", so a place resolved for one year is no hit
	 * for another year; only geocoded locations are stored.
	 */
	private Map locationCache;
	private String outputPrefix;

	private String baseDir;
	private StringBuffer errorLog;
	private boolean useApi;
	/**
	 * Static, so all instances share it; the constructor overwrites it with the caller's count and
	 * geocodeLocation adds one per opened request.
	 */
	private static int apiCallCount;
	/**
	 * Pause after each geocodeLocation request, taken from AppSettings.topN.
	 */
	private int sleepMillis;

	public Geocoder(StyleColors[] styleColors, BufferedWriter logWriter, Map locationCache, File rawFile, String runPrefix, ArrayList records, int runIndex, int startYear, String outputPrefix, boolean inverted, int apiCallCount) {
		this.startIndex = startYear;
		this.logWriter = logWriter;
		this.locationCache = locationCache;
		this.records = records;
		this.outputPrefix = outputPrefix;

		// Output names use this sum, e.g. startYear 2000 and runIndex 3 give
		// resolved.locations-2003.tsv and keys like "2003:city", while the error log is named by
		// runIndex alone.
		int index = startYear + runIndex;

		errorLog = null;
		this.apiCallCount = apiCallCount;
		useApi = true;

		AppSettings config = new AppSettings();
		sleepMillis = config.topN;
		int maxRecords = config.maxRecords;
		// Once the carried-over count exceeds maxRecords, the user is told and the constructor
		// returns before any file is read or written.
		if(this.apiCallCount > maxRecords) {
			JOptionPane.showConfirmDialog(null, "You have reached the daily limite of " + maxRecords + ".");
			return;
		}

		baseDir = rawFile.getParent();

		// Examples: regex_10 finds the first digit run ("Sydney 2000" gives "2000"); regex_11
		// finds a spaced postcode with group 1 the whole code ("London SW1A 1AA" gives "SW1A
		// 1AA"); regex_14 finds the first capitalised word ("Beijing Shi" gives "Beijing").
		String regex_10 = "(\\d+)";
		String regex_11 = "(([A-Z][A-Z]?\\d{1,2}[A-Z]*)\\s(\\d{1,2}[A-Z][A-Z]?\\d*))";
		String regex_12 = "[A-Z][A-Z]?-(\\d+)";
		String regex_14 = "([A-Z][a-z]+)";

		postalPattern = Pattern.compile(regex_10);
		placePattern = Pattern.compile(regex_14);
		ukPostcodePattern = Pattern.compile(regex_11);
		codePattern = Pattern.compile(regex_12);
		// Read GeoNames short-style XML: the first lat/lng pair and the total result count.
		coordPattern = Pattern.compile("<lat>(.*?)</lat><lng>(.*?)</lng>");
		totalResultsPattern = Pattern.compile("<totalResultsCount>(\\d+)</totalResultsCount>");
		totalMatcher = null;

		countryCodes = new java.util.TreeMap();


		locations = loadLocations(rawFile, index);//[year:city, latitude, longitude, frequency, references]

		File locationFile = new File(baseDir + File.separator + "resolved.locations-" + index + ".tsv");
		//write Locations
		if(!locationFile.exists()) {

			System.err.println("Geocoding(485): Resolving coordinates in " + index + " ... ");

			try (FileWriter fileOutput = new FileWriter(locationFile);
				BufferedWriter fileWriter = new BufferedWriter(fileOutput)) {
				for(Object location: locations) {
					Location item = null;
					String key = ((Location) location).key;
					// A cache hit copies the cached coordinates into this location, which keeps
					// its own frequency.
					if(locationCache.containsKey(key)) {
						item = (Location) location;
						Location cached = (Location) locationCache.get(key);
						item.latitude = cached.latitude;
						item.longitude = cached.longitude;
						item.geocoded = true;
					}
					else if(this.useApi){
						item = geocodeLocation((Location) location);
					}
					else {
						item = (Location) location;
						String country = item.country;
						String city = item.city;
						String countryCode = null;
						// A country without a known code is written as loaded, cached if
						// loadLocations marked it geocoded, and the loop moves on without a
						// lookup.
						if(!countryCodes.containsKey(country)) {
							StringHolder countrycodeHolder = new StringHolder(); 
							if(country.equals("USA") || country.equals("England") || country.equals("Scotland")|| country.endsWith("China")){
								if(country.equals("USA")) {
									countrycodeHolder.text="US";
									countryCodes.put(country, countrycodeHolder);
								}
								if(country.equals("England") || country.equals("Scotland")) {
									countrycodeHolder.text="GB";
									countryCodes.put(country, countrycodeHolder);
								}
								if(country.endsWith("China")) {
									countrycodeHolder.text="CN";
									countryCodes.put(country, countrycodeHolder);
								}
							}
							else {
								if(item.geocoded){
									locationCache.put(item.key, item);
								}
								fileWriter.write(item.toTsv() + "\n");
								continue;
							}
						}
						countryCode = ((StringHolder) countryCodes.get(country)).text;

						String queryUrl = null;
						String name = null;
						String strippedZip = null;

						GeoResult zipResults = null;
						// A zip of "X" means none; any other zip is looked up as a US postal code,
						// whatever the country.
						if(!item.zip.equals("X")) {//US postal code
							strippedZip = item.zip;

							queryUrl = System.getProperty("geonames.url", "http://ws.geonames.org/") + "postalCodeSearch?postalcode=" + strippedZip + "&country=US&maxRows=1&style=short";
							zipResults = queryCoordinates(queryUrl);
						}
						if(zipResults != null && zipResults.found) {
							item.latitude = zipResults.latitude;
							item.longitude = zipResults.longitude;
							item.geocoded = true;
						}
						else {
							// the first successful lookup ends the search
							resolve: {

							// China: the first capitalised word of the city is searched by name,
							// e.g. q=Beijing&country=CN.
							if(country.endsWith("China")) {
								totalMatcher = placePattern.matcher(city);
								boolean foundCoordCode = totalMatcher.find();
								if(foundCoordCode) {
									String place = totalMatcher.group(0);
									strippedZip = place.replaceAll("\\s+", "+");
									name = strippedZip;
									queryUrl = System.getProperty("geonames.url", "http://ws.geonames.org/") + "search?q=" + name + "&country=" + countryCode + "&maxRows=1&style=short";
									GeoResult results = queryCoordinates(queryUrl);
									if(results.found) {
										item.latitude = results.latitude;
										item.longitude = results.longitude;
										item.geocoded=true;
										break resolve;
									}
									else {
										logError(name + "\t" + item.toTsv() + "\t" + queryUrl);
									}
								}							
							}

							// Australia: the first digit run in the city text is taken as the
							// postcode and also stored in item.zip.
							if(item.country.equals("Australia")) {//AU
								totalMatcher = postalPattern.matcher(city);
								boolean foundZip = totalMatcher.find();
								if(foundZip) {
									strippedZip = totalMatcher.group(0);
									item.zip = strippedZip;
									queryUrl =System.getProperty("geonames.url", "http://ws.geonames.org/") + "postalCodeSearch?postalcode=" + strippedZip + "&country=" + countryCode + "&maxRows=1&style=short";
									GeoResult results = queryCoordinates(queryUrl);
									if(results.found) {
										item.latitude = results.latitude;
										item.longitude = results.longitude;
										item.geocoded=true;
										break resolve;
									}
									else {
										logError(strippedZip + "\t" + item.toTsv() + "\t" + queryUrl);//log remaining ones.
									}
								}
							}

							// GB or CA: a postcode in the city text is searched first, with its
							// space turned into "+" (postalcode=SW1A+1AA); without one, the first
							// capitalised word is searched by name.
							if((countryCode.equals("GB") || countryCode.equals("CA"))) {
								totalMatcher = ukPostcodePattern.matcher(city);
								boolean foundZip = totalMatcher.find();
								if(foundZip) {//UK, CA
									String place = totalMatcher.group(1);
									strippedZip = place.replaceAll("\\s+", "+");
									item.zip = strippedZip;
									queryUrl = System.getProperty("geonames.url", "http://ws.geonames.org/") + "postalCodeSearch?postalcode=" + strippedZip + "&country=" + countryCode + "&maxRows=1&style=short";
									GeoResult results = queryCoordinates(queryUrl);
									if(results.found) {
										item.latitude = results.latitude;
										item.longitude = results.longitude;
										item.geocoded=true;
										break resolve;
									}
									else {
										logError(strippedZip + "\t" + item.toTsv() + "\t" + queryUrl);
									}
								}
								else {
									totalMatcher = placePattern.matcher(city);
									boolean foundCoordCode = totalMatcher.find();
									if(foundCoordCode) {
										String place = totalMatcher.group(0);
										strippedZip = place.replaceAll("\\s+", "+");
										name = strippedZip;
										queryUrl = System.getProperty("geonames.url", "http://ws.geonames.org/") + "search?q=" + name + "&country=" + countryCode + "&maxRows=1&style=short";
										GeoResult results = queryCoordinates(queryUrl);
										if(results.found) {
											item.latitude = results.latitude;
											item.longitude = results.longitude;
											item.geocoded=true;
											break resolve;
										}
										else {
											logError(name + "\t" + item.toTsv() + "\t" + queryUrl);
										}
									}
								}
							}

							// Last attempt for every country, reached only when no earlier branch
							// broke out of resolve.
							totalMatcher = placePattern.matcher(city);
							boolean foundCity = totalMatcher.find();
							if(foundCity) {
								String place = totalMatcher.group(0);
								name = place.replaceAll("\\s+", "+");
								queryUrl = System.getProperty("geonames.url", "http://ws.geonames.org/") + "search?q=" + name + "&country=" + countryCode + "&maxRows=1&style=short";
								GeoResult results = queryCoordinates(queryUrl);
								if(results.found) {
									item.latitude = results.latitude;
									item.longitude = results.longitude;
									item.geocoded = true;
								}
								else {
									logError(strippedZip + "\t" + item.toTsv() + "\t" + queryUrl);
								}	
							}
							}
						}

					}

					// Each location, resolved or not, gets one line in the resolved file.
					if(item.geocoded){
						locationCache.put(item.key, item);
					}
					fileWriter.write(item.toTsv() + "\n");
				}
				fileWriter.flush();
				fileOutput.flush();
				fileWriter.close();
				fileOutput.close();
			}
			catch(IOException exception) {
				System.err.println("Geocoding(501): " + exception.getMessage());
				// Removing the partial file keeps a later run from taking it as finished and
				// skipping the search.
				locationFile.delete();
			}
		}
		else {
			System.err.println("Geocoding(144): File " + locationFile.getName() + " exists. Skip search.");
		}
		//write error log
		if(errorLog!= null && errorLog.length()>0){
			String errorText=errorLog.toString();
			errorLog=null;//clear
			try{
				File output = new File(baseDir+File.separator+"error_log"+runIndex+".tsv");
				FileWriter fileOutput = new FileWriter(output);
				BufferedWriter writer = new BufferedWriter(fileOutput);
				writer.write(errorText);
				writer.flush();
				fileOutput.flush();
				writer.close();
				fileOutput.close();
			}
			catch(IOException error){
				System.err.println("Geocoding(159): " + errorText);
			}
		}

		// The KML step runs whether the search ran, was skipped or failed.
		File outputFile = new File(baseDir + File.separator + "locations-" + index + ".tsv");
		KmlWriter writer = new KmlWriter(styleColors, outputFile, records, runIndex, outputPrefix, inverted);
		writer.writeFolder(logWriter, runPrefix);

		System.err.println("Geocoding(207): the number of API calls made in the current run: " + this.apiCallCount);

	}

	/*
	 * Queries the GeoNames service; the result is found when the total count is positive.
	 */
	private GeoResult queryCoordinates(String queryUrl) {
		GeoResult results = new GeoResult();
		try {
			URL accessUrl = new URI(queryUrl).toURL();
			BufferedReader reader = new BufferedReader(new InputStreamReader(accessUrl.openStream()));
			String line;
			StringBuilder sb = new StringBuilder();
			while((line = reader.readLine()) != null) {
				sb.append(line.trim());
			}

			String xmlData = sb.toString();

			// Lines are trimmed and joined, so tags split across lines still match. A positive
			// count sets found, a zero count returns at once, and with no count tag found stays
			// false while the first lat/lng pair is still parsed.
			totalMatcher = totalResultsPattern.matcher(xmlData);		
			coordMatcher = coordPattern.matcher(xmlData);
			boolean found=false;
			boolean foundTotal=totalMatcher.find();
			int numTotal = -1;
			if(foundTotal) {
				String countText = totalMatcher.group(1);
				numTotal = Integer.parseInt(countText);
				if(numTotal > 0) {
					found = true;
					results.found = true;
				}
				else {
					return results;
				}
			}
			boolean foundCoord = coordMatcher.find(); 

			if(foundCoord) {
				results.latitude = Float.parseFloat((coordMatcher.group(1)));
				results.longitude = Float.parseFloat((coordMatcher.group(2)));
			}
		}
		catch (Exception e) {
			System.err.println("Geocoding(198): " + e.getMessage());
		}

		return results;
	}

	/**
	 * Stores parsed coordinates on the given object, marks it geocoded, and returns that object in
	 * every case.
	 */
	private Location geocodeLocation(Location location) {
		URL queryUrl = null;
		String address = location.key;//year:place
		// "2003:New York" becomes "2003:New+York", then "New+York"; a key without exactly one
		// colon is sent whole.
		String strippedAddress = address.replaceAll("\\s", "+");
		String[] elements = strippedAddress.split(":");
		if(elements.length==2){
			strippedAddress = elements[1];//place
		}
		try {
			// URLEncoder turns "+" into "%2B", so it is put back to keep the encoded spaces, e.g.
			// "New+York" stays "New+York".
			String queryText = new StringBuilder().append(System.getProperty("geocode.url", "https://geocode.maps.co/")).append("search?q=").append(URLEncoder.encode(strippedAddress, "UTF-8").replace("%2B", "+")).append("&format=xml").toString();
			queryUrl = new URI(queryText).toURL();
		}
		catch(MalformedURLException | URISyntaxException | UnsupportedEncodingException exception) {
			System.err.println("Geocoding(240): " + exception.getMessage());
		}

		// No URL means no request, no counted call and no pause.
		if(queryUrl == null) {
			return location;
		}

		try (BufferedReader reader = new BufferedReader(new InputStreamReader(queryUrl.openStream()))) {
			apiCallCount++;
			String line;
			StringBuilder builder = new StringBuilder();
			while((line = reader.readLine()) != null) {
				builder.append(line.trim());
			}
			String xmlString = builder.toString();
			// When both markers occur in order, the text between them is cut out and quotes
			// removed, so " lat='40.7' lon='-74.0'" becomes " lat=40.7 lon=-74.0" and the pattern
			// yields 40.7 and -74.0.
			int startIndex_1 = xmlString.indexOf(" lat=");
			int startIndex_2 = xmlString.indexOf(" display_name=");

			if(startIndex_1>0 && startIndex_2>startIndex_1) {
				xmlString = xmlString.substring(startIndex_1, startIndex_2);
			}

			xmlString = xmlString.replaceAll("'", "");

			Pattern regex = Pattern.compile("lat=(.*) lon=(.*)");
			Matcher matcher = regex.matcher(xmlString);

			if(matcher.find()) {
				try {
					float latitude = Float.parseFloat(matcher.group(1));
					float longitude = Float.parseFloat(matcher.group(2));
					location.latitude = latitude;
					location.longitude = longitude;
					location.geocoded = true;
				}
				catch(Exception exception) {
					System.err.println("Geocoding(273): " + exception.getMessage() + "***" + xmlString);
				}
			}
		}
		catch(Exception exception){
			System.err.println("Geocoding(272): " + exception.getMessage());
			if(AppSettings.debugLogging) {
				exception.printStackTrace();
			}
		}
		try {
			// Runs after every attempted request, successful or not, to space out calls.
			Thread.sleep(sleepMillis);
		}
		catch(InterruptedException exception) {
		}
		return location;
	}

	/**
	 * Accepts only lines with six tab-separated fields: city, latitude, longitude, frequency and
	 * references come from fields two to six, and the first is ignored. A location is geocoded
	 * only when both coordinates are non-zero, and any read or number error ends reading with the
	 * entries loaded so far.
	 */
	private static ArrayList loadLocations(File locationFile, int year) {
		ArrayList pairs = new ArrayList();
		try (FileReader fileInput = new FileReader(locationFile);
			BufferedReader reader = new BufferedReader(fileInput)) {
			String line;
			while((line = reader.readLine()) != null) {
				String[] fields = line.split("\\t");
				if(fields.length ==6) {
					String city = fields[1];
					float latitude = Float.parseFloat(fields[2]);
					float longitude = Float.parseFloat(fields[3]);
					int frequency = Integer.parseInt(fields[4]);
					String references = fields[5];
					Location location = new Location(year + ":" + city);
					location.latitude = latitude;
					location.longitude = longitude;
					location.frequency = frequency;
					location.references = references;
					if(location.latitude != 0.0 && location.longitude != 0.0){
						location.geocoded=true;
					}
					pairs.add(location);
				}
			}
			reader.close();
			fileInput.close();
		}
		catch(Exception any) {
			System.err.println("Geocoding(548): " + any.getMessage());
			if(AppSettings.debugLogging) {
				any.printStackTrace();
			}
		}
		return pairs;
	}

	private void logError(String msg){
		// A null buffer therefore means nothing was logged.
		if(errorLog == null){
			errorLog = new StringBuffer();
		}
		errorLog.append(msg+"\n");
	}

}
