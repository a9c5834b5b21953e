package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Opens a HomeFolderView on the user's home directory
 */
final class SvdListener implements ActionListener{
	
	SvdListener(){}
	
	@Override
	public final void actionPerformed(ActionEvent arg0){
		new HomeFolderView(System.getProperty("user.home"));
		return;
	}
}
