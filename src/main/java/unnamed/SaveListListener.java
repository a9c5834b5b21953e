/*
 * Sends the "Save the List" button's click to the panel's saveSentences, which writes the
 * displayed text to the summary file.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveListListener implements ActionListener {

    private SentenceRankingPanel owner;

    SaveListListener(SentenceRankingPanel p) {
        owner = p;
    }

    @Override
    public final void actionPerformed(ActionEvent e) {
        owner.saveSentences();
    }
}
