package unnamed;

import java.util.Comparator;

public final class NodeCitationsComparator implements Comparator {

    @Override
    public final int compare(Object o1, Object o2) {
        GraphNode node1 = (GraphNode) o1;
        GraphNode node2 = (GraphNode) o2;

        // Ascending by citations. The difference is truncated, so 2.5 and 2.0 compare equal.
        return (int) (node1.article.citations - node2.article.citations);
    }
}
