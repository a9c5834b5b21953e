package unnamed;

/**
 * This class stores string-based info about a reference section, like
 * the title, abstract, or anything else.
 */
public final class Section {
    
    private String heading;
    private String body;

    public Section(String heading) {
        this.heading = heading;
        // The body starts null; only the heading is set here.
        this.body = null;
    }

    
}
