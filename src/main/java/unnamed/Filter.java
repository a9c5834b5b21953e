package unnamed;

/**
 * Passes an id to the matcher together with that id's weight from the graph, and returns the
 * matcher's answer.
 */
final class Filter implements IntFilter {
  private final ArticleMatcher scorer;
  private final AbstractGraph data;

  Filter(AbstractGraph data, ArticleMatcher scorer) {
    this.data = data;
    this.scorer = scorer;
  }

  @Override
  public final boolean matches(int id) {
    return scorer.matches(id, data.weight(id));
  }
}
