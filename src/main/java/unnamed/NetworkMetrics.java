/*
 * Static measures of how well a clustering, given as arrays of node indices, fits a graph held in
 * a Matrix: modularity of the unweighted edge pattern, the summed weight of links between
 * clusters, and the mean silhouette of each cluster, plus a mean helper. interClusterWeight runs
 * InterClusterVisitor over the non-zero cells, and the visitor adds into the public static
 * interClusterSum, which the method resets before the visit and returns afterward.
 */
package unnamed;

import cern.colt.list.DoubleArrayList;
import cern.colt.list.IntArrayList;
import java.util.HashMap;
import java.util.Map;

public final class NetworkMetrics
{
    public static float modularity(Matrix graph, int[][] clusters)
    {
        float modularity = 0;

        if(clusters == null)
            return 0;

        int gi, cj, nsize = graph.rows(), ncls = clusters.length;
        float[] wi = new float[nsize];
        float m = 0, pik;

        IntArrayList sources = new IntArrayList();
        IntArrayList targets = new IntArrayList();
        DoubleArrayList values = new DoubleArrayList();

        // collect the non-zero entries of the matrix
        sources.clear();
        targets.clear();
        values.clear();
        int rows = graph.rows();
        int cols = graph.columns();
        for(int r = 0; r < rows; r++)
        {
            for(int c = 0; c < cols; c++)
            {
                double val = graph.get(r, c);
                if(val != 0)
                {
                    sources.add(r);
                    targets.add(c);
                    values.add(val);
                }
            }
        }

        for(gi = 0; gi < nsize; gi++)
            wi[gi] = 0f;

        values.trimToSize();

        // wi holds each node's degree, the count of other nodes with a positive entry in its row,
        // ignoring weights and the diagonal; m sums these and is halved so each symmetric edge
        // counts once.
        for(gi = 0; gi < nsize; gi++)
        {
            wi[gi] = 0f;
            for(cj = 0; cj < nsize; cj++)
            {
                if(gi == cj)
                    continue;

                if(graph.get(gi, cj) > 0)
                    wi[gi]++;
            }

            m += wi[gi];
        }

        m /= 2f;
        // A graph with no positive off-diagonal entry returns 0 instead of dividing by zero.
        if(m == 0)
            return 0;

        Map clusterTable = new HashMap();
        for(cj = 0; cj < ncls; cj++)
        {
            for(int node : clusters[cj])
            {
                // A node in several clusters ends up with the last one listed, while
                // interClusterWeight keeps the first.
                clusterTable.put(node, cj);
            }
        }

        int ci;
        for(gi = 0; gi < nsize; gi++)
        {
            if(!clusterTable.containsKey(gi))
                continue;

            ci = (Integer) clusterTable.get(gi);
            for(cj = 0; cj < nsize; cj++)
            {
                if(gi == cj)
                    continue;

                if(!clusterTable.containsKey(cj))
                    continue;

                if(ci != (Integer) clusterTable.get(cj))
                    continue;

                // Each ordered pair of distinct nodes in the same cluster adds A − k_i·k_j/2m,
                // where A is 1 for a positive entry; two linked nodes of degree 1 with m = 1 add
                // 0.5 each way, so 1 in total and 0.5 after the division below.
                pik = (float) graph.get(gi, cj) > 0 ? 1f : 0f;
                modularity += pik - (wi[gi] * wi[cj]) / (2f * m);
            }
        }

        modularity /= 2f * m;
        return modularity;
    }

    public static float interClusterWeight(Matrix graph, int[][] clusters)
    {
        int cj, ck, nsiz = graph.rows(), ncls = clusters.length;
        int[] xi = new int[ncls];

        // With fewer than two clusters no link can cross between clusters, so 0 is returned.
        if(ncls < 2)
            return 0;

        Map clusterTable = new HashMap();
        for(ck = 0; ck < ncls; ck++)
        {
            int[] xn = clusters[ck];
            xi[ck] = xn.length;
            for(cj = 0; cj < xi[ck]; cj++)
            {
                if(!clusterTable.containsKey(xn[cj]))
                    clusterTable.put(xn[cj], ck);
            }
        }

        // The shared sum must be reset before the visit, because the visitor only ever adds to it.
        NetworkMetrics.interClusterSum = 0;
        InterClusterVisitor v = new InterClusterVisitor(clusterTable);
        graph.forEachNonZero(v);

        return interClusterSum;
    }

    public static float interClusterSum = 0f;

    /**
     * Weights act as similarities: a is a node's summed weight to the other members of its cluster
     * divided by the cluster size, and b the highest average weight to any other cluster. Then s =
     * 1 − b/a when a > b, a/b − 1 when a < b, and 0 when they are equal; for a = 0.5 and b = 0.25,
     * s = 0.5. The returned array holds each cluster's mean s, not values per node.
     */
    public static float[] silhouette(Matrix graph, int[][] clusters)
    {
        int gi, cj, nsiz = graph.rows(), ncls = clusters.length;

        float a, bi;
        float[] ai = new float[nsiz];
        float[] ci = new float[nsiz];
        float[] si = new float[nsiz];
        float[] ss = new float[ncls];

        for(cj = 0; cj < ncls; cj++)
        {
            ss[cj] = 0;
            int[] cn = clusters[cj];

            for(int i = 0; i < cn.length; i++)
            {
                gi = cn[i];
                ai[gi] = 0f;
                for(int j = 0; j < cn.length; j++)
                {
                    a = (float) graph.get(gi, cn[j]);
                    if(i != j)
                        ai[gi] += a;
                }

                ai[gi] /= (float) cn.length;

                // If there is no other cluster, bi stays at −1.
                bi = -1;
                ci[gi] = 0f;

                for(int n = 0; n < ncls; n++)
                {
                    if(n == cj) //skip the same cluster
                        continue;

                    int[] clusterN = clusters[n];
                    ci[gi] = 0f;
                    for(int m : clusterN)
                        ci[gi] += graph.get(gi, m);

                    ci[gi] /= (float) clusterN.length;
                    if(ci[gi] > bi)
                        bi = ci[gi];
                }

                ci[gi] = bi;

                if(ai[gi] == ci[gi])
                    si[gi] = 0f;
                else if(ai[gi] < ci[gi])
                    si[gi] = ai[gi] / ci[gi] - 1;
                else
                    si[gi] = 1 - ci[gi] / ai[gi];

                ss[cj] += si[gi];
            }

            ss[cj] /= (float) clusters[cj].length;
        }

        return ss;
    }

    public static float mean(float[] vals)
    {
        float sumi = 0f;
        for(float v : vals)
            sumi += v;

        // An empty array gives 0/0, which is NaN in float.
        return sumi / (float) vals.length;
    }
}
