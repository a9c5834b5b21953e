package unnamed;

import java.util.HashMap;

/**
 * Burst term settings: the burst terms read back from burst.out (term to its burst), the least
 * burst weight a term needs to be kept, and the end year used when burst.out gives none.
 */
public class BurstSettings {
	public HashMap<String, BurstRecord> entries = new HashMap<String, BurstRecord>();
	public float minRate;
	public int defaultLength;
}
