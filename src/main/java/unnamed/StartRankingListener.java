package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Start button hands this listener to a RankingTask and executes it.
 */
final class StartRankingListener implements ActionListener {

    final SentenceRankingPanel owner;

    StartRankingListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        (new RankingTask(this)).execute();
    }
}
