/*
 * Loads one year's locations from a six-column tab-separated file, such as the rows Location.toTsv
 * writes, and writes them as one KML Folder through writeFolder. The constructor fills a TreeMap
 * keyed by "year:name", so placemarks come out in key order. For each location, writeFolder emits
 * a pin, an extruded box whose height grows with frequency, and, when links are enabled, lines to
 * linked partners. writeFolder changes state as it runs: it multiplies halfSize in place and
 * removes entries from the links list it was given, which is the caller's own list. So each
 * instance is meant for a single writeFolder call.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

/**
 * For each unique location, a Placemark is generated with the city name as
 * label.
 *
 */
public final class KmlWriter {

    /**
     * Default colors for placemarkers
     */
    private StyleColors[] styles;

    /**
     * Written into every box Polygon; in KML's aabbggrr order the leading 00 alpha makes it fully
     * transparent.
     */
    private String polygonColor = "00ffffff";

    private String iconUrl = "http://maps.google.com/mapfiles/kml/pal3/icon49.png";

    /**
     * Half the side of each square box in degrees, added to and subtracted from longitude and
     * latitude. It starts at 0.0001, so a "medium" box becomes 0.0004 and spans 0.0008 degrees.
     */
    private float halfSize;

    private float heightScale;

    /**
     * Placemarkers
     */
    private Map locations;

    /**
     * Links between locations
     */
    private ArrayList links;

    /**
     * Index of the style used for this year
     */
    private int styleIndex;

    /**
     * Box size: small, medium or large
     */
    private String sizeClass;

    /**
     * When true, writeFolder also draws lines for links whose "to" end is the current location.
     */
    private boolean includeLinks;

    /**
     * Loads the locations of one year from a tab-separated file
     *
     * @param styles
     * @param locationsFile
     */
    public KmlWriter(StyleColors[] styles, File locationsFile,
                    ArrayList links, int styleIndex,
                    String sizeClass, boolean includeLinks) {
        super();
        this.links = links;
        this.styleIndex = styleIndex;
        this.sizeClass = sizeClass;
        this.includeLinks = includeLinks;

        this.styles = styles;
        this.locations = new TreeMap();

        /*
        * Load locations file
         */
        try {
            FileReader records = new FileReader(locationsFile);
            BufferedReader traces = new BufferedReader(records);
            String line;
            String[] fields;
            String key;
            while ((line = traces.readLine()) != null) {
                // Only rows with exactly six fields are kept. toTsv turned the key's ':' into a
                // tab, so joining fields 0 and 1 restores a key like "2010:Paris,France".
                if ((fields = line.split("\\t")).length == 6) {
                    // The one-argument constructor splits the key on commas, so
                    // "2010:Paris,France" gets city "2010:Paris" and country "France"; that city
                    // is what the box name shows.
                    Location location = new Location(key = fields[0] + ":" + fields[1]);
                    try {
                        location.latitude = Float.parseFloat(fields[2]);
                        location.longitude = Float.parseFloat(fields[3]);
                        // A bad number skips the whole row through continue before it is stored.
                        location.frequency = Integer.parseInt(fields[4]);
                    } catch (NumberFormatException nfe) {
                        System.err.println("KML: skipping row: " + nfe.getMessage());
                        continue;
                    }
                    location.references = fields[5];
                    // Both coordinates must be nonzero here, whereas isUnlocated needs both to be
                    // zero. A point with only one zero coordinate is therefore not geocoded, yet
                    // not unlocated either.
                    if (location.latitude != 0 && location.longitude != 0) {
                        location.geocoded = true;
                    }
                    this.locations.put(key, location);
                }
            }
            traces.close();
            records.close();

        } catch (Exception e) {
            // Any read failure is logged and the rows loaded so far are kept; the constructor
            // still sets the box defaults below.
            System.err.println("KML(113): " + e.getMessage());
            if (AppSettings.debugLogging) {
                e.printStackTrace();
            }
        }

        /*
         * Default box half-size and height scale
         */
        this.halfSize = 0.0001f;
        this.heightScale = 5000f;
    }

