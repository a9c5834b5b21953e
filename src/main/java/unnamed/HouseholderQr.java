package unnamed;

import java.io.Serializable;

/**
 * For an <tt>m</tt>-by-<tt>n</tt> matrix <tt>A</tt> with <tt>m >= n</tt>, the QR decomposition is an <tt>m</tt>-by-<tt>n</tt>
 * orthogonal matrix <tt>Q</tt> and an <tt>n</tt>-by-<tt>n</tt> upper triangular matrix <tt>R</tt> such that <tt>A =
 * Q*R</tt>.
 * <p>The QR decompostion always exists, even if the matrix does not have full rank, so the constructor will never fail.
 * </p>
 */
public final class HouseholderQr implements Serializable {
    /**
     * Array for internal storage of decomposition.
     *
     * @serial internal array storage.
     */
    double[][] matrix;

    /**
     * Row and column dimensions.
     *
     * @serial column dimension.
     * @serial row dimension.
     */
    int rows, cols;

    /**
     * Array for internal storage of diagonal of R.
     *
     * @serial diagonal of R.
     */
    double[] diagonal;

    /**
     * QR Decompostion, computed by Householder reflections.
     *
     * @param A Rectangular matrix
     */
    public HouseholderQr(final Jama.Matrix A) {

        // Initialize.
        this.matrix = A.getArrayCopy();
        // The decomposition is computed in place in the array returned by getArrayCopy.
        rows = A.getRowDimension();
        cols = A.getColumnDimension();
        diagonal = new double[cols];

        // Main loop.
        for (int k = 0; k < cols; k++) {

            // Compute 2-norm of k-th column without under/overflow.
            double aMn = 0;
            for (int r = k; r < rows; r++) {
                aMn = Hypot.hypot(aMn, matrix[r][k]);
            }
            if (aMn != 0) {
                // The norm takes the sign of the diagonal entry, so adding 1 below cannot cancel
                // it.
                if (matrix[k][k] < 0) {
                    aMn = -aMn;
                }

                // Form k-th Householder vector.
                for (int r = k; r < rows; r++) {
                    matrix[r][k] /= aMn;
                }
                matrix[k][k] += 1;

                // Apply transformation to remaining columns.
                for (int i = k + 1; i < cols; i++) {
                    double s = 0.0;
                    for (int r = k; r < rows; r++) {
                        s += matrix[r][k] * matrix[r][i];
                    }
                    // After the +1 the leading entry is at least 1, so this division never divides
                    // by zero.
                    s = -s / matrix[k][k];
                    for (int r = k; r < rows; r++) {
                        matrix[r][i] += s * matrix[r][k];
                    }
                }
            }
            // A zero column leaves diagonal[k] at zero; rank deficiency is recorded, not raised.
            diagonal[k] = -aMn;
        }
    }
}
