package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The event handler for saving the plot to PNG.
 * 
 */
final class SavePlotImageListener implements ActionListener  {

	private PlotPanel plot;
	
	SavePlotImageListener(PlotPanel plot) {
		this.plot = plot;
	}
	
    @Override
    public final void actionPerformed(final ActionEvent event){
	        
	   	// The whole save, including the confirmation dialog, runs on the event dispatch thread.
	   	plot.savePlot();
	 
	 }
	
}
