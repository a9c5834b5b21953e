/*
 * Runs a query-driven search, retrieves semantic predications for its results and can export
 * context files. The handler checks the folders and gives a SemmedPredicationSearch the output
 * folder. It then asks for a query and, in turn, for forward expansion with a citer threshold,
 * backward expansion with a reference threshold, and whether to create contexts, storing each
 * answer on the search object. The long work then runs on a new thread, which ends by reporting
 * the elapsed time.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

final class DslSemmedListener implements ActionListener {

	private DimensionsTab owner;

	DslSemmedListener(DimensionsTab dimensionsTab) {
		this.owner = dimensionsTab;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
  public final void actionPerformed(ActionEvent event) {
		boolean forward, backward, createContexts;
		int citerThreshold, refThreshold;
		String citerThresholdText, refThresholdText;

		// Taken before any dialog, so the reported time includes the time the user spends
		// answering prompts.
		final long startTime = System.currentTimeMillis();
		// If the chooser's check fails, the handler stops before any search object is created.
		if (!owner.directoryPanel.checkDirectories()) {
			JOptionPane.showMessageDialog(null, "Please set the output directory.");
			return;
		}

		
		// Written back to the tab so later code sees the folder used here; the search object gets
		// its absolute path.
		owner.outputDir = owner.directoryPanel.outputDir;
		SemmedPredicationSearch semmed = new SemmedPredicationSearch(); 

		final String dbName = semmed.dbName;
		semmed.outputDir = owner.outputDir.getAbsolutePath();
				
		// Replaces any earlier text in the output area with the settings and usage notes.
		owner.outputArea.setText("SemmedDB: " + dbName 
				+ "\n" + "Output Directory: " + owner.outputDir.getAbsolutePath()
				+ "\n\n" + "Search with a DSL query for records with PMIDs" 
				+ "\n" + "Example: The retracted Wakefield paper and its citers:"
				+ "\n   search publications where (reference_ids in [\"pub.1047248881\"] or id in [\"pub.1047248881\"]) and pmid is not empty and reference_ids is not empty return publications[pmid+reference_ids]" 

				+ "\n" + "Retrieve semantic predications from Semmed"
				+ "\n" + "Export enriched records in enhanced WoS format" 
				+ "\n" + "   XX Predication -> Predication -> weight -> claims" 
				+ "\n" + "   YY PMID -> PMID weight" 
				+ "\n" + "To visualize a direct citation network of articles: Node Type: none" 
				+ "\n\n" + "To visualize a network of semantic predications: Node Type: claim");

		String p = "search publications where references in [\"pub.1058807202\", \"pub.1053548428\"] and " 
				+ "pmid is not empty and references is not empty return publications[pmid+references]";
		final JTextArea textArea = new JTextArea("Sample Queries\n");
		textArea.setColumns(50);;
		textArea.setRows(7);
		textArea.setLineWrap(true);
		textArea.setWrapStyleWord(true);
		textArea.append(p+"\n\n");
		textArea.append("search publications in title_abstract_only for \"coronavirus\" " 
				+ "where pmid is not empty and reference_ids is not empty and times_cited >= 10 return publications[pmid+reference_ids]");

		textArea.setSize(textArea.getPreferredSize().width, 1); 

		final JScrollPane scrollPane = new JScrollPane(textArea);

		// The scroll pane of sample queries is only the dialog's message; the query is typed into
		// the dialog's own input box.
		String query = JOptionPane.showInputDialog(null, scrollPane, "Please enter your DSL query to the lower box:", 
				JOptionPane.WARNING_MESSAGE);
		
		// Cancel returns null. The prefix test ignores case, so "Search publications ..." passes
		// but "find ..." is refused.
		if (query == null || !query.toLowerCase().startsWith("search ")) {
			owner.outputArea.append("\n\nMissing query or invalid query.");
			return;
		}

		int ret = JOptionPane.showConfirmDialog(null, "Enable forward citation expansion?");

		// Any answer other than Yes, including No, Cancel or closing the dialog, turns the option
		// off.
		forward = (ret == JOptionPane.YES_OPTION);
		semmed.filterFlag = forward;
	
		if (forward == true){
			semmed.filterFlag = true;
			citerThresholdText = JOptionPane.showInputDialog(null,"Citer threshold", "10");
			citerThreshold = 10;
			try {
				// A cancelled dialog (null) or non-numeric text makes parseInt throw, leaving the
				// default 10; "25" gives 25.
				citerThreshold = Integer.parseInt(citerThresholdText);
			}catch (NumberFormatException nfe) {
				System.err.println("Dimensions_Tab(133): " + nfe.getMessage());
			}
			// The citer threshold is stored in minCitations, and only when forward expansion is
			// on.
			semmed.minCitations = citerThreshold;	
		}
		
        ret = JOptionPane.showConfirmDialog(null, "Enable backward citation expansion?");
        backward = (ret == JOptionPane.YES_OPTION);
		// The backward choice is stored in includeSelf.
		semmed.includeSelf = backward;

		if (backward == true) {
			refThresholdText = JOptionPane.showInputDialog(null,"Reference threshold", "10");
			refThreshold = 10;
			try {
				// Same fallback: "abc" or cancel leaves 10.
				refThreshold = Integer.parseInt(refThresholdText);
			}catch (NumberFormatException nfe) {
				System.err.println("Dimensions_Tab(151): " + nfe.getMessage());
			}
			// The reference threshold goes into maxCitations, and only when backward expansion is
			// on.
			semmed.maxCitations = refThreshold;	
		}
		

		ret = JOptionPane.showConfirmDialog(null, "Create a predication context file?");
		createContexts = (ret == JOptionPane.YES_OPTION);

		// Echoes the collected settings to standard error for tracing.
		System.err.println("Dimensions_Tab(163): "
				+ " Query: " + query);
		System.err.println("                       Home: " + semmed.outputDir);
		System.err.println("          Forward Expansion: " + forward + "\t" + semmed.minCitations);
		System.err.println("         Backward Expansion: " + backward + "\t" + semmed.maxCitations);
		System.err.println("Create Predication Contexts: " + createContexts);

		// The query and the retrieval run on their own thread, so the window keeps repainting.
		// Predications are retrieved only when the query succeeds within the retry limit.
		// Sentences are added before contexts are exported.
		new Thread(() -> {
		if (semmed.runQuery(query, SemmedPredicationSearch.retryLimit)) {				

			semmed.retrievePredications();
			
			if(createContexts) {
				semmed.addSentences();
				
				semmed.exportContexts();			
			}

		}		


		final long endTime = System.currentTimeMillis();

		// Elapsed milliseconds are divided by 1000 and truncated, so 125,400 ms gives 125 seconds;
		// the dialog appears whether or not the query succeeded.
		JOptionPane.showMessageDialog(null, Utilities.formatDuration((int)((endTime-startTime)/1000f)), "Time Taken to Complete", JOptionPane.INFORMATION_MESSAGE);
		}).start();
	}

}
