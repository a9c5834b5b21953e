/*
 * Shows the suffix list path under the user's home folder in a dialog; the file is neither read
 * nor checked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JOptionPane;

public final class ShowSuffixesListener implements ActionListener {

	@Override
	public void actionPerformed(ActionEvent e) {
		String suffixFile = System.getProperty("user.home") + File.separator
				+ ".citespace" + File.separator + "suffixes_to_retain.list";
		JOptionPane.showMessageDialog(null, suffixFile);
	}
}
