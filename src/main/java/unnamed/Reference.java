/*
 * Holds one reference: title, source, path and year come from the constructor, and the other
 * fields start empty or at zero.
 */
package unnamed;

public final class Reference {

  public Reference(final String title,
                   final String source, final String path, final int year) {
    int index;
    // A title containing \] after its first character keeps the text from the ] onward: "a\]b"
    // gives index 1 and becomes "]b".
    if ((index = title.indexOf("\\]")) > 0) {
      this.title = title.substring(index + 1);
    } else {
      this.title = title;
    }
    this.keywords = "";
    this.subject = "";
    this.journal = "";
    this.source = source;
    this.language = "";
    this.score = 0F;
    this.weight = 0F;
    this.path = path;
    this.year = year;
    this.type = "";
  }

  public String title;

  private String keywords;

  private String subject;

  private String journal;

  public String source;

  private String language;

  private float score;

  private float weight;

  public String path;

  public int year;

  public String type;
}
