package unnamed;

import cern.colt.matrix.impl.SparseDoubleMatrix2D;

/**
 * The network and similarity matrix of the program: a sparse matrix of doubles, as colt keeps it.
 * Visit the non-zero cells with forEachNonZero and a Weigher.
 */
public class Matrix extends SparseDoubleMatrix2D {

	public Matrix(int rows, int columns) {
		super(rows, columns);
	}
}