    /*
     * Writes a KML folder with all locations of this year
     */
    public final void writeFolder(BufferedWriter writer, String title) {

        /*
        * Write the folder for this year.
         */
        try {
            writer.write("<Folder><name>" + title + "</name>\n");

            /*
             * Scale boxes by size class
             */
            int currentScale = 1;
            // A size class matching none of the three leaves halfSize at 0.0001 and the scale at
            // 1. Because halfSize is multiplied in place, a second call on the same object
            // enlarges it again.
            if (this.sizeClass.equals("small")) {
                this.halfSize *= 2f;
                currentScale = 3000;
            }
            if (this.sizeClass.equals("medium")) {
                this.halfSize *= 4f;
                currentScale = 30000;
            }
            if (this.sizeClass.equals("large")) {
                this.halfSize *= 10f;
                currentScale = 300000;
            }

            /*
            Plot each location in a subfolder
             */
            Location location;
            float newScale;
            String locationString;
            String references;
            String[] entities;
            Iterator iterator = this.locations.keySet().iterator();
            while (iterator.hasNext()) {
                location = (Location) this.locations.get((String) iterator.next());
                // Altitude in meters for the pin and the box top. For example, medium with
                // frequency 3 gives 0.5 × 30000 × 3 = 45000.
                newScale = 0.5f * currentScale * (float) location.frequency;
                locationString = location.key;
                // A leading comma is dropped; if nothing remains, "-" keeps the folder name
                // non-empty.
                if (locationString.startsWith(",")) {
                    if ((locationString = locationString.substring(1).trim()).length() == 0) {
                        locationString = "-";
                    }
                }
                // Only '&' is escaped in this name, not '<' or '>'.
                locationString = locationString.replaceAll("&", "&amp;");

                // Removes the year prefix, so "2010:Paris,France" becomes "Paris,France"; a key
                // with more than one ':' keeps its full text.
                if ((entities = locationString.split(":")).length == 2) {
                    locationString = entities[1];
                }

                // Create a placemark folder for the layer legend to display the readable location name
                writer.write("<Folder><name>" + locationString + "</name>\n");

                // Render the pin/balloon/plot point
                writer.write("<Placemark>\n");
                references = location.references;
                // References are <li> items built by Location.addReference. If the text doesn't
                // end as expected, the closing tags are appended, so an empty string becomes
                // "</a></li>".
                if (!references.endsWith("</a></li>")) {
                    System.err.println("KML(170): invalid refs: " + references);
                    references = references + "</a></li>";
                }

                // Reference HTML goes in unescaped so its anchors render in the balloon;
                // KmlDataLoader escapes the URL and text when it builds each anchor.
                writer.write("<description><ul>" + references + "</ul>" + "</description>\n");
                writer.write("<visibility>1</visibility>\n");
                writer.write("<open>0</open>\n");
                // Points to the iconStyleN style that KmlDataLoader writes in the document header
                // for each year index.
                writer.write("<styleUrl>#iconStyle" + this.styleIndex + "</styleUrl>\n");
                writer.write("<Point><altitudeMode>absolute</altitudeMode><coordinates>\n");
                // KML coordinates are ordered longitude, latitude, altitude.
                writer.write(location.longitude + ", " + location.latitude + ", " + newScale + "\n");
                writer.write("</coordinates></Point>\n");
                writer.write("</Placemark>\n");

                // Render a cube directly above the point
                writer.write("<Placemark>\n");
                writer.write("<name>" + escapeXml(location.city) + "</name>\n");
                writer.write("<visibility>1</visibility>\n");
                writer.write("<open>0</open>\n");

                // Render the box
                String lineColor, polyColor;
                lineColor = polyColor = this.styles[this.styleIndex].styleId;
                // Line and fill both end up as ff0000ff, opaque red in aabbggrr order.
                lineColor = polyColor = "ff0000ff";

                // These Style ids are written inside every box placemark, so the same ids repeat
                // once per location.
                writer
                        .write("<Style id=\"lineStyle\"><LineStyle><color>"
                                + lineColor + "</color></LineStyle></Style>\n");
                writer
                        .write("<Style id=\"polyStyle\"><PolyStyle><color>"
                                + polyColor + "</color></PolyStyle></Style>\n");
                writer.write("<Polygon>");
                // With absolute altitude, extrude draws walls from the ring down to the ground,
                // turning the square into a column of height newScale.
                writer.write("<extrude>1</extrude>");
                writer.write("<tessellate>1</tessellate>");
                writer.write("<color>" + this.polygonColor + "</color>\n");
                writer.write("<altitudeMode>absolute</altitudeMode>\n");
                writer.write("<outerBoundaryIs>");
                writer.write("<LinearRing>\n");
                writer.write("<coordinates>\n");

                // Draw four sides and close the polygon
                writer.write(location.longitude - this.halfSize + "," + (location.latitude - this.halfSize) + "," + newScale + "\n");
                writer.write(location.longitude + this.halfSize + "," + (location.latitude - this.halfSize) + "," + newScale + "\n");
                writer.write(location.longitude + this.halfSize + "," + (location.latitude + this.halfSize) + "," + newScale + "\n");
                writer.write(location.longitude - this.halfSize + "," + (location.latitude + this.halfSize) + "," + newScale + "\n");
                writer.write(location.longitude - this.halfSize + "," + (location.latitude - this.halfSize) + "," + newScale + "\n");
                writer.write("</coordinates>\n");
                writer.write("</LinearRing>\n");
                writer.write("</outerBoundaryIs>");
                writer.write("</Polygon>");
                writer.write("</Placemark>\n");

                // Display links within the year
                if (this.includeLinks) {
                    LocationLink temp;
                    String locationKey = location.key;
                    String linkTo;
                    // Holds the index of the last link whose "to" matched; only that one entry is
                    // removed after the loop.
                    int yy = -1;
                    Location current;

                    // Display links between this location and all others
                    if (this.links != null && //
                            this.links.size() > 0 && //
                            !location.isUnlocated()) {
                        // A line is drawn only when this location is the link's "to" end. A match
                        // on "from" draws and removes nothing.
                        for (int k = 0; k < this.links.size(); k++) {
                            temp = (LocationLink) this.links.get(k);
                            if (locationKey.equals(temp.from)) {
                                current = (Location) this.locations.get(temp.to);
                            }
                            if (locationKey.equals(temp.to)) {
                                current = (Location) this.locations.get(temp.from);
                                yy = k;
                                // Partners missing from this year's map or sitting at 0,0 get no
                                // line.
                                if (current != null && !current.isUnlocated()) {
                                    linkTo = escapeXml(current.key);
                                    // Only the partner's name loses its year prefix; the line's
                                    // name keeps this location's full key.
                                    if ((entities = linkTo.split(":")).length == 2) {
                                        linkTo = entities[1];
                                    }

                                    writer.write("<Placemark>\n");
                                    writer.write("<name>"
                                            + escapeXml(locationKey) + "---"
                                            + linkTo + "</name>" + "<description>"
                                            + escapeXml(locationKey) + "---"
                                            + linkTo + "</description>\n");

                                    writer.write("<Style>\n");
                                    writer.write("<LineStyle>\n");
                                    writer.write("<color>" + this.styles[this.styleIndex].lineColor + "</color>\n");
                                    // Width grows by 5 per co-occurrence, so weight 3 draws a
                                    // 15-wide line.
                                    writer.write("<width>" + (5 * temp.weight) + "</width>\n");
                                    writer.write("</LineStyle>\n");
                                    writer.write("</Style>\n");

                                    writer.write("<LineString>\n");
                                    writer.write("<tessellate>1</tessellate>\n");
                                    writer.write("<coordinates>\n");
                                    // Both ends sit at altitude 0, and tessellate makes the line
                                    // follow the terrain.
                                    writer.write(location.longitude + "," + location.latitude + ",0\n");
                                    writer.write(current.longitude + "," + current.latitude + ",0"
                                    + "\n");
                                    writer.write("</coordinates>\n");
                                    writer.write("</LineString>\n");
                                    writer.write("</Placemark>\n");
                                }

                            }
                        }

                        // Remove the link from the Array list so it doesn't get redrawn again
                        if (yy < this.links.size() && yy >= 0) {
                            // Only the index recorded in yy is removed, so other links ending at
                            // this location stay in the list. The list is the object handed to the
                            // constructor, so the caller's list shrinks too.
                            this.links.remove(yy);
                        }
                    }

                } // Add links

                // Close recent folder
                writer.write("</Folder>\n");

            } // for all collections

            // Closes the year folder. The writer is flushed but left open, because the caller
            // keeps writing the rest of the document.
            writer.write("</Folder>\n");
            writer.flush();

            System.err.println("KML(307): " + title + " generated!");

        } catch (IOException e) {
            // On a write error the folder may be left unclosed in the output.
            System.err.println("KML(310): " + e.getMessage());
            return;
        }

        return;
    }

    /**
     * '&' is replaced first so the entities added by later replacements aren't escaped again; for
     * example, "a<b" becomes "a&lt;b".
     */
    public static String escapeXml(String xml) {
        return xml
                .replaceAll("&", "&amp;")
                .replaceAll("<", "&lt;")
                .replaceAll(">", "&gt;")
                .replaceAll("'", "&apos;")
                .replaceAll("\"", "&quot;");
    }

}
