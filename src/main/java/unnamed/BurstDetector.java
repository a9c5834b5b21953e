package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * Implementation of Kleinberg's burst detection algorithm.
 */
public final class BurstDetector extends BurstDetectorBase {
    /**
     * The document frequency for each time step
     * _documentFrequencies.length = total number of time steps
     */
    private final int[] _documentFrequencies;
    
    /**
     * The number of states x (excluding the zero state) or
     * the number of scaling factors s ... s^x.
     */
    private final int _stateCount;
    
    /**
     * Weight of the cost of a transition to a higher state.
     */
    private final double _gamma;
    
    /**
     * Scaling base s of Kleinberg's scaling factors s^0 ... s^x.
     */
    private final double _scalingBase;
    
    /**
     * Creates a new {@link BurstDetector}
     *  _documentFrequencies
     *            The document frequency for each time step
     *  _stateCount
     *            The number of states x (excluding the zero state) or
     *            the number of scaling factors s ... s^x.
     *  _gamma
     *            Weight of the cost of a transition to a higher state.
     *  _scalingBase
     *            Scaling base s of Kleinberg's scaling factors s^0 ... s^x.
     */
    public BurstDetector(
        final int[] _documentFrequencies,
        final int _stateCount,
        final double _gamma,
        final double _scalingBase) {
        this._documentFrequencies = _documentFrequencies;
        this._stateCount = _stateCount;
        this._gamma = _gamma;
        this._scalingBase = _scalingBase;
    }
    
