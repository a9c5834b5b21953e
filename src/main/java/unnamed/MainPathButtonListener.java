/*
 * Turns tagged records into a main-path network file. The handler reads the input with WosParser,
 * shows the parser's report, asks for two citation cutoffs and a flow direction, then builds the
 * index and saves the network. Nothing is read unless both directories are set.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;

final class MainPathButtonListener implements ActionListener {

	private ConverterPanel owner;

	MainPathButtonListener(ConverterPanel converterPanel) {
		this.owner = converterPanel;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent )
	 */
	@Override
  public final void actionPerformed(ActionEvent arg0) {
		this.owner.outputPane.setText("");
		String input;
		int localCutoff, globalCutoff;

		ConverterPanel converterPanel = this.owner;

		JOptionPane
				.showMessageDialog(
						null,
						"The required input is a WoS-enhaced format with an XX field.\n"
								+ "The output is a Pajek .paj file for main path analysis.");

		if (converterPanel.directoryPanel.checkDirectories()) {

			input = converterPanel.directoryPanel.getInputText();

			WosParser reader = new WosParser(input, false);
			ArrayList records = reader.readRecords();
			converterPanel.outputPane.setText(reader.reportHtml);		

			MainPathNetwork net = new MainPathNetwork(records);

			net.verbose = false;
				
			String s;

			s = JOptionPane.showInputDialog(null,
					"The Minimum GCS for Selecting a Citing Article", "1");

			// Any parse failure, including a cancelled dialog returning null, sets the cutoff to 1
			// and tells the user; "3" gives 3.
			try {
				globalCutoff = Integer.parseInt(s);
			} catch (Exception e) {
				globalCutoff=1;
				JOptionPane.showMessageDialog(null,"Your input is invalid. CiteSpace will select citing articles cited at least once.");
			}
			net.globalCutoff = globalCutoff;

			s = JOptionPane.showInputDialog(null,
					"The Minimum LCS for Selecting a Cited Reference", "1");

			try {
				localCutoff = Integer.parseInt(s);
			} catch (Exception e) {
				localCutoff=1;
				JOptionPane.showMessageDialog(null,"Your input is invalid. CiteSpace will select references cited by at least once.");
			}		
			net.localCutoff = localCutoff;	
		
			s = JOptionPane.showInputDialog(null,
					"Top-down Flow", "Y");

			// Cancel, or any answer not starting with y, sets reverseArcs false; "Yes" or "y" sets
			// it true.
			if (s== null || !s.toLowerCase().startsWith("y")) {
				net.reverseArcs=false;
			}
			else {
				net.reverseArcs=true;
			}
		
			// All three settings are assigned before buildIndex and saveNetwork run.
			net.buildIndex();
			net.saveNetwork(input,"predications");	
		}
		else{		
			JOptionPane.showMessageDialog(null,"Please set both input and output directories.");
		}
		
	}
	
	
}
