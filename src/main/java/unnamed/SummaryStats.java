package unnamed;

/**
 * SummaryStats stores statistics including minimum, maximum, mean, standard
 * deviation and median.
 */
public final class SummaryStats
{
	/**
	 * Plain holder with public fields that callers fill and read directly.
	 */
	public String label;
	public double mean;
	public double stdDev;
	public double min;
	public double max;
	public double median;
}
