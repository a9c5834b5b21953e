/*
 * Matches an index only when the graph reports that vertex as absent and its weight equals
 * displayValue exactly, compared with double ==.
 */
package unnamed;

final class DatasetFilter implements ArticleMatcher {
    private final AbstractGraph data;

    DatasetFilter(AbstractGraph abstractGraph) {
        this.data = abstractGraph;
    }

    public final boolean matches(int index, double displayValue) {
        if (!this.data.isVertexAbsent(index) || this.data.weight(index) != displayValue) {
            return false;
        }
        return true;
    }
}