    /**
     * Frequencies are cut to int before use. Lengths must match documentFrequencies, and an empty
     * term returns an empty list. Bursts come out ordered by start step, and within one step from
     * the highest state index down to 0.
     */
    @Override
    public final Collection detect(final Object term, final double[] objectFrequencies) {
        
        // The cast truncates toward zero, so 2.9 becomes 2.
        final int[] _objectFrequencies = new int[objectFrequencies.length];
        for (int i = 0; i < objectFrequencies.length; i++) {
            _objectFrequencies[i] = (int) objectFrequencies[i];
        }
        
        final int[]documentFrequencies = _documentFrequencies;
        final int stateCount = _stateCount;
        final double gamma = _gamma;
        final double scalingBase = _scalingBase;
        
        final int[] objectFrequencies2 = _objectFrequencies;
        if (objectFrequencies2.length != documentFrequencies.length) {
            throw new IllegalArgumentException(String.format("#objectFrequencies (%s) != #documentFrequencies (%s)", new Object[]{objectFrequencies2.length, documentFrequencies.length}));
        }
        java.util.Objects.requireNonNull(term);
        
        if ("".equals(term)) {
            return Collections.emptyList();
        }
        
        final List result = new ArrayList();
        
        // cost of a transition to the next higher state
        double minCost = gamma * Math.log(objectFrequencies2.length + 1) - Math.log(1.0);
        // The clamp only takes effect for a negative gamma, so moving up never earns a reward.
        if (minCost < 0.0d) {
            minCost = 0.0d;
        }
        final double minCost2 = minCost;
        
        // State indices run backwards: index k-1 is the zero state and lower indices mean higher
        // rates. With stateCount 2, index 2 is the zero state and index 0 is the top state.
        int k = stateCount + 1; // states including zero state
        
        // sum up the documents and the frequencies of term over all time steps
        int totalDocuments = 0;
        int totalFrequency = 0;
        for (int i = 0; i < documentFrequencies.length; i++) {
            totalFrequency += objectFrequencies2[i];
            totalDocuments += documentFrequencies[i];
        }
        
        // This check also keeps the division below away from a zero divisor.
        if (totalDocuments == 0 || totalFrequency == 0) {
            throw new RuntimeException("A word bursted on is never used");
        }
        final int totalDocuments2 = totalDocuments;
        final int totalFrequency2 = totalFrequency;
        
        // inverse rates of the states, the zero state is at position k-1
        final double[] probabilities = new double[k]; // including zero state
        // Example: 1000 documents and 50 occurrences give 20, so the zero state has p 0.05. With
        // scalingBase 2, index 1 gets 10 (p 0.1) and index 0 gets 5 (p 0.2).
        probabilities[k-1] = (double)totalDocuments2 / (double)totalFrequency2;
        for (int i = k - 2; i >= 0; i--) {
            // each higher state divides by the scaling base
            probabilities[i] = probabilities[i+1] / scalingBase;
        }
        final double[] probabilities2 = probabilities;
        
        final StateArrays[] states = new StateArrays[objectFrequencies2.length];
        
        int i;int j;
        for(i=0; i < states.length; i++) {
            states[i] = new StateArrays(k);
            for(j = 0; j < k; j++) {
                final double p = 1.0 / probabilities2[j];
                final int n = objectFrequencies2[i];
                final int n2 = documentFrequencies[i];
                
                // n successes out of n2 trials
                // p probability for success
                double logBinomialOfX$Y = 0.0d;
                if (p >= 1.0d) System.err.println("binomW: probability >= 1.0, got " + p);
                // Log of the binomial coefficient C(n2, n) as ln(n2!/(n2-n)!) - ln(n!). For n2 = 5
                // and n = 2 this is ln5 + ln4 - ln2 = ln 10.
                for (int t = n2; t > (n2 - n); t--) {
                    logBinomialOfX$Y += Math.log(t);
                }
                for (int t = 1; t <= n; t++) {
                    logBinomialOfX$Y -= Math.log(t);
                }
                // This is the negative log binomial probability, so a lower cost means the state
                // explains the count better.
                final double cost = -1d * (logBinomialOfX$Y + (n * Math.log(p)) + (n2-n)* Math.log(1d - p));
                
                states[i].cost[j] = cost;
            }
        }
        
        final int k2 = k;
        final double transitionCost = minCost2;
        
        // find predecessor paths and connection costs
        final StateArrays first = states[0];
        final StateArrays last = states[states.length-1];
        // the first time step pays for the transitions up from the zero state
        for (j=0; j < k2; j++) {
            // Reaching index j from the zero state crosses k-1-j levels. For k = 3 and j = 0 that
            // is 2 levels.
            first.cumulativeCost[j] = first.cost[j] + transitionCost * (k2-1-j);
        }
        for (i=1; i < states.length; i++) {
            final StateArrays dest = states[i];
            final StateArrays dept = states[i-1];
            for (j=0; j < k2; j++) {
                // Predecessor 0 is never below j, so this starting candidate needs no transition
                // cost.
                double minimum = dest.cost[j] + dept.cumulativeCost[0];
                int bestPredecessor = 0;
                for(int from=1; from < k2; from++) {
                    final double possibility = dest.cost[j] + dept.cumulativeCost[from];
                    // Because of <=, a tie goes to the larger predecessor index.
                    if ((from > j) && (possibility + transitionCost*(from-j) <= minimum)) {
                        // moving up costs per level
                        minimum = possibility + transitionCost * (from-j);
                        bestPredecessor = from;
                    } else if ((from <= j) && (possibility <= minimum)) {
                        // moving down is free
                        minimum = possibility;
                        bestPredecessor = from;
                    }
                }
                dest.cumulativeCost[j] = minimum;
                dest.predecessor[j] = bestPredecessor;
            }
        }
        
        // find total minimum for final states
        double minimum = last.cumulativeCost[0];
        int lastState = 0;
        for(i=1; i < k2; i++) {
            if (last.cumulativeCost[i] < minimum) {
                minimum = last.cumulativeCost[i];
                lastState = i;
            }
        }
        
        final int lastState2 = lastState;
        
        // now we have determined a total minimum
        // find best states sequence according to fixed order of predecessor pointers
        final StateArrays first2 = states[0];
        final StateArrays last2 = states[states.length-1];
        last2.state = lastState2;
        // Walks backwards through the predecessor pointers, so each step needs the state of the
        // step after it already set.
        for (i=states.length-2; i >= 0; i--) {
            // previous state according to predecessor pointer from next state
            // iteration order over states is last to first
            final int array = states[i+1].predecessor[states[i+1].state];
            states[i].state = array;
        }
        
        // mark the levels passed when moving up to a higher state
        
        for (j= first2.state; j < k-1; j++) {
            first2.pathMarked[j] = true;
        }
        
        for(i=1; i < states.length; i++) {
            final StateArrays next = states[i];
            final StateArrays previous = states[i-1];
            // A smaller index is a higher rate, so these are the levels crossed when the path
            // moves up.
            for (int level= next.state; level < previous.state; level++) {
                next.pathMarked[level] = true;
            }
        }
        
        // iterate on rates
        int[] startEpoch = new int[k];
        for(int level=0; level < k; level++) {
            // not bursted
            startEpoch[level] = -1;
        }
        for(i=0; i < states.length; i++) {
            final StateArrays current = states[i];
            for (int level=0; level < k-1; level++) {
                // A marked level opens a burst at i, replacing any start that is still open.
                if (current.pathMarked[level]) {
                    // bursted
                    startEpoch[level] = i;
                }
            }
            // Levels with an index below the current state have a higher rate than the path now
            // has, so an open burst there ends at i-1, the step before the drop.
            for (int level=0; level < current.state; level++) {
                if (startEpoch[level] >= 0) {
                    // bursted ended
                    final StateArrays first3 = states[startEpoch[level]];
                    first3.endLevel[level] = i - 1;
                    first3.burstStart[level] = true;
                    states[i - 1].burstFlag[level] = 1;
                    startEpoch[level] = -1;
                }
            }
            for (int level=current.state; level < k-1; level++) {
                // not an effective burst state, calculate gap
                if (startEpoch[level] >= 0) {
                    // bursted
                    final StateArrays first3 = states[startEpoch[level]];
                    // The gaps add up per step while the path stays at or above the level.
                    // downwardGap compares the level with the zero state at k-1 and is positive
                    // when the level fits better.
                    first3.upwardGap[level] += (current.cost[level+1] - current.cost[level]);
                    first3.downwardGap[level] += (current.cost[k-1] - current.cost[level]);
                }
            }
        }
        // here we don't distinguish between end of sequence and next state of different rate
        final StateArrays lastState3 = states[states.length-1];
        // Bursts still open at the end close at the last step.
        for (int level=0; level < k-1; level++) {
            if (startEpoch[level] >= 0) {
                // bursted
                final StateArrays first3 = states[startEpoch[level]];
                first3.endLevel[level] = states.length-1;
                first3.burstStart[level] = true;
                lastState3.burstFlag[level] = 1;
                startEpoch[level] = -1;
            }
        }
        for(i=0; i < states.length - 1; i++) {
            final StateArrays current = states[i];
            // last bursted state
            int p = -1;
            // p is the highest level index that starts a burst here. Lower indices that also start
            // here are flagged nested.
            for (int level=0; level < k-1; level++){
                if (current.burstStart[level]) {
                    p = level;
                }
            }
            if (p >= 0){
                for (int level=0; level < p; level++) {
                    if (current.burstStart[level]) {
                        current.nested[level] = true;
                    }
                }
            }
        }
        
        // bursts
        
        for (i=0; i < documentFrequencies.length; i++) {
            StateArrays current = states[i];
            // Starts at stateCount-1, so the zero state at index stateCount is never reported.
            for (j= stateCount - 1; j >= 0; j--) {
                // a burst must not end before its start and needs a non-negative strength
                if (current.burstStart[j] && current.endLevel[j] - i + 1 >= 0 && current.downwardGap[j] >= 0.0d) {
                    result.add(new Burst(
                            term,                           // unit of burst e.g. term
                            i,                              // (relative) time step of burst
                            current.endLevel[j],            // (relative) time step of end
                            j,                              // burst state
                            current.downwardGap[j],         // cost gap as strength
                            BurstDirection.HIGHER));
                }
            }
        }
        
        return result;
    }
}
