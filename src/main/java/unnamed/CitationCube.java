package unnamed;

import cern.colt.matrix.impl.SparseDoubleMatrix3D;

/**
 * Link weights by layer (link type), source node and target node: a sparse colt cube.
 */
public class CitationCube extends SparseDoubleMatrix3D {

	public CitationCube(int layers, int rows, int columns) {
		super(layers, rows, columns);
	}

	/** Adds a link's weight onto the cell, so repeated links add up. */
	public void addCitation(int layer, int from, int to, double weight) {
		setQuick(layer, from, to, getQuick(layer, from, to) + weight);
	}
}
