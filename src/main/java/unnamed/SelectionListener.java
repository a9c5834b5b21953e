package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

	  /*
	   * Sets the row type from the selection in the row type combo box.
	   */

	final  class SelectionListener implements ActionListener
	  {
		  private DatabaseView frame;
		  SelectionListener(DatabaseView frame)
		  {
			  this.frame = frame;
		  }

	    public final void actionPerformed(ActionEvent actionEvent)
	    {
	      int index = frame.rowTypeCombo.getSelectedIndex();
	      // The combo box and rowTypes must list the same entries in the same order; with no
	      // selection, index -1 throws.
	      frame.rowType = frame.rowTypes[index];
	    }
	  }
