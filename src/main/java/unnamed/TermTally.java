package unnamed;

/**
 * The counts of the word DynamicBurstDetector is reading: its frequency in each term (time step), its
 * count, the summed weight of its bursts and the last series seen.
 */
public class TermTally {
	public String term;
	public int count;
	public double total;
	public int lastSeries;
	/** One slot per term id; DynamicBurstDetector reads at most 1500 terms. */
	public int[] perTerm = new int[1500];
}
