package unnamed;

import java.beans.PropertyChangeListener;
import java.util.Map;
import java.util.WeakHashMap;

import javax.swing.JComponent;

/**
 * <p>The <code>LookAndFeelListener</code> class listens to the "UI" property of registered
 * {@link JComponent}s.</p>
 */
public abstract class LookAndFeelListener implements PropertyChangeListener {

    /**
     * Components being monitored.
     */
    private final Map components = new WeakHashMap();


    /**
     * Register the specified component.
     * 
     * @param component
     *            the component to be registered
     */
    public final void register(final JComponent component) {
        // Each component is registered at most once, so the listener is never added twice.
        if (components.containsKey(component)) {
            return;
        }
        // register this component for future update
        component.addPropertyChangeListener("UI", this);
        // Only the key matters. The map holds its keys weakly, so a component dropped elsewhere
        // can leave it without unregister.
        components.put(component, Boolean.FALSE);
    }

    /**
     * Unregister the specified component.
     * 
     * @param component
     *            the component to be unregistered
     */
    public final void unregister(final JComponent component) {
        component.removePropertyChangeListener("UI", this);
        components.remove(component);
    }
}
