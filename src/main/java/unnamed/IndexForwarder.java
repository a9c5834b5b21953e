/*
 * An IntFilter that accepts every index, appending each one to the sink list in call order,
 * duplicates included.
 */
package unnamed;

final class IndexForwarder implements IntFilter {

    private final cern.colt.list.IntArrayList sink;
    private final AbstractGraph context;

    IndexForwarder(AbstractGraph aContext, cern.colt.list.IntArrayList aSink) {
        this.context = aContext;
        this.sink = aSink;
    }

    public final boolean matches(int index) {
        this.sink.add(index);
        return true;
    }
}
