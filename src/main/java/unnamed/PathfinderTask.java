/*
 * Runs a Pathfinder network reduction on a square similarity matrix, one instance per matrix and
 * usable as a Callable. The constructor turns similarities into distances and seeds the path
 * matrices, so the task is ready to run once built. Each call of call() repeats a path-distance
 * step, feeding back its last result and keeping the smallest distance seen for each node pair.
 * Finally it intersects the one-step distances with those minima and stores the outcome, as
 * similarities, in result.
 */
package unnamed;

import java.util.concurrent.Callable;

/**
 * A single instance of the Pathfinder network algorithm for a given proximity matrix.
 */
public final class PathfinderTask implements Callable
{
    private String label;
    private boolean dirty;
    private Matrix graph;
    private Matrix shortest;
    public Matrix result;
    private double maxWeight = 0.0D;
    private double minWeight = 1001.0D;
    /**
     * Stands for an absent link; a distance of one minus a similarity reaches 1001 only for a
     * similarity of -1000.
     */
    private float infinity = 1001.0F;
    private float edgeWeight;
    private DistanceMatrix pathResult;
    private DistanceMatrix pathMatrix;
    private DistanceMatrix bestPaths;
    private DistanceMatrix previous;
    private DistanceMatrix current;
    private int nodeCount;
    private int lastNode;
    private int[] selfLinks;
    private int cycle = 0;
    /**
     * The loop starts at 2 because initializeData already folds pathMatrix into bestPaths; for
     * nodeCount 5 it runs steps 2, 3 and 4.
     */
    private int step = 2;
    private int nextReport = 10;

    {
        // Field initializers above run first, so infinity is already 1001 here.
        edgeWeight = infinity;
    }

    /**
     * Creates a new <code>PathfinderTask</code> instance.
     *
     * @param label Label used in progress messages
     * @param graph Square similarity matrix
     */
    public PathfinderTask(String label, Matrix graph)
    {
        this.label = label;
        this.graph = graph;
        // The row count alone sizes every matrix, so graph is read as square.
        nodeCount = graph.rows();
        lastNode = nodeCount - 1;
        dirty = false;
        initialize();
    }

    /**
     * Run the Pathfinder algorithm.
     *
     * @return The resulting network as a similarity matrix
     */
    private synchronized Matrix runPathfinder()
    {
        System.err.print("Pathfinder[" + label + "] (q=" + nodeCount + ") started ...\n");

        // step is never reset, so a second call skips the loop and rebuilds result from the stored
        // bestPaths.
        while (step < lastNode + 1) {
            if (Math.floor(step / nextReport) >= 1.0D || step >= lastNode ) {
                nextReport += 10;
            }

            if (++cycle == 100) {
                cycle = 0;
            }

            // previous starts as pathMatrix and takes each new result, so every pass builds on the
            // one before.
            current = pathMatrix.pathDistance(previous, pathMatrix);
            previous = current;

            // Only the upper triangle is compared, and each improvement is mirrored to keep
            // bestPaths symmetric.
            for (int outer = 0; outer < nodeCount; ++outer) {
                for (int inner = outer + 1; inner < nodeCount; ++inner) {
                    if (bestPaths.getDistance(outer, inner) > previous.getDistance(outer, inner)) {
                        bestPaths.setDistance(outer, inner, previous.getDistance(outer, inner));
                        bestPaths.setDistance(inner, outer, previous.getDistance(outer, inner));
                    }
                }
            }

            ++step;
        }

        pathResult = pathMatrix.intersect(bestPaths);
        result = pathResult.toSimilarities();
        System.err.print("Pathfinder[" + label + "] (q=" + nodeCount + ") completed.\n");
        return result;
    }


    /**
     * Initialize the <code>shortest</code> network, holding one minus each similarity as distance, and the
     * <code>selfLinks</code> vector with the diagonal values. Links whose distance is negative are left out of
     * <code>shortest</code>.
     */
    private void initialize()
    {
        shortest = new Matrix(nodeCount, nodeCount);
        result = new Matrix(nodeCount, nodeCount);
        selfLinks = new int[nodeCount];

        for (int outer = 0; outer < nodeCount; ++outer) {
            // Diagonal similarities are truncated to int.
            selfLinks[outer] = (int) graph.get(outer, outer);

            for (int inner = outer + 1; inner < nodeCount; ++inner) {
                // Similarity 0.8 gives distance 0.2, similarity 1.0 gives 0, which becomes 1e-6 so
                // the link survives, and similarity 1.2 gives -0.2, which is left out.
                double weight = 1.0D - graph.get(outer, inner);

                if (weight == 0.0D) {
                    weight = Math.pow(10, -6.0D); // 0 becomes tiny but positive
                }

                if (weight > 0.0D) {
                    shortest.set(outer, inner, weight);
                    shortest.set(inner, outer, weight);

                    if (weight > maxWeight) {
                        maxWeight = weight;
                    }

                    if (weight < minWeight) {
                        minWeight = weight;
                    }
                }
            }
        }
        initializeData();
    }

    /**
     * Initialize the algorithm data structures. <code>pathMatrix</code> is filled from <code>shortest</code>, with
     * missing links set to <code>infinity</code>.
     */
    private void initializeData()
    {
        int row;
        int column;

        selfLinks = new int[nodeCount];
        pathMatrix = new DistanceMatrix(nodeCount, nodeCount, infinity);

        for (row = 0; row < nodeCount; ++row) {
            selfLinks[row] = (int) shortest.get(row, row);

            for (column = 0; column < nodeCount; ++column) {
                edgeWeight = infinity;
                double value = shortest.get(row, column);

                // Zero cells, meaning the diagonal and links left out above, become infinity.
                if (value > 0.0D) {
                    edgeWeight = (float) value;
                }

                pathMatrix.setDistance(row, column, edgeWeight);
                pathMatrix.setDistance(column, row, edgeWeight);
            }
        }

        // Starting at infinity means the first comparison copies every finite one-step distance.
        bestPaths = new DistanceMatrix(nodeCount, nodeCount, infinity);
        previous = pathMatrix;

        for (row = 0; row < nodeCount; ++row) {
            for (column = row + 1; column < nodeCount; ++column) {
                if (bestPaths.getDistance(row, column) > previous.getDistance(row, column)) {
                    bestPaths.setDistance(row, column,
                            previous.getDistance(row, column));
                    bestPaths.setDistance(column, row, previous.getDistance(row, column));
                }
            }
        }

        current = new DistanceMatrix(nodeCount, nodeCount, infinity);
    }

    @Override
    public final Object call()
    {
        // runPathfinder is synchronized, so concurrent calls on one instance run one after the
        // other.
        return runPathfinder();
    }
}
