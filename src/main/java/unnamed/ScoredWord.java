/*
 * Pairs a word with a score, which ScoredWordComparator sorts on, and a weight.
 */
package unnamed;

public final class ScoredWord {

  public float score;
  public float weight;
  public String word;

  public ScoredWord(float a, float b, String s) {
    this.score = a;
    this.weight = b;
    this.word = s;
  }
} // ScoredWord ends here
