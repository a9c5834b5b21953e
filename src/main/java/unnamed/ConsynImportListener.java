/*
 * Prompts for a project name, a record limit and a filter keyword, reads matching contexts from
 * the consyn SVO database and writes them as a unique SVO file to a fixed directory.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

public final class ConsynImportListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      String project = JOptionPane.showInputDialog(null, "Enter the Project Name:", "joi2");
      // A non-numeric or cancelled entry ends the handler here without importing.
      int maxRecords;
      try {
         maxRecords = Integer.parseInt(JOptionPane.showInputDialog(null, "Maximum records:", "1000000"));
      } catch (NumberFormatException e) {
         return;
      }
      // The keyword becomes the query's contextRegex; a cancelled prompt leaves it null.
      String filterCondition = JOptionPane.showInputDialog(
         null, "If you want to filter the records, enter a keyword:", "h-index"
      );
      // The connection is closed right after the query and before the file is written, so it is
      // not held open while writing.
      SvoDatabase svoDatabase;
      (svoDatabase = new SvoDatabase("consyn")).connect();
      ContextQuery query;
      (query = new ContextQuery()).contextRegex = filterCondition;
      ArrayList records = svoDatabase.getContexts(maxRecords, project, query);
      svoDatabase.close();
      SvoDatabase.writeUniqueSvoFile(records, "D://temp");
   }
}
