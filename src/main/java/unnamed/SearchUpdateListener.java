/*
 * Reacts to changes in the search predicate by recoloring the tree and restarting the color
 * animation.
 */
package unnamed;

import prefuse.util.UpdateListener;

final class SearchUpdateListener extends UpdateListener
{
    private TreeDisplay display;

    SearchUpdateListener(final TreeDisplay display)
    {
        super();
        this.display = display;
    }

    @Override
    public final void update(final Object src)
    {
        // Stops a fade already in progress before recoloring, so the new animation starts fresh.
        this.display.getVisualization().cancel("animatePaint");
        this.display.getVisualization().run("fullPaint");
        this.display.getVisualization().run("animatePaint");
    }
}
