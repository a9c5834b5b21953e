package unnamed;

import java.awt.Color;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Listens for changes that occur in the color chooser dialog 
 * triggered by a <code>BasemapColorChooserAction</code> object and
 * applies each selected color to the basemap links.
 * 
 */
final class BasemapColorChangeListener implements ChangeListener {

	/** Parent of the <code>ColorChangeListener</code>. */
	private BasemapColorChooserAction parent;

	/**
	 * Default and only constructor, initializes parent variable.
	 * 
	 * @param actionInstance
	 *            parent of the change listener, of the
	 *            type <code>BasemapColorChooserAction</code>
	 */
	BasemapColorChangeListener(final BasemapColorChooserAction actionInstance) {
		this.parent = actionInstance;
	}

	/**
	 * Runs on every selection change, so the basemap links recolor live. The color is read from
	 * the owner's current chooser, not from the event source.
	 */
	@Override
	public final void stateChanged(final ChangeEvent e) {

		// Get the selected color
		Color newColor = this.parent.owner.colorChooser.getColor();
		
		// Use it as the basemap link color
		this.parent.owner.graphPanel.basemapLinkColor = newColor;
		
		// Repaint the graph panel
		this.parent.owner.graphPanel.repaint();
		
	}

}
