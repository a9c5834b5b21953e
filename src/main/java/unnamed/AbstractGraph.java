/*
 * Integer vertices with double weights on a Colt map; subclasses supply filter, weight, setWeight
 * and contains, and vertex lookup, traversal and equality each wrap their question in a callback
 * that is handed to filter.
 */
package unnamed;

public abstract class AbstractGraph extends cern.colt.map.AbstractMap
{
    protected AbstractGraph() {
    }
    
    public boolean isVertexAbsent(final int vertex) {
        return !this.filter(new ValueMismatchTest(this, vertex));
    }
    
    @Override
    public boolean equals(final Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof AbstractGraph)) {
            return false;
        }
        final AbstractGraph g = (AbstractGraph)obj;
        // Unequal sizes fail before any walk runs.
        if (g.size() != this.size()) {
            return false;
        }
        // One walk checks this against g and the other checks g against this; both must pass.
        return this.accept(new ValueMatcher(this, g)) && g.accept(new DatasetFilter(this));
    }
    
    public abstract boolean filter(final IntFilter p0);
    
    public boolean accept(final ArticleMatcher filter) {
        // Adapts the matcher so that subclasses only have to implement filter.
        return this.filter(new Filter(this, filter));
    }
    
    public abstract double weight(final int p0);
    
    public void traverse(final cern.colt.list.IntArrayList list) {
        // Clearing first drops whatever the caller's list held.
        list.clear();
        this.filter(new IndexForwarder(this, list));
    }
    
    public abstract boolean setWeight(final int p0, final double p1);
    
    public abstract boolean contains(final int p0);
    
    @Override
    public String toString() {
        final AbstractGraph g = this;
        final cern.colt.list.IntArrayList list = new cern.colt.list.IntArrayList(g.size());
        g.traverse(list);
        final String head = list.toString() + "\n";
        // head captures the list before sortFromTo reorders it.
        list.sortFromTo(0, list.size() - 1);
        final StringBuffer buf = new StringBuffer(head);
        // "[id->weight, ...]" over the sorted ids
        buf.append("[");
        // Example: a traverse order of [5, 2] gives "[5, 2]", then "[2->w2, 5->w5]"; with no
        // vertices n is -1 and the loop adds nothing.
        final int n = list.size() - 1;
        for (int i = 0; i <= n; ++i) {
            final int vertexId = list.get(i);
            buf.append(String.valueOf(vertexId));
            buf.append("->");
            buf.append(String.valueOf(g.weight(vertexId)));
            if (i < n) {
                buf.append(", ");
            }
        }
        buf.append("]");
        return buf.toString();
    }
}
