/*
 * A change listener whose stateChanged ignores every event, so registering it changes nothing.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class NoOpChangeListener implements ChangeListener {

    @Override
    public final void stateChanged(ChangeEvent arg0) {
        // does nothing on change
    }

}
