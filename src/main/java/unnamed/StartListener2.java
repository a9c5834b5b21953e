package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The Start button hands this listener to a RankingTask and executes it.
 */
final class StartListener2 implements ActionListener {

    final SentenceRankingPanel owner;

    StartListener2(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        (new RankingTask(this)).execute();
    }
}
