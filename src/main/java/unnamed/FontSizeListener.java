/*
 * Copies the font-size slider's value into the plot's fontSize on each slider change, then
 * repaints so labels redraw at that size.
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class FontSizeListener implements ChangeListener {
	

	private PlotPanel plot;
	
	FontSizeListener(PlotPanel plot) {
		this.plot = plot;
	}
	
	@Override
	public final void stateChanged(final ChangeEvent e) {
	       
   	    plot.fontSize = plot.fontSizeSlider.getValue();
		plot.repaint();
   	  
      }

}
