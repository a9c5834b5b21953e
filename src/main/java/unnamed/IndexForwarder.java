package unnamed;

final class IndexForwarder implements IntFilter {

    private final IntArrayList2 sink;
    private final AbstractGraph context;

    IndexForwarder(AbstractGraph aContext, IntArrayList2 aSink) {
        this.context = aContext;
        this.sink = aSink;
    }

    /**
     * Copies every index into the sink and accepts all of them.
     */
    public final boolean matches(int index) {
        this.sink.add(index);
        return true;
    }
}
