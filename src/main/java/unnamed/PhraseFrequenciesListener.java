/*
 * Shows the phrase distribution through the frame each time the action fires; nothing from the
 * event is read.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PhraseFrequenciesListener implements ActionListener {
  private DatabaseView frame;

   PhraseFrequenciesListener(DatabaseView frame) {
	this.frame = frame;
}
                public final void actionPerformed(ActionEvent actionEvent) {
                   frame.showPhraseDistribution();
                }
       }
