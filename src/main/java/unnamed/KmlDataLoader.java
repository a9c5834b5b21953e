package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import javax.swing.JOptionPane;

/**
 * Main class to generate KML for a given source directory
 * 
 */
public final class KmlDataLoader {

	/**
	 * Sequential year in the analysis
	 */
	private int startYear, endYear;

	/**
	 * Maintains one list of locations for each year so data can be written to a file.
	 * And maintains all locations throughout the analysis for a common KML file.
	 */
	private Map[] locationsByYear;

	private Map allLocations;

	/**
	 * Output file paths for each year
	 */
	private String[] outputPaths;

	/**
	 * Labels for each year
	 */
	private String[] yearLabels;

	/**
	 * Links between locations for each year, with their frequencies
	 */
	private ArrayList linksByYear;

	private File inputDir, outputDir;

	private String tag;

	private boolean includeLinks, deleteExisting;

	/**
	 * For confirming accuracy percentage
	 */
	private int errorCount = 0, recordCount = 0, parsedCount = 0;

	/**
	 * Debug and logging only
	 */
	private BufferedWriter geocodingLog;

	/**
	 * 
	 * @param input directory holding the downloaded data files
	 */
	public KmlDataLoader(File input, int startYear, int endYear, String tag, boolean includeLinks, boolean deleteExisting, String styleIdColor, String lineColor) {
		this.inputDir = input;
		// Output goes into a "kml" subdirectory of the input directory. The program stops if that
		// directory cannot be created.
		this.outputDir = new File(input + File.separator + "kml");
		if (!(outputDir.exists()) && !outputDir.mkdir()) {
			JOptionPane.showMessageDialog(null, "Unable to create " + outputDir.getAbsolutePath() + ". Create it manually and try again.");
			System.exit(1);
		}

		this.tag = tag;
		this.includeLinks = includeLinks;
		this.deleteExisting = deleteExisting;
		this.startYear = startYear;
		this.endYear = endYear;
		// Every per-year array is indexed by year minus startYear. For example, 2010 to 2012 gives
		// 3 slots, and 2011 is index 1.
		final int totalYears = endYear - startYear + 1;

		this.allLocations = new TreeMap();
		this.outputPaths = new String[totalYears];

		this.yearLabels = new String[totalYears];
		this.locationsByYear = new TreeMap[totalYears];

		this.linksByYear = new ArrayList(totalYears);

		/*
		 * Write a prototype KML document for placemark icons
		 */
		try {
			// One style is made per year. Style index i matches year index y, so iconStyle{y} and
			// linkStyle{y} refer to the same year.
			StyleColors style[] = StyleColors.createStyles(totalYears, styleIdColor, lineColor);
			final String iconUrl = "http://maps.google.com/mapfiles/kml/pal2/icon18.png";

			/*
			 * Open geocoding log file
			 */
			File logFile = new File(outputDir.getAbsolutePath() + File.separator + "geocoding_log_tab.txt");
			FileWriter geocodingWriter = new FileWriter(logFile);
			geocodingLog = new BufferedWriter(geocodingWriter);

			/*
			 * Open master KML file
			 */
			File masterKmlFile = new File(outputDir.getAbsolutePath() + File.separator + "master-" + tag + ".kml");
			// All years are appended to this single writer. The closing tags are written only
			// after the year loop.
			FileWriter kmlWriter = new FileWriter(masterKmlFile);
			BufferedWriter kml;

			kml = new BufferedWriter(kmlWriter);
			kml.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
			kml.write("<kml xmlns=\"http://www.opengis.net/kml/2.2\">\n");
			kml.write("<Document>\n");
			kml.write("<Style id=\"balloonStyle\">\n");
			kml.write("<BalloonStyle>" + "<text><![CDATA[$[description]]]></text>\n" + "</BalloonStyle>\n" + "</Style>\n");
			for (int i = 0; i < style.length; i++) {
				kml.write("<Style id=\"iconStyle" + i + "\">\n" +
								"<IconStyle>\n" +
								"<scale>0.5</scale>\n" +
								"<color>ff0000ff</color>\n" +
								"<Icon>\n" +
								"<href>" + iconUrl + "</href>\n" +
								"</Icon></IconStyle></Style>\n" +
								"<Style id=\"labelStyle\"><LabelStyle><color>ff0000ff</color></LabelStyle></Style>\n" +
								"<Style id=\"linkStyle" + i + "\">\n" +
								"<LineStyle>\n" +
								"<color>" + style[i].lineColor + "</color>\n" +
								"<width>5</width>\n" +
								"</LineStyle>\n" +
								"</Style>\n");
			}

			// For each year
			for (int y = 0; y < totalYears; y++) {

				/*
				 * Prepare list of locations for year
				 */
				this.outputPaths[y] = this.outputDir.getCanonicalPath() + File.separator + "locations-" + (startYear + y) + ".tsv";
				this.yearLabels[y] = String.valueOf(startYear + y);
				this.locationsByYear[y] = new TreeMap();
				this.linksByYear.add(new ArrayList());

				// For each data file in the input directory
				if (input.exists() && input.isDirectory()) {
					Map locations = this.locationsByYear[y];
					File inputDir = input;
					// Every file whose name starts with "download" is read again for each year.
					// Only records whose PY matches the current year are kept.
					for (File inputFile : inputDir.listFiles()) {
						if (inputFile.getName().startsWith("download")) {

							/**
							 * To read the outputs from WoS
							 */
							String line, au, py, di;
							ArrayList c1s = new ArrayList();
							int year = 0;

							au = py = di = "";
							try (FileReader recordReader = new FileReader(inputFile);
								BufferedReader records = new BufferedReader(recordReader)) {

								// For each line in the input data
								while ((line = records.readLine()) != null) {
									if (line.trim().length() > 0) {

										// Skip EF lines
										if (!line.startsWith("EF")) {

											/*
											 * Track data in one publication
											 */
											if (line.startsWith("ER")) {

												/*
												 * Reset
												 */
												c1s.clear();
												// ER ends a record, so the collected addresses and
												// the author and journal fields are cleared before
												// the next record.
												au = py = "";
											}

											/*
											 * First author
											 */
											else if (line.startsWith("AU ")) {
												// Keeps the first author's text up to the first
												// comma. For example, "AU Smith, J" gives "Smith".
												au = line.substring(3).split(",")[0];
											}

											/*
											 * Skip XD lines
											 */
											else if (line.startsWith("XD ")) {
												// Nothing - Skip
											}

											/*
											 * Addresses
											 */
											else if (line.startsWith("C1 ")) {
												// Collect the address lines so they can be parsed later
												if (y == 0) {
													this.recordCount++;
												}
												// Each C1 line counts as one record in the accuracy
												// figures. Continuation lines are then read until a
												// line starting with one of the listed tags, or a
												// line of three characters or fewer.
												c1s.add(line.substring(3));
												while ((line = records.readLine()) != null && //
												(!line.startsWith("C3 ")) && //
												(!line.startsWith("RP ")) && //
												(!line.startsWith("EM ")) && //
												(!line.startsWith("RI ")) && //
												(!line.startsWith("OI ")) && //
												(!line.startsWith("NR ")) && //
												(!line.startsWith("CR ")) && //
												line.length() > 3) {
													// Drops the three-character indent of a continuation
													// line. Only text of at least three characters is
													// kept.
													line = line.substring(3);
													if (line != null && line.length() >= 3) {
														c1s.add(line);
													}
												}

											} // Collect addresses
											else if (line.startsWith("PY ")) {
												// The year is read from characters 3 to 7. A
												// non-numeric year throws, and the catch below then
												// stops reading the rest of this file.
												year = Integer.parseInt(line.substring(3, 7));
												if (year != (startYear + y)) {
													// Addresses from another year are dropped here, so
													// the DI step below skips the record.
													c1s.clear();
												}
											} // Year
											else if (line.startsWith("J9 ")) {
												py = line.substring(3);
											} // Publication
											else if (line.startsWith("DI ")) {
												// DI triggers processing of the record. A record
												// needs its PY and C1 lines before DI, and a record
												// without DI adds no locations.
												di = line.substring(3);

												// Commas in the DOI are replaced by periods
												di = di.replaceAll("\\,", ".");
												
												/*
												 * Filter locations by year.
												 */
												if (year == (startYear + y) && !c1s.isEmpty()) {

													/*
													 * Build the reference link for this publication.
													 */
													String referenceText = String.valueOf(year);

													String citationUrl = "dx.doi.org/" + di;
													if (di == null) {
														citationUrl = "dx.doi.org/";
													}
													String reference = "<a href=\"http://" + KmlWriter.escapeXml(citationUrl) + "\">" + KmlWriter.escapeXml(au + " (" + referenceText + ") " + py) + "</a>";

													/*
													 * Parse c1s and split into locations
													 */
													Location location;
													// This set holds the distinct location keys of one
													// publication. Repeated addresses therefore link
													// once, although each one still raises the
													// frequency.
													Set flatRadii = new HashSet();
													// For each address
													for (Iterator iterator = c1s.iterator(); iterator.hasNext();) {
														line = (String) iterator.next();
														location = this.parseLocation(line, year);

														/*
														 * Track locations if they were parsed
														 */
														if (location != null) {
															String locationKey = location.key;
															// A location seen before keeps its stored object.
															// Its frequency grows and the new reference is
															// appended to that object.
															if (locations.containsKey(locationKey)) {
																Location previousLocation = (Location) locations.get(locationKey);
																previousLocation.frequency++;
																location = previousLocation;
															}

															/*
															 * Remember if the location was geocoded correctly
															 */
															if (location.isUnlocated()) {
																// A location at 0,0 counts as an error, and the
																// address line is logged with its parsed details.
																this.geocodingLog.write(line + "\t" + location.toDetailRow() + "\n");
																this.errorCount++;
															}

															/*
															 * Remember references included in KML layer
															 */
															if (reference.endsWith("</a>")) {
																location.addReference(reference);
																locations.put(locationKey, location);
																flatRadii.add(locationKey);
															} else {
																System.err.println("DataLoader(372): invalid ref: " + reference);
															}
														}

													} // For each address

													/*
													 * Create polylines to connect radii
													 */
													int totalRadii;
													// Links need at least two distinct locations. Every
													// unordered pair is visited once, so 4 locations
													// give 6 pairs.
													if ((totalRadii = flatRadii.size()) > 1) {
														ArrayList distinctRadii = new ArrayList(flatRadii);
														flatRadii.clear();

														boolean seenLink = false;
														LocationLink link;
														for (int l = 0; l < totalRadii; l++) {
															for (int ll = l + 1; ll < totalRadii; ll++) {
																String a = (String) distinctRadii.get(l);
																String b = (String) distinctRadii.get(ll);
																link = new LocationLink(a, b);

																ArrayList links = (ArrayList) this.linksByYear.get(y);
																LocationLink thisLink;
																int totalLinks = links.size();

																// A link matches in either direction, A to B or B to
																// A. The stored link is replaced by the new one with
																// the weight raised by one.
																for (int i = 0; i < totalLinks; i++) {
																	thisLink = (LocationLink) links.get(i);

																	/*
																	 * Seen the same object as another link
																	 */
																	if ((thisLink.from.equals(link.from) && //
																	thisLink.to.equals(link.to)) || //

																	(thisLink.from.equals(link.to) && //
																	thisLink.to.equals(link.from))) { //
																		link.weight = thisLink.weight + 1;
																		links.set(i, link);
																		seenLink = true;
																	}
																}

																/*
																 * Add it for the first time
																 */
																if (!seenLink) {
																	links.add(link);
																}
																// Reset for the next pair.
																seenLink = false;
																this.linksByYear.set(y, links);
															}
														} // For all locations

														distinctRadii.clear();
													}

												} // Matching year

											} // di

										} // not an EF line

									} // not an empty line

								} // For each line
								records.close();
								recordReader.close();

							} catch (Exception e) {
								System.err.println("DataLoader(353): " + e.getMessage());
							}
						}
					} // For each file in the input directory
				}

				/*
				 * Save locations to disk
				 */
				File outputFile;
				if ((outputFile = new File(this.outputPaths[y])).exists()) {
					if (deleteExisting) {
						outputFile.delete();
					}
				}
				Map locations = locationsByYear[y];
				String outputFilePath = outputPaths[y];
				try {

					/*
					 * Write this file
					 */
					File dataFile = new File(outputFilePath);
					FileWriter dataOut = new FileWriter(dataFile);
					/*
					 * Write each Location
					 */
					BufferedWriter records = new BufferedWriter(dataOut);
					// TreeMap keys are sorted, so the rows are written in key order.
					for (Iterator iterator = locations.keySet().iterator(); iterator.hasNext();) {
						Location location = (Location) locations.get((String) iterator.next());
						records.write(location.toTsv() + "\n");
					}
					records.flush();
					dataOut.flush();
					records.close();
					dataOut.close();

				} catch (IOException e) {
					System.err.println("DataLoader(384): " + e.getMessage());
				}

				/*
				 * Save file as part of KML document
				 */
				new Geocoder(style,
								kml,
								this.allLocations,
								outputFile,
								this.yearLabels[y],
								(ArrayList) this.linksByYear.get(y),
								y,
								this.startYear,
								this.tag,
								this.includeLinks,
								this.parsedCount);

			} // for each year

			/*
			 * Close KML document
			 */
			kml.write("</Document>\n");
			kml.write("</kml>\n");
			kml.flush();
			kmlWriter.flush();
			kml.close();
			kmlWriter.close();

			// Close geocoding log file
			geocodingLog.flush();
			geocodingWriter.flush();
			geocodingLog.close();
			geocodingWriter.close();

			/*
			 * Write all geocoded locations to a CSV file
			 */
			Location location;
			// A key without exactly one colon reuses the year of the previous row.
			String currentYear = "";
			KmlDataLoader thisLoader = this;
			ArrayList locations = new ArrayList();
			for (Iterator iterator = thisLoader.allLocations.keySet().iterator(); iterator.hasNext();) {
				String key = (String) iterator.next();
				if ((location = (Location) this.allLocations.get(key)).geocoded) {
					String locationName = location.key.replaceAll("\\+", " ");
					// Keys have the form "year:name". For example, "2012:Paris,France" gives year
					// 2012 and name "Paris,France".
					String[] entities = locationName.split(":");
					if (entities.length == 2) {
						currentYear = entities[0];
						locationName = entities[1];
					}
					locations.add(currentYear + ",\"" + locationName + "\"," + location.latitude + "," + location.longitude + "," + location.frequency + "," + location.references);
				}
			}

			if (!locations.isEmpty()) {

				/*
				 * Write the data file
				 */
				File dataFile = new File(outputDir.getAbsolutePath() + File.separator + "locations.csv");
				try {
					FileWriter dataOut = new FileWriter(dataFile);
					try (BufferedWriter records = new BufferedWriter(dataOut)) {
						records.write("Year, Location, Latitude, Longitude, Publications, References" + "\n");
						for (Iterator iterator = locations.iterator(); iterator.hasNext();) {
							records.write(iterator.next() + "\n");
						}
						records.flush();
						dataOut.flush();
						dataOut.close();
					}
				} catch (IOException e) {
					System.err.println("DataLoader(223): " + e.getMessage());
				}
			}

			// Create KMZ
			String[] filesToZip = new String[1];
			filesToZip[0] = masterKmlFile.getAbsolutePath();
			String kmzFile = filesToZip[0].replace(".kml", ".kmz");
			ResourceInstaller.zipFiles(filesToZip, kmzFile);
			// The master KML is deleted after zipping, so only the KMZ remains.
			masterKmlFile.delete();

			/*
			 * Display accuracy
			 */
			float accuracy = 0.0f;
			// Guards the division when no C1 lines were read.
			if (this.recordCount > 0) {
				// The division is done in integers before the float is assigned. For example, 7
				// records with 2 errors give 500 / 7 = 71, shown as 71.0.
				accuracy = (this.recordCount - this.errorCount) * 100 / this.recordCount;
			}
			JOptionPane.showMessageDialog(null, "The KML file " + kmzFile + " is created!\n" + //
							"# Records processed: " + this.recordCount + "\n# Errors encountered: " + this.errorCount + "\nAccuracy: " + accuracy + "%");
		} catch (IOException e) {
			System.err.println("DataLoader(181): " + e.getMessage());
			return;
		}
	}

	/**
	 * @param line
	 * @param year
	 * @return Location object with location parsed or null
	 */
	private Location parseLocation(String line, int year) {
		// Any exception from Affiliation makes this return null, and the address is then skipped.
		// parsedCount rises only when parsing succeeds.
		Affiliation parsedObject;
		Location location;
		try {
			parsedObject = new Affiliation(line);
			this.parsedCount++;
			location = new Location(parsedObject.city, "", parsedObject.region, parsedObject.code);
			// The year prefix replaces the default "city,country" key, so the same place stays
			// separate per year. toTsv later splits the prefix into its own column.
			location.key = year + ":" + parsedObject.location;

			/*
			 * Save coordinates for viewing on map
			 */
			location.latitude = parsedObject.latitude;
			location.longitude = parsedObject.longitude;
			location.geocoded = true;
		} catch (Exception e) {
			System.err.println("DataLoader(470): " + e.getMessage() + "\n" + line);
			if (AppSettings.debugLogging) {
				e.printStackTrace();
			}
			return null;
		}
		return location;
	}
}
