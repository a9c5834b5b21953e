package unnamed;

import java.io.Serializable;

import weka.clusterers.EM;
import weka.core.Instances;

/**
 * Assignment search class used to implement a recursive, exhaustive
 * search of the minimum cost assignment between the rows and the
 * columns of a cost matrix.
 */
public final class AssignmentSearch implements Serializable {

    private Instances dataset;

    // Inner search statistics
    public EM stats;

    // Log output for inner search records
    public StringBuffer log;

    // Internal search matrix monitors
    public int size;
    public double[] bestCosts;

    // The min cost assignment
    public double bestCost;
    public int[] assignment = null;

    public AssignmentSearch() {
        this.stats = new EM();
        this.log = new StringBuffer();
        this.dataset = null;
        this.bestCosts = null;
    }

    /**
     * Forms an assignment in a left-to-right combinatory search.
     * If no match is made, an assignment of -1 is passed.
     *
     * @param f the current position before the recursive step
     * @param costMatrix the cost matrix to search across
     * @param val the cost of leaving each row unmatched
     * @param assgn the prepared assignment vector
     * @param bestAssgn the optimal assignment
     * @param cst the current cost of the assignment search
     */
    public final void search(int f, int[][] costMatrix, int[] val, double[] assgn, double[] bestAssgn, int cst) {
        // bestAssgn needs size + 1 entries, and its last entry holds the best cost. That entry
        // must start above any reachable cost, or no assignment is recorded.
        while(true) {
            // Go to entry when node found at dimension size
            if(f == this.size) {
                // Assign new cost to best cost if c < best
                if(cst < bestAssgn[this.size]) {
                    // The strict comparison keeps the first of several equally cheap assignments
                    // found.
                    bestAssgn[this.size] = cst;
                    for(int i = 0; i < this.size; i++) {
                        bestAssgn[i] = assgn[i];
                    }
                }
                return;
            }
            // Rows whose val is 0 are fixed to -1 here without branching.
            if(val[f] != 0) {
                break;
            }
            // Rows without a cost get no match
            assgn[f] = -1;
            f++;
        }

        // Branches
        assgn[f] = -1;
        // Leaving the row unmatched is tried first and adds val[f] to the cost.
        search(f + 1, costMatrix, val, assgn, bestAssgn, cst + val[f]);

        // The column count comes from row 0, so every row must be at least that wide. Every branch
        // is explored without pruning. E.g. val {5} and costMatrix {{3}}: unmatched costs 5,
        // matching column 0 costs 5 - 3 = 2, so bestAssgn becomes {0, 2}.
        for(int i = 0; i < costMatrix[0].length; i++) {
            // Only search through the possible assignments for i
            if(costMatrix[f][i] > 0) {
                // Check if i was searched before by a previous f
                boolean searched = true;

                // searched stays true only when no earlier row took column i. Unmatched rows hold
                // -1 and never block a column.
                for(int j = 0; j < f; j++) {
                    if((int) assgn[j] == i) {
                        searched = false;
                        break;
                    }
                }

                // If i was not encountered in search
                if(searched) {
                    // assign 'match'
                    assgn[f] = i;

                    // increase cost, but decrease for no match being replaced
                    // with an assignment
                    // call search with the new information
                    search(f + 1, costMatrix, val, assgn, bestAssgn, cst + (val[f] - costMatrix[f][i]));
                }
            }
        }
    }

}
