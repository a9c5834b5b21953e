/*
 * Each event opens a new DataSourceTabs window and keeps no reference to it.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DataSourceTabsListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      new DataSourceTabs().setVisible(true);
   }
}
