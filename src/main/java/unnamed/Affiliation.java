/*
 * Splits one raw affiliation string into a department, a city and a location query, then fills
 * latitude and longitude from a geocoding reply; the static writer turns a list of these objects
 * into a KML file. The constructor does the parsing and ends by calling getGeoCode, so each new
 * object makes one lookup and, after a matched reply, pauses before returning. writeKml reads only
 * fields the constructor has set. Coordinates stay 0 when no place is parsed.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URL;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JOptionPane;

/**
 * An institutional affiliation decomposed into its location components and geocoded through
 * geocode.maps.co. A summary KML file of the affiliations can be saved to the project directory
 * for import into Google Earth.
 */
public final class Affiliation {
    private String rawAffiliation;
    public String location;
    private String department;
    public String city;
    public String region;
    public String code;
    public float latitude, longitude;
    /**
     * The pause after each matched lookup comes from the topN setting of a new AppSettings
     * instance, read once per object.
     */
    private int delayMillis = new AppSettings().topN;

    /**
     * Decomposes the raw affiliation into its location components and looks up its coordinates.
     *
     * @param item raw affiliation text
     */
    public Affiliation(final String item) {
        this.rawAffiliation = item;
        if (rawAffiliation.endsWith(".")) {
            rawAffiliation = rawAffiliation.substring(0, rawAffiliation.length() - 1);
        }
        // A closing bracket after position 0 drops everything up to it plus the two following
        // characters, e.g. "[A, B] Univ X, Paris, France" keeps "Univ X, Paris, France".
        int pos = rawAffiliation.indexOf("]");
        if (pos > 0) {
            rawAffiliation = rawAffiliation.substring(pos + 2);
        }
        /*
          For the countries listed below the location keeps the last three components,
          otherwise the last two.
         */
        String[] tokens = rawAffiliation.split(",\\s+");
        int size = tokens.length;
        try {
            // Example: "Dept Phys, Univ Toronto, Toronto, ON M5S, Canada" gives five tokens,
            // location "Toronto,ON M5S,Canada" and city "Toronto"; "Univ X, Paris, France" gives
            // "Paris,France" and city "Paris". For "X, Hong Kong, Peoples R China" the city first
            // becomes "X" and is replaced further down.
            if (rawAffiliation.endsWith("England") || rawAffiliation.endsWith("Wales") ||
                    rawAffiliation.endsWith("Canada") ||
                    rawAffiliation.endsWith("Turkey") ||
                    rawAffiliation.endsWith("Hong Kong, Peoples R China") ||
                    rawAffiliation.endsWith("Brazil") ||
                    rawAffiliation.endsWith("Australia") ||
                    rawAffiliation.endsWith("Japan") ||
                    rawAffiliation.endsWith("Mexico") ||
                    rawAffiliation.endsWith("India")) {

                location = tokens[size - 3] + "," + tokens[size - 2] + "," + tokens[size - 1];
                city = tokens[size - 3];
            } else {
                location = tokens[size - 2] + "," + tokens[size - 1];
                city = tokens[size - 2];
            }
            location = location.replaceAll("\\s+", "+");
        } catch (ArrayIndexOutOfBoundsException aioobe) {
            System.err.println("Affiliation(69): " + aioobe.getMessage());
            // Too few components for the rule above: the whole affiliation is looked up.
            location = rawAffiliation.replaceAll("\\s+", "+");
            // With a single token, e.g. "Univ X", the city is the whole text and department is
            // never set on this path.
            city = tokens[0];
            region = "";
            code = "X";
            getGeoCode();
            return;
        }

        // join all but the last two tokens, delimited with ", "
        StringBuilder sb = new StringBuilder();
        // The department joins every token before the last two with ", ", e.g. with five tokens i
        // runs 0 to 2, giving "Dept Phys, Univ Toronto, Toronto"; for the listed countries it
        // still contains the city.
        for (int i = 0; i < tokens.length - 2; i++) {
            sb.append(tokens[i]);
            if (i < size - 3) sb.append(", ");
        }
        department = sb.toString();
        if (rawAffiliation.endsWith("Hong Kong, Peoples R China")) city = "Hong Kong";
        region = "";
        code = "X";
        latitude = 0;
        longitude = 0;
        getGeoCode();
    }


