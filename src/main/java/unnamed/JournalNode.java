package unnamed;

public final class JournalNode {
  String key;
  String label;
  String title;
  String extra;

  String journal;
  public float x;
  public float y;
  public float weight;

  int rank = 0;
  int degree = 0;

  @Override
  public final String toString() {
    // Fields are joined with commas and not escaped.
    return key + "," + label + "," + x + "," + y + "," + weight + "," + extra + "," + journal;
  }
}
