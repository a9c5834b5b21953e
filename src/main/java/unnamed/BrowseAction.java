package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Choose the home directory.
 * 
 */
final class BrowseAction implements ActionListener {

    /**  The panel. */
    private SearchPanel panel;

    /**
     * Create the action.
     * 
     * @param panel
     */
    BrowseAction(SearchPanel panel){
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        // All directory checks, creation and file cleanup happen in chooseHomeDirectory.
        this.panel.chooseHomeDirectory();
    }


}
