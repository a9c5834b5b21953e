/*
 * Acts as a Weigher over a matrix whose rows are terms: it records the first value it receives for
 * each term as a ScoredLabel, ignores later values for that term, and returns every value
 * unchanged.
 */
package unnamed;

import java.util.List;
import java.util.Set;

final class TermCollector implements Weigher {

    private Set seen;
    private List terms;
    private VectorSpaceModel owner;
    
    TermCollector(VectorSpaceModel owner, Set seen, List terms) {
        this.owner = owner;
        this.seen = seen;
        this.terms = terms;
    }
    
    @Override
    public final double weigh(int row, int column, double value) {
        String term = owner.terms[row];
        if (seen.contains(term) == false) {
            ScoredLabel item = new ScoredLabel(term, (float) value);
            terms.add(item);
            seen.add(term);
        }
        return value;
    }
}
