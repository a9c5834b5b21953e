/*
 * Accumulates counts from natural language tagging: sentences, hits, words, tags and one float
 * counter per tag name, plus a runtime in milliseconds. Callers set the public counters directly;
 * hitCount is private and only incrementHit raises it. toString renders a report in which each row
 * gives a count and a percentage: hits per sentence, tags per word, and each tag counter as a
 * share of tagCount.
 */
package unnamed;

public final class TaggingStatistics {

  public long runtimeMillis;

  public float sentenceCount;
  private float hitCount;

  public float wordCount;
  public float ccCount;
  public float cdCount;
  public float dtCount;
  public float inCount;
  public float jjCount;
  public float jjrCount;
  public float mdCount;
  public float nnCount;
  public float othersCount;
  public float prpCount;
  public float rbCount;
  public float toCount;
  public float vbCount;
  public float vbgCount;
  public float wdCount;
  public float wpCount;
  public float tagCount;

  public TaggingStatistics() {
    // toString prints -1 unchanged until a runtime is assigned.
    this.runtimeMillis = -1L;

    this.sentenceCount = 0.0f;
    this.hitCount = 0.0f;

    this.wordCount = 0.0f;
    this.ccCount = 0.0f;
    this.cdCount = 0.0f;
    this.dtCount = 0.0f;
    this.inCount = 0.0f;
    this.jjCount = 0.0f;
    this.jjrCount = 0.0f;
    this.mdCount = 0.0f;
    this.nnCount = 0.0f;
    this.othersCount = 0.0f;
    this.prpCount = 0.0f;
    this.rbCount = 0.0f;
    this.toCount = 0.0f;
    this.vbCount = 0.0f;
    this.vbgCount = 0.0f;
    this.wdCount = 0.0f;
    this.wpCount = 0.0f;
    this.tagCount = 0.0f;
  }

  public final void incrementHit() {
    ++this.hitCount;
  }

  @Override
  public final String toString() {
    String out = "Natural Language Processing Statistics\n\n";
    // Each row is the label left-aligned in 15 characters, a tab, the count with no decimals in 6
    // columns, a tab, and the percentage with two decimals; a count of 30 at 25 percent ends in "
    // 30" and " 25.00".
    String format = "%-15s\t%6.0f\t%6.2f%n";
    // The sentence count is cast to an int here, so it prints without decimals and without a
    // percentage.
    out += "sentences              " + ((int) this.sentenceCount) + "\n";
    // With hitCount 3 and sentenceCount 12 the row shows 3 and 25.00. Float division by a zero
    // count does not throw; it gives NaN or Infinity, which String.format prints as text.
    out += String.format(format, "hit rate", this.hitCount, this.hitCount * 100.0f / this.sentenceCount);
    // The row shows wordCount, but its percentage is tags per word: 50 tags over 40 words gives
    // 125.00.
    out += String.format(format, "tags/words", this.wordCount, this.tagCount * 100.0f / this.wordCount);

    // Each tag row divides by tagCount: a cc count of 5 with a tagCount of 200 gives 2.50.
    out += String.format(format, "cc", this.ccCount, this.ccCount * 100.0f / this.tagCount);
    out += String.format(format, "cd", this.cdCount, this.cdCount * 100.0f / this.tagCount);
    out += String.format(format, "dt", this.dtCount, this.dtCount * 100.0f / this.tagCount);
    out += String.format(format, "in", this.inCount, this.inCount * 100.0f / this.tagCount);
    out += String.format(format, "jj", this.jjCount, this.jjCount * 100.0f / this.tagCount);
    out += String.format(format, "jjr", this.jjrCount, this.jjrCount * 100.0f / this.tagCount);
    out += String.format(format, "md", this.mdCount, this.mdCount * 100.0f / this.tagCount);
    out += String.format(format, "nn", this.nnCount, this.nnCount * 100.0f / this.tagCount);
    out += String.format(format, "prp", this.prpCount, this.prpCount * 100.0f / this.tagCount);
    out += String.format(format, "rb", this.rbCount, this.rbCount * 100.0f / this.tagCount);
    out += String.format(format, "to", this.toCount, this.toCount * 100.0f / this.tagCount);
    out += String.format(format, "vb", this.vbCount, this.vbCount * 100.0f / this.tagCount);
    out += String.format(format, "vbg", this.vbgCount, this.vbgCount * 100.0f / this.tagCount);
    out += String.format(format, "wd", this.wdCount, this.wdCount * 100.0f / this.tagCount);
    out += String.format(format, "wp", this.wpCount, this.wpCount * 100.0f / this.tagCount);
    out += String.format(format, "others", this.othersCount, this.othersCount * 100.0f / this.tagCount);

    out += "Runtime (milliseconds): " + this.runtimeMillis;
    return out + "\n";
  }
} // TaggingStatistics ends here
