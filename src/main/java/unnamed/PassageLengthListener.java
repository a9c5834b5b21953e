/*
 * Copies the passage-length slider's value into the plot and repaints; star labels longer than it
 * are cut, so at 20 a 25-character label shows 18 characters plus "...".
 */
package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class PassageLengthListener implements ChangeListener {
	
	private PlotPanel plot;
	
	PassageLengthListener(PlotPanel plot) {
		this.plot = plot;
	}
	
	@Override
	public final void stateChanged(final ChangeEvent e) {
   	  	   	  
   	    plot.passageLength = plot.passageLengthSlider.getValue();
		
   	    //force repaint
		plot.repaint();
   	  
      }

}
