package unnamed;

/**
 * Per time step arrays of the burst state automaton, one entry per state.
 */
public final class StateArrays {
    /**
     * negative log binomial probability of the observation in each state
     */
    public final double[] cost;
    
    /**
     * minimum accumulated cost of a path ending in each state
     */
    public final double[] cumulativeCost;
    
    /**
     * best predecessor state
     */
    public final int[] predecessor;
    
    /**
     * set to 1 where a burst ends at this time step
     */
    public final int[] burstFlag;
    
    /**
     * accumulated cost difference to the neighbouring state
     */
    public final double[] upwardGap;
    
    /**
     * accumulated cost difference to the zero state, used as burst strength
     */
    public final double[] downwardGap;
    
    /**
     * time step where the burst starting here ends
     */
    public final int[] endLevel;
    
    /**
     * levels passed by the optimal path at this time step
     */
    public final boolean[] pathMarked;
    
    /**
     * state of the optimal path at this time step
     */
    public int state = 0;
    
    /**
     * most intense level whose burst starts at this time step
     */
    public int firstBurst = 0;
    
    /**
     * burst starts here inside another burst starting at this time step
     */
    public final boolean[] nested;
    
    /**
     * when burst at this state starts
     */
    public final boolean[] burstStart;
    
    /**
     * Every array gets one slot per state, zero state included. BurstDetector puts the zero state
     * at index length-1.
     */
    public StateArrays(int length) {
        this.cost = new double[length];
        this.cumulativeCost = new double[length];
        this.upwardGap = new double[length];
        this.downwardGap = new double[length];
        this.predecessor = new int[length];
        this.burstFlag = new int[length];
        this.endLevel = new int[length];
        this.nested = new boolean[length];
        this.burstStart = new boolean[length];
        this.pathMarked = new boolean[length];
    }
}
