/*
 * On each button action, creates and starts a new BackgroundRunThread, which reads this listener's
 * panel field to run the graph panel's animation off the event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 /**
   * Starts the GraphView animation on a separate thread.
   */
  
 final class BackgroundRunListener implements ActionListener
   {
    final ClusterFrame panel;	
    
    BackgroundRunListener(ClusterFrame panel)
      {
        super();
        this.panel = panel;
      }  
    
    public final void actionPerformed(ActionEvent e)
      {
        BackgroundRunThread runThread = new BackgroundRunThread(this);
        runThread.start();
      }
   }
