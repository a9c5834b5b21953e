package unnamed;

public final class Location {

    public String key, city="unknown", country="unknown", zip="unknown";

    private String state="unkown";

    public float longitude, latitude;

    /**
     * Frequency or weight of occurrence
     */
    public int frequency;

    /**
     * HTML list items of the references
     */
    public String references;

    /**
     * Success flag
     */
    public boolean geocoded;

    /**
     * @param key
     */
    public Location(String key) {
        super();
        this.key = key;

        // Expected format
        String[] parts;
        // Only a key with exactly one comma sets city and country, otherwise the defaults stay.
        // For example, "2012:Paris,France" gives city "2012:Paris".
        if ((parts = key.split(",")).length == 2) {

            // Internal rep for cities
            this.city = parts[0].trim();
            this.country = parts[1].trim();
        }

        // To update
        this.frequency = 1;

        // Placeholder for the reference
        this.references = "";

    }

    /**
     * Positional constructor
     *
     * @param city
     * @param state
     * @param country
     * @param zip
     */
    public Location(String city, String state, String country, String zip) {

        this.city = city;
        this.state = state;
        this.country = country;
        this.zip = zip;

        this.frequency = 1;
        this.geocoded = false;
        // This default key is replaced by a year-prefixed key in KmlDataLoader.parseLocation.
        this.key = city + "," + country;
        this.references = "";

    }

    /**
     * @return tab-separated row of this location
     */
    public final String toTsv() {
        // Every colon becomes a tab. A name containing a colon therefore adds a column, and
        // KmlWriter rejects that row because it no longer has six fields.
        return this.key.replaceAll(":", "\t") + "\t" + this.latitude + "\t" + this.longitude + "\t" + this.frequency + "\t" + this.references;
    }

    @Override
    public final String toString() {
        return "city: " + this.city + "\tstate: " + this.state + "\tcountry: " + this.country + "\tzip: " + this.zip + "\tlatitude: " + this.latitude + "\tlongitude: " + this.longitude
                + "\tfreq: " + this.frequency;
    }

    /**
     * @return whether the values were not set (invalid location)
     */
    public final boolean isUnlocated() {

        // Both coordinates at zero means geocoding failed, so a real point at 0,0 is also treated
        // as unlocated.
        if (this.latitude == 0 && this.longitude == 0) {
            return true;
        }
        return false;
    }

    /**
     * @return tab-separated details of this location
     */
    final String toDetailRow() {
        return this.city + "\t" + this.state + "\t" + this.country + "\t" + this.zip + "\t" + this.latitude + "\t" + this.longitude + "\t" + this.frequency;
    }

    /**
     * Add text to the list
     *
     * @param reference
     */
    public final void addReference(String reference) {

        // References accumulate as HTML list items. KmlWriter wraps them in a ul element and
        // checks that the last one is closed.
        this.references += "<li>" + reference + "</li>";

    }

}
