package unnamed;

/**
 * Statistics of one citing year of a node: its label (the year) and five values, whose meaning
 * the query that fills them sets.
 */
final class YearStats {
  String label;
  double mean;
  double max;
  double median;
  double stdDev;
  double min;
}
