/*
 * Passes a button click to the owning panel's clearSelections, which empties the selection list
 * and resets the default marker numbering.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ClearAction implements ActionListener 
{
	
	private DataSourcePanel owner;
  ClearAction(DataSourcePanel owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent e) 
  {
  	DataSourcePanel owner = this.owner;
  	owner.clearSelections();
  }
}
