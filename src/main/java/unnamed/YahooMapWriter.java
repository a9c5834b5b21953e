package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;

/**
 * 
 * YahooMapWriter generates an .html file that presents the locations of the
 * affiliations of a dataset.
 * 
 * 
 */
public final class YahooMapWriter {

    /**
     * Writes html file using Yahoo mapping Javascript function.
     * 
     * @param list
     *            the list of affiliations.
     * @param rootPath
     *            the file path where the html file is located.
     */
    public static void writeYahooMap(ArrayList list, String rootPath) {
        // Map size in pixels, initial center and zoom are fixed here. Markers use each
        // affiliation's own coordinates.
        int mapWidth = 600;
        int mapHeight = 400;
        float defaultLatitude = 37.4042F;
        float defaultLongitude = -62.0082F;
        int zoomLevel = 16;

        StringBuilder page = new StringBuilder();

        page.append("<html>\n<head>\n<script type=\"text/javascript\"\n");
        page
                .append("src=\"http://api.maps.yahoo.com/ajaxymap?v=3.0&appid=YOUR_APP_ID\"></script>\n");
        page.append("<style type=\"text/css\">\n#mapContainer {\n");
        page.append("height: " + mapHeight + "px;\nwidth: " + mapWidth
                + "px;}\n" + "</style>\n</head>\n");
        page
                .append("<body><div id=\"mapContainer\"></div>\n"
                        + "<script type=\"text/javascript\">\n");
        page.append("function onSmartWinEvent() {\n");
        page.append("}\n");
        page
                .append("var map = new YMap(document.getElementById('mapContainer'),YAHOO_MAP_SAT);\n");
        page.append("map.addPanControl();\n");
        page.append("map.addZoomLong();\n");
        page.append("var myPoint = new YGeoPoint(" + defaultLatitude + ","
                + defaultLongitude + ");\n");
        page.append("map.drawZoomAndCenter(myPoint, " + zoomLevel + ");\n");
        // The array is sized to the whole list, though only indexes below 100 can receive a
        // marker.
        page.append("var markers = new Array(" + list.size() + ");\n");

        for (int i = 0; i < list.size(); i++) {
            // Entries from index 100 on are skipped entirely.
            if (i < 100) {
                Affiliation place = (Affiliation) list.get(i);
                String code = place.code;
                if (code.equals("X")) {
                }
                // A place at exactly 0,0 is treated as having no location and gets no marker.
                if (place.latitude == 0 && place.longitude == 0) {
                    continue;
                }
                page.append("myPoint = new YGeoPoint(" + place.latitude + ","
                        + place.longitude + ");\n");
                // Markers are indexed by list position i, not by a running count, so skipped
                // entries leave undefined slots.
                page.append("markers[" + i + "] = new YMarker(myPoint);\n");
                page.append("markers[" + i + "].addLabel(\"<font size=1>"
                        + escapeLabelText(String.valueOf(place.city))
                        + "</font>\");\n");
                page.append("map.addOverlay(markers[" + i + "]);\n");
            }
        }
        page.append("</script></body></html>\n");

        String pageString = page.toString();
        // The file name is fixed, so each call replaces the previous yahoomap.html. Write errors
        // are printed and then thrown to the caller.
        String filepath = rootPath + File.separator + "yahoomap.html";
        try {
            File file = new File(filepath);
            BufferedWriter writer = new BufferedWriter(new FileWriter(file));
            writer.write(pageString);
            writer.flush();
            writer.close();
        } catch (Exception exception) {
            System.err.println("YahooMap: " + exception.getMessage());
            throw new IllegalStateException("YahooMap: could not write " + filepath, exception);
        }
    }

    /**
     * Encodes plain text for use as HTML text inside a double-quoted
     * Javascript string literal.
     */
    private static String escapeLabelText(String text) {
        // The label sits in HTML inside a double-quoted script string. Entities keep it as text,
        // and escaping < also stops a "</script>" in the city from ending the script block.
        StringBuilder out = new StringBuilder(text.length());
        for (int j = 0; j < text.length(); j++) {
            char c = text.charAt(j);
            switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            // Writing the quote as an entity also keeps it from ending the script string literal.
            // For example, a"b becomes a&quot;b.
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            case '\\': out.append("\\\\"); break;
            case '\n': out.append("\\n"); break;
            case '\r': out.append("\\r"); break;
            default:
                if (c < 0x20 || c == '\u2028' || c == '\u2029') {
                    out.append(String.format("\\u%04x", (int) c));
                } else {
                    out.append(c);
                }
            }
        }
        return out.toString();
    }
}
