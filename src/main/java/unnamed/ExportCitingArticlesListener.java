package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**
  * Renders the GraphView and then exports the citing articles to the export directory.
  */
  
 final class ExportCitingArticlesListener implements ActionListener
   {
    private ClusterFrame panel;
    
    ExportCitingArticlesListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {    
        // This is the same busy-then-render step as the compute button, done on the event thread
        // before exporting.
        panel.graphPanel.setBusy(true);
        
        if (TimeSlicerPanel.sliceByYears)
          panel.graphPanel.renderSliced();
        else 
          panel.graphPanel.renderAll();
	 
        // The directory is read at click time, so a change of project applies to the next
        // export.
        final String exportDir = ClusterFrame.appState.projectHome;
		
        ClusterFrame.exportCitingArticles(panel.graphPanel.citingFile, exportDir);  
      }
   }
