package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * A listener to the button.
 */
final class TsvExportListener implements ActionListener {
   /**
    * The panel whose TSV export runs on each click. Its report pane is cleared first, so no
    * earlier report remains.
    */
   private ConverterPanel owner;

   /**
    * Constructor.
    * @param container the owning panel
    */
   TsvExportListener(final ConverterPanel container) {
      this.owner = container;
   }

   /**
    * ActionEvent handler.
    * @param event ActionEvent
    */
   @Override
   public final void actionPerformed(final ActionEvent event) {
      /* Clear the display pane */
      owner.outputPane.setText("");
      /* Call the method of the main class */
      this.owner.exportTsv();
   }
}
