/*
 * On each action, asks the shared DatabaseView frame to extract context phrases; the event itself
 * is ignored.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class CitationPhrasesListener implements ActionListener {
  private DatabaseView frame;

CitationPhrasesListener(DatabaseView frame) {
this.frame = frame;
}
             public final void actionPerformed(ActionEvent actionEvent) {
           	 	frame.extractContextPhrases(); 	
             }

    	   }
