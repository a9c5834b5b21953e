/*
 * Passes a button click to the owning panel's addSelection, which records the current path, data
 * type and marker.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddAction implements ActionListener 
{
	
	private DataSourcePanel owner;
  AddAction(DataSourcePanel owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent e) 
  {
  	DataSourcePanel owner = this.owner;
  	owner.addSelection();
  }
}
