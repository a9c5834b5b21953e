/*
 * Acts as a Weigher that returns every value unchanged but, for one chosen term index, records
 * statistics about the node's article in a PennantEntry appended to a shared results list. It
 * gathers the strings in each of the view's intervals, counting all of them as hits and keeping
 * the distinct ones found in the vocabulary as the total, then stores log-scaled forms of both and
 * the node's year.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashSet;

final class TermStatsCollector implements Weigher {

  private GraphView owner;
  private int index;
  private HashSet vocabulary;
  private int corpusSize;
  private ArrayList results;

  TermStatsCollector(GraphView view, int termIndex, HashSet set, int size, ArrayList list) {
    this.owner = view;
    this.index = termIndex;
    this.vocabulary = set;
    this.corpusSize = size;
    this.results = list;
  }

  @Override
  public final double weigh(int termIndex, int nodeIndex, double value) {
    if (termIndex != this.index) {
      return value;
    } else {
      PennantEntry stats = new PennantEntry();
      
      GraphNode node = (GraphNode) this.owner.nodes.get(nodeIndex);
      ArticleRecord record = node.article;
      HashSet set = new HashSet();
      int count = 0;

      // Strings are counted with duplicates and before the vocabulary filter, so count can exceed
      // size.
      for (Interval interval: this.owner.intervals) {
        String[] ss = record.getStringsInRange(interval);
        if (ss != null) {
          count += ss.length;
          for (String s: ss) {
            set.add(s);
          }
        }
      }
      // keep only the terms found in the vocabulary
      set.retainAll(this.vocabulary);
      int size = set.size();
      
      stats.hits = count;
      stats.total = size;
      // Sublinear scaling of 1 + ln(size): 20 distinct terms give about 4.00, and an empty set
      // gives 0 instead of ln(0).
      stats.logTotal = size > 0 ? (1.0D + Math.log(size)) : 0.0D;
      // Floating-point division happens before the log: 1000 / 300 gives ln(10/3) ≈ 1.20.
      if (count > 0) {
        // When count is 0, this step is skipped and logRatio keeps its initial value.
        stats.logRatio = Math.log(((double) this.corpusSize / count));
      }
      
      stats.year = node.getYear();
      this.results.add(stats);
      return value;
    }
  }
}
