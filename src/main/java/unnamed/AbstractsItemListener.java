/*
 * Mirrors the abstracts check box into the owning panel's selectFromAbstracts flag, which
 * startProcessing passes to each new ClusterWorker.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class AbstractsItemListener implements ItemListener {

    private SentenceRankingPanel owner;

    AbstractsItemListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.selectFromAbstracts = true;
        } else {
            owner.selectFromAbstracts = false;
        }
    }
}
