/*
 * Loads, through SemmedLoader, the rows of _virus_year_text whose predicate matches the listed
 * regular expression, then exports the loaded records.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PredicateTypesListener implements ActionListener {
    PredicateTypesListener(){}

    public final void actionPerformed(ActionEvent actionEvent)
    {
        SemmedLoader sl = new SemmedLoader("SELECT * FROM _virus_year_text where predicate regexp 'CAUSES|TREATS|AFFECTS|PREVENTS|NEG_CAUSES|NEG_AFFECTS|NEG_PREVENTS|INHIBITS|INTERRUPTS'");
        sl.exportRecords(sl.records);
    }

}
