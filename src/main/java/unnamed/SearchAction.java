package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Issue search.
 * 
 */
final class SearchAction implements ActionListener {

    /** The search panel */
    final SearchPanel panel;

    /**
     * Create the action.
     * 
     * @param panel
     */
    SearchAction(SearchPanel panel){
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
    	// A new task is made on each click, and Stop acts only on the most recent one.
    	panel.searchTask = new SearchTask(this);
    	panel.searchTask.start();
    }


}
