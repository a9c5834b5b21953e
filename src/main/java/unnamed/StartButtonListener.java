/*
 * Calls the owning EndNoteConvertPanel's convertFiles on each Start press, so the conversion runs
 * on the Swing event thread.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class StartButtonListener implements ActionListener {
	  private EndNoteConvertPanel panel;

	  StartButtonListener(EndNoteConvertPanel panel) {
	    this.panel = panel;
	  }

	  @Override
	  public final void actionPerformed(final ActionEvent event) {
		  panel.convertFiles();
	  }
	}
