package unnamed;

import cern.colt.function.IntIntDoubleFunction;

/**
 * Computes weights for pairs of items. A matrix's forEachNonZero visits its non-zero cells with it and
 * stores the returned weight in the cell.
 */
public interface Weigher extends IntIntDoubleFunction {

	default double apply(int row, int column, double weight) {
		return weigh(row, column, weight);
	}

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
