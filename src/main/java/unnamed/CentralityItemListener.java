/*
 * Copies the Centrality radio button's state into the panel's useCentrality flag and sets
 * usePageRank to the opposite, so after each event exactly one method flag is true.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class CentralityItemListener implements ItemListener {

    private SentenceRankingPanel owner;

    CentralityItemListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.useCentrality = true;
        } else {
            owner.useCentrality = false;
        }
        owner.usePageRank = !owner.useCentrality;
    }
}
