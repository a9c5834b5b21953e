/*
 * Holds one token's identifier and text, linguistic and bibliographic fields, and a numeric time
 * value taken from a date string. With TimeSlicerPanel.sliceByYears set, both constructors read
 * the year from the date's first four characters; otherwise they parse the date with a MonthCodec,
 * and only when it contains a hyphen. Optional text fields start as empty strings and offsets as
 * 0.
 */
package unnamed;

public final class TokenRecord {

  public String id;
  public String lemma;
  public String text;
  public String chunk;
  public String prefix;
  public String suffix;
  public String stem;
  String origin;
  public String shape;
  String category;
  public String label;
  public String annotation;
  int startOffset;
  int endOffset;
  String gloss;
  public int frequency;
  public float value;
  public int count;
  public MonthCodec parser;
  /** The bibliographic details of a labelled record */
  public String authors, keywords, abstractText, note, doiUrl, source, volume, pages;
  public int timesCited, citations;

  public TokenRecord(String uid, String tko, String date) {
    this.id = uid;
    this.text = tko;
    this.frequency = 0;
    this.parser = new unnamed.MonthCodec();

    if (TimeSlicerPanel.sliceByYears) {
      // A date of "2015-03-01" gives 2015.0; a date shorter than four characters throws
      // StringIndexOutOfBoundsException, and a prefix that is not a number throws
      // NumberFormatException.
      this.value = Float.parseFloat(date.substring(0, 4));
    } else {
      if (date.contains("-")) {
        // In month mode, a date without a hyphen leaves value at 0.
        this.value = this.parser.parseTime(date);
      }
    }
    this.lemma = "";
    this.chunk = "";
    this.prefix = "";
    this.suffix = "";
    this.shape = "";
    this.gloss = "";
    this.stem = "";
    this.origin = "";
    this.category = "";
    this.label = "";
    this.annotation = "";
    this.startOffset = 0;
    this.endOffset = 0;
  } // first TokenRecord constructor ends here

  public TokenRecord(String uid, String tko, String stem, String origin, String date) {
    this.id = uid;
    this.text = tko;
    this.frequency = 0;
    this.parser = new unnamed.MonthCodec();

    if (TimeSlicerPanel.sliceByYears) {
      // The prefix is parsed as an int and widened to float, so a prefix such as "99.5", which the
      // first constructor accepts, throws NumberFormatException here.
      this.value = Integer.parseInt(date.substring(0, 4));
    } else {
      if (date.contains("-")) {
        this.value = this.parser.parseTime(date);
      }
    }
    this.lemma = "";
    this.chunk = "";
    this.prefix = "";
    this.suffix = "";
    this.shape = "";
    this.gloss = "";
    // Unlike the first constructor, stem and origin come from the arguments instead of starting
    // empty.
    this.stem = stem;
    this.origin = origin;
    this.category = "";
    this.label = "";
    this.annotation = "";
    this.startOffset = 0;
    this.endOffset = 0;
  } // 2nd TokenRecord constructor ends here
} // TokenRecord ends here
