package unnamed;

/**
 * Computes weights for pairs of items.
 */
public interface Weigher {

	/**
	 * Computes the weight between author1 and author2, using an optional
	 * third input weight.
	 * 
	 * @param author1
	 *            the first item
	 * @param author2
	 *            the second item
	 * @param weight
	 *            an optional third input weight
	 * @return the computed weight
	 */
	public abstract double weigh(int author1, int author2, double weight);

}
