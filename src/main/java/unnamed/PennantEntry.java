package unnamed;

/**
 * One point of a pennant diagram: how often a term or node occurs (hits, total, and the log
 * frequency 1 + ln) and how specific it is (the log ratio), with its label and year.
 */
final class PennantEntry {
  int hits;
  int total;
  double logTotal;
  double logRatio;
  String label;
  int year;
}
