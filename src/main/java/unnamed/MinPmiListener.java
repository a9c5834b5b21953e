/*
 * Records the chosen measure index in LinkStrengthPanel.strengthIndex. When PMI (index 1) is
 * chosen, it asks for a minimum PMI, prefilled with the current CiteSpace.minPmi, and stores the
 * answer there.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
 * Listens for events from the strength panel.
 */
final class MinPmiListener implements ActionListener {
  private LinkStrengthPanel panel;
  
  MinPmiListener( LinkStrengthPanel panel ) {
    this.panel = panel;
  }

  @Override
  public final void actionPerformed( ActionEvent e )
  {
    int index = this.panel.measureBox.getSelectedIndex();
    LinkStrengthPanel.strengthIndex = index;

    if ( index == 1 )
    {
      String input = JOptionPane.showInputDialog( null,
          "Set the Minimum PMI",
          Float.valueOf( CiteSpace.minPmi ) );

      // A cancelled dialog (null input) or text that does not parse leaves 0.75 here, and that
      // value is stored.
      float value = 0.75F;
      try
      {
        value = Float.parseFloat( input );
      } catch ( Exception ex ) {}

      CiteSpace.minPmi = value;
    }
  }
}
