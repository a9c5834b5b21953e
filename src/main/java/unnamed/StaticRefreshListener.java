/*
 * On each button action, asks the graph panel to reload its data; nothing else is changed or
 * repainted here.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

 final class StaticRefreshListener implements ActionListener
   {
    private ClusterFrame panel;
	
    StaticRefreshListener(ClusterFrame panel)
      {
        this.panel = panel;
      }  

    public final void actionPerformed(ActionEvent e)
      {
        panel.graphPanel.reloadData();
      }
   }
