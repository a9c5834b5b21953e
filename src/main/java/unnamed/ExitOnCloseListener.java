package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

/**
 * 
 * A simple window close listener that exits on window closing.
 * 
 * 
 */
public final class ExitOnCloseListener extends WindowAdapter {

    /**
     * 
     * Exits the application.
     * 
     * @see java.awt.event.WindowAdapter#windowClosing(java.awt.event.WindowEvent)
     */
    @Override
    public final void windowClosing(WindowEvent e) {
        // Closing this window ends the whole JVM with status 0, not just this window.
        System.exit(0);
    }

}
