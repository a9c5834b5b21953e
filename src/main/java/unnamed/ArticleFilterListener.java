/*
 * Mirrors an item-selectable control into the dataset's selectedTypes: a SELECTED event adds
 * "Article" and a DESELECTED event removes it.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JRadioButton;

final class ArticleFilterListener implements ItemListener {

    private JRadioButton button;
    private DuplicateRemoval dataset;

  ArticleFilterListener( DuplicateRemoval dataset, JRadioButton button ){
    this.dataset = dataset;
    this.button = button;
  } 

  @Override
  public final void itemStateChanged( ItemEvent e ){
    int status = e.getStateChange();
    if ( status == ItemEvent.SELECTED ){
      dataset.selectedTypes.add( "Article" );
      // Selecting also clears the radio button passed to the constructor, so that button does not
      // stay selected alongside this type.
      button.setSelected( false );
    } else if ( status == ItemEvent.DESELECTED ){
      dataset.selectedTypes.remove( "Article" );
    }
  }
}
