/*
 * Splits a tab-separated list of address entries into two lists: the text before the first comma
 * of each entry is taken as an author, and the last comma field is turned into an upper-case
 * country name. The constructor does all the work and the getters only hand out the lists it
 * built, so the two lists are filled in one pass and can differ in length.
 */
package unnamed;

import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AuthorAddressParser {

    private String database;
    private ArrayList authors;
    private ArrayList countries;

    public AuthorAddressParser(final String address, final String database) {
        this.database = database;
        String[] entries = address.split("\\t");
        // strip out institution names, if present.
        int e = entries.length;
        while (--e >= 0) {
            // A leading bracketed part ends at ']' plus any spaces, so "[Lee K; Ng P] Univ X,
            // Oslo, Norway" splits in two and only the part after the bracket is kept; entries
            // with no bracket or several brackets are left whole.
            String[] subentries = entries[e].split("\\]\\s*");
            if (subentries.length == 2) {
                entries[e] = subentries[1];
            }
        }

        authors = new ArrayList();
        countries = new ArrayList();
        // break the entry into two fields: the author and the country
        for (String entry : entries) {
            if (!entry.isBlank() && entry.split("\\,").length > 0) {
                String author = entry.split("\\,")[0];
                String nodots = author;
                boolean added = true;
                // Excluded names still fall through to the country step, so an entry can add a
                // country without adding an author.
                if (    nodots.equals("edu") ||
                        nodots.equals("upenn") ||
                        nodots.equals("gcrc") ||
                        nodots.equals("leep Ctr") ||
                        nodots.indexOf("@") > 0) {
                    added = false;
                }
                if (added) {
                    authors.add(author);
                }
                int mark = entry.split("\\,").length - 1;
                // An entry with no comma has no country field, and only the CSSCI database
                // supplies a default country for it.
                if (mark == 0) {
                    if (this.database.equals("CSSCI")) {
                        countries.add("CHINA");
                    }
                } else {
                    // Every dot and the spaces after it are removed, so "Norway." becomes "Norway"
                    // and "U.S.A." becomes "USA".
                    String country = entry.split("\\,")[mark].trim().replaceAll("\\.(\\s)*", "");
                    if (country.length() > 0) {
                        // A five-digit run is read as a ZIP code, so "MA 02115 USA" becomes USA; a
                        // two-letter field such as "NY" is likewise turned into USA below.
                        Pattern pattern = Pattern.compile("(\\d{5})");
                        Matcher matcher = pattern.matcher(country);
                        if (matcher.find()) {
                            country = "USA";
                        } else if (country.endsWith("USA.")) {
                            country = "USA";
                        } else if (country.endsWith("USA")) {
                            country = "USA";
                        }
                    }
                    if (country.length() == 2) {
                        country = "USA";
                    }
                    country = country.trim().toUpperCase();
                    countries.add(country);
                }
            }
        }
    }

    public final ArrayList getAuthors() {
        return authors;
    }

    public final ArrayList getCountries() {
        return countries;
    }
}
