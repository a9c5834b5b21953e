/*
 * Passes a button click to the owning panel's analyze, which checks that at least two sources are
 * listed before building a report.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AnalyzeAction implements ActionListener 
{
	
	private DataSourcePanel owner;
  AnalyzeAction(DataSourcePanel owner) { this.owner = owner; }
  
  public final void actionPerformed(ActionEvent e) 
  {
  	DataSourcePanel owner = this.owner;
  	owner.analyze();
  }
}