    /**
     * This method obtains a lat/long designation for the location from geocode.maps.co and
     * then pauses for the configured delay.
     */
    private void getGeoCode() {
        String urlText = "";
        String geoCodeText = ""; // XML or JSON
        URL hyperlink = null;
        try {
            // Commas also become "+", so "Toronto,ON+M5S,Canada" is sent as
            // q=Toronto+ON+M5S+Canada; the geocode.url system property replaces the base address.
            location = location.replaceAll(",", "+");
            urlText = System.getProperty("geocode.url", "https://geocode.maps.co/") + "search?q=" + location + "&format=xml";
            hyperlink = new URI(urlText).toURL();
        } catch (Exception e) {
            // Any failure to form the URI or URL reaches the constructor's caller as an unchecked
            // NullPointerException instead of being logged.
            throw new NullPointerException();
        }
        try {
            InputStream input = hyperlink.openStream();
            InputStreamReader reader = new InputStreamReader(input, "UTF-8");
            BufferedReader br = new BufferedReader(reader);
            String line;
            StringBuilder builder = new StringBuilder();
            while ((line = br.readLine()) != null) {
                builder.append(line.trim());
            }
            geoCodeText = builder.toString();
            // Only the first place is read: text from " lat=" up to " display_name=" is cut and
            // quotes removed, e.g. " lat='43.65' lon='-79.38'" becomes " lat=43.65 lon=-79.38",
            // parsed as 43.65 and -79.38. If either marker is missing, nothing is parsed and no
            // pause follows.
            int start = geoCodeText.indexOf(" lat=");
            int stop = geoCodeText.indexOf(" display_name=");
            if (start > 0 && stop > start) {
                geoCodeText = geoCodeText.substring(start, stop);
                geoCodeText = geoCodeText.replaceAll("'", "");
                // Any extra attribute between lon and display_name lands in group 2, so parsing
                // fails, is printed, and the coordinates keep 0.
                Pattern latitude = Pattern.compile("lat=(.*) lon=(.*)");
                Matcher latlong = latitude.matcher(geoCodeText);
                if (latlong.find()) {
                    try {
                        String lat = latlong.group(1);
                        this.latitude = Float.parseFloat(lat);
                        String lon = latlong.group(2);
                        this.longitude = Float.parseFloat(lon);
                    } catch (Exception nfe) {
                        System.err.println("Affiliation(160): " + nfe.getMessage() + "***" + geoCodeText);
                    }
                }
                try {
                    Thread.sleep(delayMillis);
                } catch (InterruptedException e1) {

                }
            }
        } catch (Exception ioe) {
            // Network and read errors leave the coordinates at 0 and are printed only with debug
            // logging on.
            if (AppSettings.debugLogging) {
                System.err.println("Affiliation(177): Query: " + urlText);
                System.err.println("Affiliation(178): Response: " + geoCodeText);
                System.err.println(
                        "Affiliation(179): " + ioe.getMessage() + "\n\tLocation: " + location);
            }
        }
    }


    /**
     * Creating a KML file of institution locations and saving it to the project directory.
     *
     * @param dir          the project directory
     * @param affiliations the affiliations to place
     */
    public static void writeKml(final String dir, final ArrayList affiliations) {
        FileWriter fileWriter;
        File userFile;
        BufferedWriter writer;

        try {

            userFile = new File(dir + File.separator + "gmap.kml");
            fileWriter = new FileWriter(userFile);
            writer = new BufferedWriter(fileWriter);

            writer.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            writer.write("<kml xmlns=\"http://earth.google.com/kml/2.1\">\n");
            writer.write("<Document>\n");

            // Elements must be Affiliation objects; a ClassCastException is not caught by the
            // IOException handler.
            for (Object o : affiliations) {
                Affiliation data = ((Affiliation) o);
                writer.write("<Placemark>\n");
                // CDATA lets ampersands and angle brackets in department, city and region pass
                // unescaped.
                writer.write("<name>\n<![CDATA[" + data.department + "]]>\n</name>\n");
                writer.write("<description>\n<![CDATA[" + data.city + ", " + data.region + "]]>" +
                        "\n</description>\n");
                writer.write("<Point>\n");
                writer.write("<coordinates> " + data.longitude + ", " + data.latitude + ", 0 " +
                        "</coordinates>\n");
                writer.write("</Point >\n");
                writer.write("<visibility>1</visibility>\n");
                writer.write("<open>0</open>\n");
                writer.write("<Style>\n");
                writer.write("<LineStyle><color>ff00ffff</color></LineStyle>\n");
                // semi-transparent green-fill
                writer.write("<PolyStyle><color>7f00ff00</color></PolyStyle>\n");
                writer.write("</Style>\n");
                writer.write("<LineString>\n");
                // Extruding a ring at an absolute altitude of 100000 metres draws a column from
                // that height to the ground.
                writer.write("<extrude>1</extrude><tessellate>1</tessellate>" +
                        "<altitudeMode>absolute</altitudeMode>\n");
                writer.write("<coordinates>\n");
                // The five corners trace a square about 0.02 degrees wide and repeat the first
                // corner to close it, e.g. at longitude 10, latitude 20: 9.99,19.99 then
                // 10.01,19.99, 10.01,20.01, 9.99,20.01 and back.
                writer.write(data.longitude - 0.01f + ", " + (data.latitude - 0.01F) + ", 100000" +
                        "\n");
                writer.write(data.longitude + 0.01f + ", " + (data.latitude - 0.01f) + ", 100000" +
                        "\n");
                writer.write(data.longitude + 0.01f + ", " + (data.latitude + 0.01F) + ", 100000" +
                        "\n");
                writer.write(data.longitude - 0.01f + ", " + (data.latitude + 0.01F) + ", 100000" +
                        "\n");
                writer.write(data.longitude - 0.01f + ", " + (data.latitude - 0.01f) + ", 100000" +
                        "\n");
                writer.write("</coordinates>\n");
                writer.write("</LineString>\n");
                writer.write("</Placemark >\n");
            }
            writer.write("</Document>\n");
            writer.write("</kml>\n");
            writer.flush();
            fileWriter.flush();
            writer.close();
            fileWriter.close();
            // The dialog appears only after a complete write; an IOException prints a console
            // message instead.
            JOptionPane.showMessageDialog(
                    null, "A KML file has been saved to " + userFile.getAbsolutePath() + ".");
        } catch (IOException ioe) {
            System.err.println("Affiliation(411): " + ioe.getMessage());
        }
    }


}
