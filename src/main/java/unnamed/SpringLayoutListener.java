/*
 * A BackgroundTask whose call() builds the frame's interface and prints any exception message to
 * standard error instead of propagating it, and whose refreshView refreshes the graph view.
 */
package unnamed;

import citespace.main.CiteSpace;

public final class SpringLayoutListener extends BackgroundTask {
    private ClusterFrame panel;

    SpringLayoutListener(ClusterFrame frame) {
        this.panel = frame;
    }

    @Override
    public final SpringLayoutListener call() {
        try {
            panel.buildInterface();
        } catch (Exception e) {
            System.err.println("Spring(5664): " + e.getMessage());
        }
        return this;
    }

    @Override
    public final void refreshView() {
        // Skipped in headless mode and while graphPanel is still null.
        if ((!CiteSpace.headlessMode) && (panel.graphPanel != null)) {
            panel.graphPanel.refresh();
        }
    }
}
