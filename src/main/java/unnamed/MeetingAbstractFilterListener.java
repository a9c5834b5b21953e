/*
 * On SELECTED, puts "Meeting Abstract" into the dataset's selectedTypes; on DESELECTED, takes it
 * out again.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

final class MeetingAbstractFilterListener implements ItemListener {

    private JRadioButton button;
    private DuplicateRemoval dataset;

  MeetingAbstractFilterListener( DuplicateRemoval dataset, JRadioButton button ){
    this.dataset = dataset;
    this.button = button;
  }
  
  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
      dataset.selectedTypes.add( "Meeting Abstract" );
      // Deselecting the constructor's radio button here means that button and the chosen type are
      // not left selected together after this event.
      button.setSelected( false );
    } else if ( status == ItemEvent.DESELECTED ){
      dataset.selectedTypes.remove( "Meeting Abstract" );
    }
  }
}
