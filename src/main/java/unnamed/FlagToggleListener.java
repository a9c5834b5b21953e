/*
 * Sets the shared dataset's enrichCr flag from a toggle control: true on SELECTED and false on
 * DESELECTED, so the flag follows the control's current state.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class FlagToggleListener implements ItemListener {

	private DuplicateRemoval dataset;
	
	FlagToggleListener( DuplicateRemoval dataset ){
		this.dataset = dataset;
	}
	
  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
    	dataset.enrichCr = true;
    } else if ( status == ItemEvent.DESELECTED ){
    	dataset.enrichCr = false;
    }
  }
}
