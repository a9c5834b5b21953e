/*
 * Adds "Book Review" to the dataset's selectedTypes when its control is selected and removes it
 * when the control is deselected; no other state change is acted on.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

final class BookReviewFilterListener implements ItemListener {

    private JRadioButton button;
    private DuplicateRemoval dataset;

  BookReviewFilterListener(DuplicateRemoval dataset, JRadioButton button ){
    this.dataset = dataset;
    this.button = button;
  }
  
  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
      dataset.selectedTypes.add( "Book Review" );
      // Clearing the constructor's radio button here keeps it from remaining selected once a
      // specific type is picked.
      button.setSelected( false );
    } else if ( status == ItemEvent.DESELECTED ){
      dataset.selectedTypes.remove( "Book Review" );
    }
  }
}
