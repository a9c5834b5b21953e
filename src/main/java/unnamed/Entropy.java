/*
 * Shannon entropy, in natural-log units, of cluster sizes as fractions of size; it returns -1 when
 * size is 0 or clusters is null.
 */
package unnamed;

public final class Entropy {
      static public float entropy(int[][] clusters, int size)
      {
        double entropy = 0;
        double probability = 0;
        if (size == 0)
          return -1;
        if (clusters == null)
          return -1;
        for (int i = 0; i < clusters.length; i++)
        {
          // Two clusters of 2 with size 4 give 2 × (-0.5 ln 0.5) ≈ 0.693.
          probability = (float) clusters[i].length / (float) size;
          if (probability > 0)
            entropy += -probability * Math.log(probability);
        }
        return (float) entropy;
      }
    }
