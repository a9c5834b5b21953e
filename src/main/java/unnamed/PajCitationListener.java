package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

/** Generate a network of direct citations based on the input dataset. */
final class PajCitationListener implements ActionListener {
   private ConverterPanel owner;

   /**
    * Constructor.
    * @param container the owning panel
    */
   PajCitationListener(final ConverterPanel container) {
      owner = container;
   }

   /**
    * Event dispatcher.
    * @param event ActionEvent
    */
   @Override
   public final void actionPerformed(final ActionEvent event) {
      /* Clear the output text */
      owner.outputPane.setText("");
      // The notice appears before the directory check, so it shows even when the directories are
      // unset.
      JOptionPane.showMessageDialog(null,
              "This function generates a network of direct citations in a .paj file.\nThe .paj file can be used with Pajek for main path analysis.");

      /* Check if the directories are set properly */
      if(!owner.directoryPanel.checkDirectories()) {
         JOptionPane.showMessageDialog(null, "Please set both input and output directories.");
         return;
      }

      final String inputPath = owner.directoryPanel.getInputText();

      /* Read records */
      final WosParser reader = new WosParser(inputPath, false);
      final ArrayList records = reader.readRecords();
      owner.outputPane.setText(reader.reportHtml);

      // Builds one network over all records, unlike the by-year export, which builds one network
      // per year.
      final MainPathNetwork mainPathNetwork = new MainPathNetwork(records);
      mainPathNetwork.verbose = false;

      // ask the minimum global citation score
      final String input = JOptionPane.showInputDialog(null, "The Minimum GCS for Selecting a Citing Article", "1");
      int minCitations;
      try {
         // Cancel returns null, which fails to parse and falls back to 1 like any invalid entry.
         minCitations = Integer.parseInt(input);
      }
      catch(final Exception e) {
         minCitations = 1;
         JOptionPane.showMessageDialog(null, "Your input is invalid. CiteSpace will select citing articles cited at least once.");
      }
      mainPathNetwork.globalCutoff = minCitations;
      // The local cutoff is fixed at 0 here. Only the global cutoff is asked for.
      mainPathNetwork.localCutoff = 0;

      // ask for the direction of the flow
      final String flow = JOptionPane.showInputDialog(null, "Top-down Flow", "Y");
      // Only answers starting with "y" or "Y" make the flow top-down.
      if((flow != null) && flow.toLowerCase().startsWith("y")) {
         mainPathNetwork.reverseArcs = true;
      }
      else {
         mainPathNetwork.reverseArcs = false;
      }
      mainPathNetwork.computeMainPath();
      // Written relative to the input path, not the output directory.
      mainPathNetwork.saveNetwork(inputPath, "articles");
   }
}
