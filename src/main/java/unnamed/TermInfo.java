/*
 * Keeps one term's statistics for tf-idf weighting: the documents it occurs in, its summed count,
 * the number of documents counted and the corpus size. computeIdf must run before computeTfIdf,
 * which multiplies the term count by idf. weight returns that product in mode 0 and the reciprocal
 * of denominator in any other mode.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public final class TermInfo {

  public String term;
  public Set documents;
  public int termCount;
  public ArrayList links;

  // weight
  int mode;
  float idf; // iff mode = 0
  float tfidf;
  float denominator; // iff mode = 1
  int docCount;
  int totalDocs;

  public TermInfo(String t) {
    this.mode = 0; // default
    this.term = t;
    this.documents = new HashSet();
    this.docCount = 0;
    this.idf = 0.0f;
    this.termCount = 0;
    this.totalDocs = 0;
    this.tfidf = 0.0f;
    // With this default of -1, weight in a mode other than 0 returns -1 until denominator is
    // assigned.
    this.denominator = -1.0f;
  }

  public final void incrementCount() {
    // Only the counter changes; the documents set is filled separately and is not consulted.
    ++this.docCount;
  }

  public final String toHtmlList() {
    if (this.documents.size() == 0) {
      return "";
    }
    StringBuffer sb = new StringBuffer();
    // Elements are appended unchanged, with nothing between them, in the HashSet's iteration
    // order.
    for (Object o: this.documents) {
      String s = (String) o;
      sb.append(s);
    }
    return "<ul>" + sb.toString() + "</ul>";
  }

  public final void addCount(int cnt) {
    this.termCount = (this.termCount + cnt);
  }

  public final void computeIdf() {
    if (this.totalDocs > 0
            && this.docCount > 0) {
      // Floating-point division happens before the log: 10 total docs and 3 containing the term
      // give ln(10/3) ≈ 1.20. If either count is 0, idf keeps its previous value.
      this.idf = (float) Math.log((double) this.totalDocs / this.docCount);
    }
  }

  public final void computeTfIdf() {
    // Uses whatever idf holds, which stays 0 if computeIdf has not assigned it: a term count of 4
    // with an idf of 1.20 gives 4.8.
    this.tfidf = (this.termCount * this.idf);
  }

  public final float weight() {
    if (this.mode == 0) {
      return this.tfidf;
    } else {
      return 1.0f / this.denominator;
    }
  }
}
