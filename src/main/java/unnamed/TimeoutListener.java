/*
 * Handles the Timeout button: logs a message, sets the current thread's interrupt flag, and counts
 * one more cluster as done on the owning panel.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TimeoutListener implements ActionListener {

    private SentenceRankingPanel owner;

    TimeoutListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        System.err.println("SentenceRanking(249): time out ...");
        Thread.currentThread().interrupt();
        owner.clustersDone++;
    }
}
