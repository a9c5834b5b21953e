/*
 * Adds "Letter" to the dataset's selectedTypes when its control becomes selected and removes it
 * when the control is deselected.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

final class LetterFilterListener implements ItemListener {

    private JRadioButton button;
    private DuplicateRemoval dataset;

  LetterFilterListener( DuplicateRemoval dataset, JRadioButton button ){
    this.dataset = dataset;
    this.button = button;
  }
  
  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
      dataset.selectedTypes.add( "Letter" );
      // The radio button given at construction is cleared on each selection, so picking this type
      // turns that button off.
      button.setSelected( false );
    } else if ( status == ItemEvent.DESELECTED ){
      dataset.selectedTypes.remove( "Letter" );
    }
  }
}
