package unnamed;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class TermLengthListener implements ChangeListener {
	
	private PlotPanel plot;
	
	TermLengthListener(PlotPanel plot) {
		this.plot = plot;
	}
	
	@Override
	public final void stateChanged(final ChangeEvent e) {
   	  	   	  
   	    // Stored first so the repaint truncates plus labels to the new length.
   	    plot.termLength = plot.termLengthSlider.getValue();
		
   	    //force repaint
		plot.repaint();
   	  
      }

}
