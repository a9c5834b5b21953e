package unnamed;

/**
 * One burst interval found by DynamicBurstDetector: the word's index, first and last term (time step),
 * span, level and parent level of the state chain, weight, rates and the value reported for it.
 */
public class BurstInterval {
	public int burst, startTerm, endTerm, span, level, parentLevel, lowerFlag, upperFlag, fromPrior;
	public double weight, rate, parentRate, reportValue;
}
