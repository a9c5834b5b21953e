package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;
import javax.swing.JScrollPane;

/**
 * Shows the settings of the project in the form (its configuration view); Save in the form keeps
 * them.
 */
final class SettingsListener implements ActionListener {
	private ProjectManager manager;

	SettingsListener(ProjectManager manager) {
		this.manager = manager;
	}

	@Override
	public final void actionPerformed(ActionEvent e) {
		JOptionPane.showMessageDialog(manager.form.frame, new JScrollPane(manager.form.configView), "Project Settings", JOptionPane.PLAIN_MESSAGE);
	}
}
