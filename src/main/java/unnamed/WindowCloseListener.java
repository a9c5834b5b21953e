/*
 * When the user closes the window, drops the graph panel's infoWindow and the frame's referenceMap
 * references, then disposes the frame.
 */
package unnamed;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

 final class WindowCloseListener extends WindowAdapter
   {
    private ClusterFrame panel;
    
    WindowCloseListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  
    
    public final void windowClosing(WindowEvent e)
      {
        panel.graphPanel.infoWindow = null;
        panel.referenceMap = null;
        panel.dispose();
      }
   }
