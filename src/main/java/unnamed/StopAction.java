/*
 * Stops a running search: when the Stop button fires, it takes the panel's last started search
 * task, interrupts that task's thread if one is recorded, then clears that record.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Stop search.
 * 
 */
final class StopAction implements ActionListener {

    /** The panel. */
    private SearchPanel panel;

    /**
     * Construct action.
     * 
     * @param panel
     */
    StopAction(SearchPanel panel){
        this.panel = panel;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        BackgroundTask task = this.panel.searchTask;
        Thread thread = task.threadVar.getThread();
        if (thread != null) thread.interrupt();
        task.threadVar.clear();
    }




}
