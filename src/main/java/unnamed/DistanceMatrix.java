/*
 * Stores an m-by-n grid of float distances and combines such grids: intersect keeps the entries
 * two matrices agree on, pathDistance builds a min-max composition of two matrices, and
 * toSimilarities turns positive distances into similarities in a Matrix. The value 1001 serves as
 * infinity in both combinations, and a counter records how often pathDistance lowers a running
 * minimum.
 */
package unnamed;

public final class DistanceMatrix
{
    private int m, n;
    /**
     * Entries equal to this value count as no distance: intersect drops them, and pathDistance
     * starts each minimum here, so a pair with no k giving less than 1001 stays at 1001.
     */
    private float infinity = 1001f;
    private int comparisons = 0;
    private float[][] distances;

    /**
     * Fills every off-diagonal cell symmetrically with d; the diagonal keeps Java's default 0.
     */
    public DistanceMatrix(int m, int n, float d) {
        this.m = m;
        this.n = n;
        distances = new float[this.m][this.n];
        for (int i = 0; i < this.m; i++)
        {
            for (int j = i + 1; j < this.n; j++)
            {
                distances[i][j] = d;
                distances[j][i] = d;
            }
        }
    }

    public final float getDistance(int i, int j) {
        return distances[i][j];
    }

    public final void setDistance(int i, int j, float d) {
        distances[i][j] = d;
    }

    @Override
    public final String toString() {
        StringBuffer sb = new StringBuffer();
        for (int i = 0; i < m; i++)
        {
            for (int j = 0; j < n; j++)
            {
                sb.append(distances[i][j] + " ");
            }
            sb.append("\r\n");
        }
        return sb.toString();
    }

    /**
     * Keeps only pairs where both matrices hold the same value other than 1001, mirrored into
     * (j,i); for example 0.4 in both gives 0.4, while 0.4 against 0.5 gives 0.
     */
    public final DistanceMatrix intersect(DistanceMatrix dm) {
        DistanceMatrix s = new DistanceMatrix(m, m, 0f);
        for (int i = 0; i < m; i++)
        {
            for (int j = i + 1; j < m; j++)
            {
                if (getDistance(i, j) == dm.getDistance(i, j) && dm.getDistance(i, j) != infinity)
                {
                    s.setDistance(i, j, dm.getDistance(i, j));
                    s.setDistance(j, i, dm.getDistance(i, j));
                }
            }
        }
        return s;
    }

    // min-max composition of two distance matrices
    public synchronized final DistanceMatrix pathDistance(DistanceMatrix a, DistanceMatrix b) {
        int size = a.m;
        DistanceMatrix sim = new DistanceMatrix(size, size, 0f);
        for (int i = 0; i < sim.m; i++)
        {
            sim.distances[i][i] = 0f;
        }
        for (int i = 0; i < size; i++)
        {
            for (int j = i + 1; j < size; j++)
            {
                float min = infinity;
                // For each i<j, takes over every k the larger of a(i,k) and b(k,j) and keeps the
                // smallest of these; with k values (0.3, 0.5) and (0.7, 0.2) the maxima are 0.5
                // and 0.7, so the entry becomes 0.5.
                for (int k = 0; k < size; k++)
                {
                    float d1 = a.getDistance(i, k);
                    float d2 = b.getDistance(k, j);
                    float max = d1 > d2 ? d1 : d2;
                    if (min > max)
                    {
                        min = max;
                        comparisons++;
                    }
                }
                sim.setDistance(i, j, min);
                sim.setDistance(j, i, min);
            }
        }
        return sim;
    }

    // positive distances d become similarities 1 - d
    public synchronized final Matrix toSimilarities() {
        Matrix matrix = new Matrix(m, n);
        for (int i = 0; i < m; i++)
        {
            for (int j = 0; j < n; j++)
            {
                double value;
                // Cells at 0 or below are skipped and keep whatever the new Matrix holds.
                if ((value = distances[i][j]) > 0)
                {
                    matrix.set(i, j,
                        1.0 - value);
                }
            }
        }
        return matrix;
    }
}
