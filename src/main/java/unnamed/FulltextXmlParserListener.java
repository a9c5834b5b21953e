/*
 * Each event calls the static FulltextXmlParser.chooseAndRun and passes it nothing from the event.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class FulltextXmlParserListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      FulltextXmlParser.chooseAndRun();
   }
}
