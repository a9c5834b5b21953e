/*
 * Collects a project name, a record limit and a filter keyword, loads the matching citation
 * contexts into predicates and shows them as a tree named after the project.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class ImportProjectListener implements ActionListener {
   @Override
   public final void actionPerformed(ActionEvent event) {
      CitationContextLoader citationContextLoader = new CitationContextLoader();
      String project = JOptionPane.showInputDialog(null, "Enter the Project Name:", "joi2");
      // Cancelling the name prompt ends the handler before anything is loaded.
      if (project == null) {
         return;
      }
      String maxRows = JOptionPane.showInputDialog(null, "Maximum records:", "1000");

      int maxRecords;
      // Any parse failure, including a cancelled prompt, falls back to 1000, so "abc" gives 1000.
      try {
         maxRecords = Integer.parseInt(maxRows);
      } catch (Exception e) {
         maxRecords = 1000;
      }

      String filterCondition = JOptionPane.showInputDialog(
         null, "If you want to filter the records, enter a keyword:", "h-index"
      );
      ContextQuery query;
      (query = new ContextQuery()).contextRegex = filterCondition;
      // Predicates are filled from the contexts before the tree is shown.
      citationContextLoader.addContextsToPredicates(maxRecords, project, query);
      // The tree gets the project name in upper case, so "joi2" becomes "JOI2".
      String schema = project.toUpperCase();
      citationContextLoader.predicates.showTreeView(schema.toUpperCase());
   }
}
