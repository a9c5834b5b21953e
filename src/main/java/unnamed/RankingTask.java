package unnamed;

import javax.swing.SwingWorker;

/**
 * Ranks the sentences of the clusters off the event thread: starts one worker per cluster file,
 * then polls the workers until every cluster has reported.
 */
final class RankingTask extends SwingWorker<Void, Void> {

    private final StartListener2 listener;

    RankingTask(StartListener2 listener) {
        this.listener = listener;
    }

    @Override
    protected Void doInBackground() {
        listener.owner.startProcessing();
        listener.owner.run();
        return null;
    }
}
