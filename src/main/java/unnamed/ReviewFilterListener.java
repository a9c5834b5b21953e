/*
 * Adds "Review" to the dataset's selectedTypes when its control is selected and drops it when the
 * control is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

final class ReviewFilterListener implements ItemListener {

    private JRadioButton button;
    private DuplicateRemoval dataset;

  ReviewFilterListener(DuplicateRemoval dataset, JRadioButton button ){
    this.dataset = dataset;
    this.button = button;
  }

  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
      dataset.selectedTypes.add( "Review" );
      // Selecting also unselects the radio button supplied at construction, so that button is off
      // whenever this type has just been chosen.
      button.setSelected( false );
    } else if ( status == ItemEvent.DESELECTED ){
      dataset.selectedTypes.remove( "Review" );
    }
  }
}
