/*
 * Copies the PageRank radio button's state into the panel's usePageRank flag and sets
 * useCentrality to the opposite, keeping the two method flags complementary after each event.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

final class PageRankItemListener implements ItemListener {

    private SentenceRankingPanel owner;

    PageRankItemListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void itemStateChanged(ItemEvent e) {
        if (e.getStateChange() == ItemEvent.SELECTED) {
            owner.usePageRank = true;
        } else {
            owner.usePageRank = false;
        }
        owner.useCentrality = !owner.usePageRank;
    }
}
