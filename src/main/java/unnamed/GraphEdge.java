package unnamed;

/**
 * An edge read from a GraphML file: the ids of its two end nodes and its year.
 */
final class GraphEdge {
    String source;
    String target;
    int year;
}
