/*
 * Asks the main window to refresh its view on every action; the only state it holds is that
 * window.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class RefreshViewListener implements ActionListener {
   private CiteSpace citeSpace;

   public RefreshViewListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      this.citeSpace.refreshView();
   }
}
