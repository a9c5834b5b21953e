/*
 * Configures DCA when the DCA menu item fires, falling back to COT for data sources outside its
 * list, then reports the chosen type and adds it to the window title.
 */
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
         CiteSpace.analysisType = "DCA";
         // When no data type has been set, the current project's data source is copied into the
         // shared static so that later choices see it.
         if (null == CiteSpace.dataType) {
            CiteSpace.dataType = this.citeSpace.mainFrame.networkPanel.currentProject.dataSource;
         }

         // If the type is still null, analysisType stays DCA and the dca flag is left unchanged.
         if (null != CiteSpace.dataType) {
            if (CiteSpace.dataType.equals("WoS")
               || CiteSpace.dataType.equals("MAG")
               || CiteSpace.dataType.equals("Scopus")
               || CiteSpace.dataType.equals("Lens")
               || CiteSpace.dataType.equals("CSCD")
               || CiteSpace.dataType.equals("CSSCI")) {
               CiteSpace.analysisOptions.dca = true;
            } else {
               // Any source other than the six listed names disables dca and switches the reported
               // type to COT.
               CiteSpace.analysisOptions.dca = false;
               CiteSpace.analysisType = "COT";
            }
         }

         JOptionPane.showMessageDialog(null, "CiteSpace is configured for " + CiteSpace.analysisType + ".");
         // Truncating to baseTitleLength first replaces any earlier suffix, so the title always
         // ends with the type just chosen, DCA or COT.
         this.citeSpace.setTitle(this.citeSpace.getTitle().substring(0, CiteSpace.baseTitleLength) + " - " + CiteSpace.analysisType);
      }
   }
}
