/*
 * Routes a visited Shape2 to one handler per shape kind, using a fresh Collector for each visit
 * and passing the collector's items as an array to Shape2.store afterwards. Every default handler
 * forwards to process, which does nothing, so a subclass overrides only the kinds it needs.
 */
package unnamed;

import javax.swing.UIManager;

/**
 * The <code>AbstractDispatcher</code> abstract class dispatches a visited shape to a handler
 * chosen by its type; subclasses override the handlers they need.
 */
public abstract class AbstractDispatcher implements Visitable {

    /**
     * Name of the current dispatcher.
     */
    private String name;


    protected AbstractDispatcher(final String name) {
        this.name = name;
    }


    @Override
    public final void visit(final Shape2 shape) {
        final var collector = new Collector();
        // Groups are tested before the concrete types, and the first matching test wins. Because
        // isGroup can be overridden, a subclass can send any shape through handleGroup.
        if (isGroup(shape)) {
            handleGroup(shape, collector);
        } else if (shape instanceof Polygon3) {
            handlePolygon(shape, collector);
        } else if (shape instanceof Circle) {
            handleCircle(shape, collector);
        } else if (shape instanceof Segment) {
            handleSegment(shape, collector);
        } else if (shape instanceof Arc) {
            handleArc(shape, collector);
        } else if (shape instanceof Marker2) {
            handleMarker(shape, collector);
        } else {
            // A shape that matches none of the listed types goes straight to process.
            process(shape, collector);
        }
        Shape2.store(collector.items.toArray());
    }


    protected void process(final Shape2 shape, final Collector collector) {}

    protected void handleCircle(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }

    protected void handlePolygon(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }

    protected void handleSegment(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }

    protected void handleGroup(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }

    protected void handleArc(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }

    protected void handleMarker(final Shape2 shape, final Collector collector) {
        process(shape, collector);
    }


    protected boolean isGroup(final Shape2 shape) {
        return shape instanceof Group;
    }


    /**
     * True when the current look-and-feel's class name contains "Plastic". UIManager is read again
     * on every call.
     */
    protected static boolean isPlastic() {
        return UIManager.getLookAndFeel().getClass().getName().contains("Plastic");
    }
}
