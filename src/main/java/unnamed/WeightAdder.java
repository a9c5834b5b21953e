/*
 * Weigher that adds each visited value into the same cell of its own matrix and returns the value
 * unchanged; klDivergence uses it to add one matrix into another.
 */
package unnamed;

final class WeightAdder implements Weigher {
	private Matrix matrix;

	WeightAdder(Matrix m) {
		matrix = m;
	}

	@Override
	public final double weigh(int i, int j, double val) {
		double existing_val = matrix.get(i, j);
		matrix.set(i, j, existing_val + val);
		return val;
	}
}
