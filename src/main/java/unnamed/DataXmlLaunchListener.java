/*
 * Each event constructs an XmlToWosConverter for the file name data.xml and keeps no reference to
 * it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DataXmlLaunchListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      new XmlToWosConverter("data.xml");
   }
}
