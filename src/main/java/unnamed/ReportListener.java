/*
 * Runs a CnkiConverterPanel conversion and appends a summary to its status area. The output
 * field's text is stored in the panel's outputDir before convertPath runs on the input path. The
 * report of input, output and convertedCount is appended either way, with Chinese labels when
 * AppSettings.strictChecks is set. Exceptions are logged, with a stack trace under
 * AppSettings.debugLogging.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ReportListener implements ActionListener {
	
	private CnkiConverterPanel owner;
	
	ReportListener(CnkiConverterPanel owner) {
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ae) {
		
try {
			
			owner.statusArea.requestFocus();
			String inputDir = owner.inputDirField.getText();
			
			// user has selected which directory to convert - also set location of output file
			
			owner.outputDir = owner.outputDirField.getText();
			
			// An empty input path skips conversion, so the report shows whatever convertedCount
			// already held.
			if (inputDir.length() > 0) {		
				owner.convertPath(inputDir);
				}
			
			// calculate final stats & finish off status report
			
			owner.statusArea.setWrapStyleWord(true);
			owner.statusArea.setLineWrap(true);
			
			String report = "";
			
			if (AppSettings.strictChecks) {
				
				report = "输入: " + owner.inputDirField.getText() + "\n" + "输出: " + owner.outputDirField.getText()
						+ "\n\n" + "记录处理总数: " + owner.convertedCount
						+ "\n" + "*****************************************"
						+ "\n";
			}
			else {
			
				report = "Input: " + owner.inputDirField.getText() + "\n" + "Output: " + owner.outputDirField.getText()
					+ "\n\n" + "Records Processed: " + " " + owner.convertedCount 
					+ "\n" + "*****************************************"
					+ "\n";
			}
			
			owner.statusArea.append(report);
			
		}
	    catch (Exception ex) {
			System.err.println("CNKI2WOS(754): " + ex.getMessage());
			if (AppSettings.debugLogging)
				ex.printStackTrace();
		}
	}
}
