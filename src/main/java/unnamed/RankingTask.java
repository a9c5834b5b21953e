package unnamed;

import javax.swing.SwingWorker;

/**
 * Ranks the sentences of the clusters off the event thread: starts one worker per cluster file.
 * The thread the window starts on the panel polls the workers; a second poller would list a
 * cluster twice.
 */
final class RankingTask extends SwingWorker<Void, Void> {

    private final StartRankingListener listener;

    RankingTask(StartRankingListener listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground() {
        listener.owner.startProcessing();
        return null;
    }
}
