/*
 * Exposes one shared NoOpRenderer instance as the EMPTY painter.
 */
package unnamed;

public final class Renderers {

    public static final NoOpRenderer EMPTY = new NoOpRenderer();

}
