package unnamed;

/**
 * Copies the weights of a VectorSpaceModel built from the row and column labels into a Jama matrix of
 * the same rows by cols size, one cell at a time.
 */
public final class SimilarityMatrixBuilder
{
  private VectorSpaceModel network;
  public Jama.Matrix matrix;
  
  public SimilarityMatrixBuilder(String[] rowLabels, String[] columnLabels)
  {
    this.network = new VectorSpaceModel(rowLabels, columnLabels);
    Matrix weights;
    int rows = (weights = this.network.weights).rows();
    int cols = weights.columns();
    this.matrix = new Jama.Matrix(rows, cols);
    for (int row = 0; row < rows; row++) {
      for (int col = 0; col < cols; col++) {
        this.matrix.set(row, col, weights.get(row, col));
      }
    }
  }
}
