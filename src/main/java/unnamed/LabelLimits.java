package unnamed;

/**
 * Limits on label text.
 */
final class LabelLimits {
  /** The longest cluster label term shown whole; longer ones are cut and end in "...". */
  static int maxTermLength = 30;

  private LabelLimits() {
  }
}
