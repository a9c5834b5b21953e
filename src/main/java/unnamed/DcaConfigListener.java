package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class DcaConfigListener implements ActionListener {
   private CiteSpace citeSpace;

   public DcaConfigListener(CiteSpace citeSpace) {
      this.citeSpace = citeSpace;
   }

   @Override
   public final void actionPerformed(ActionEvent actionEvent) {
      if (actionEvent.getSource().equals(this.citeSpace.dcaItem)) {
         CiteSpace.configName = "DCA";
         // Falls back to the loaded network's data source when none has been chosen yet.
         if (null == CiteSpace.currentDataSource) {
            CiteSpace.currentDataSource = this.citeSpace.network.dataSource;
         }

         // If both sources are null, the name stays DCA and the dca flag is left unchanged.
         if (null != CiteSpace.currentDataSource) {
            // Case-sensitive match. Any other source turns DCA off and switches the configuration
            // to COT.
            if (CiteSpace.currentDataSource.equals("WoS")
               || CiteSpace.currentDataSource.equals("MAG")
               || CiteSpace.currentDataSource.equals("Scopus")
               || CiteSpace.currentDataSource.equals("Lens")
               || CiteSpace.currentDataSource.equals("CSCD")
               || CiteSpace.currentDataSource.equals("CSSCI")) {
               CiteSpace.configOptions.dca = true;
            } else {
               CiteSpace.configOptions.dca = false;
               CiteSpace.configName = "COT";
            }
         }

         JOptionPane.showMessageDialog(null, "CiteSpace is configured for " + CiteSpace.configName + ".");
         // Truncating to titleLength strips any earlier configuration suffix before the new one is
         // appended.
         this.citeSpace.setTitle(this.citeSpace.getTitle().substring(0, CiteSpace.titleLength) + " - " + CiteSpace.configName);
      }
   }
}
