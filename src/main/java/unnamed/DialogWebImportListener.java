/*
 * Reminds the user how DialogWeb files must be named and opens the import frame only when Continue
 * is chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class DialogWebImportListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      Object[] continueOptions = new Object[]{"Continue", "Abort"};
      // Message type 3 is the question icon; the result is 0 for Continue, 1 for Abort and -1 when
      // the dialog is closed, so only the first opens the frame.
      int selected = JOptionPane.showOptionDialog(
         null,
         "Files in DialogWeb format should be saved as DialogWeb*.txt.",
         "Import Files in DialogWeb Format",
         1,
         3,
         null,
         continueOptions,
         continueOptions[0]
      );
      if (selected == 0) {
         new DialogWebImportFrame();
      }
   }
}
