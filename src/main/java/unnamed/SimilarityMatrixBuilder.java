package unnamed;

/**
 * Copies the weights of a VectorSpaceModel built from the row and column labels into a Matrix3 of
 * the same rows by cols size, one cell at a time.
 */
public final class SimilarityMatrixBuilder
{
  private VectorSpaceModel network;
  public Matrix3 matrix;
  
  public SimilarityMatrixBuilder(String[] rowLabels, String[] columnLabels)
  {
    this.network = new VectorSpaceModel(rowLabels, columnLabels);
    Matrix weights;
    // The weights must be a DenseMatrix for the size to be read.
    int rows = ((DenseMatrix)(weights = this.network.weights)).rows;
    int cols = ((DenseMatrix)weights).cols;
    this.matrix = new Matrix3(rows, cols);
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        this.matrix.set(row, col, weights.get(row, col));
      }
    }
  }
}
