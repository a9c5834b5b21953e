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
        // Cancels first so a running fade does not overlap the restarted one.
        this.display.m_vis.cancel("animatePaint");
        this.display.m_vis.run("fullPaint");
        this.display.m_vis.run("animatePaint");
    }
}
