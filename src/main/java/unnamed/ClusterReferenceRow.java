package unnamed;

/** A reference with basic bibliographic information. */
public final class ClusterReferenceRow
{
    /**
     * Text fields start null; citations and frequency start at 0.
     */
    public String author;
    public String title;
    public String source;
    public String year;
    public String volume;
    public String issue;
    public String doi;
    public int citations;
    public String pages;
    public int frequency;

}
