package unnamed;

import java.util.Collection;

/**
 * A burst detector: finds the bursts of a term in its frequencies per time step.
 */
public abstract class BurstDetectorBase {
	public abstract Collection detect(Object term, double[] objectFrequencies);
}
