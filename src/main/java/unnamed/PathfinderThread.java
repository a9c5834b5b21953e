package unnamed;

/**
 * Pathfinder network scaling of a weighted matrix.
 *
 * <p>description: PathFinder算法, launch in background mode</p>
 */
public final class PathfinderThread extends Thread {

    private boolean stopped = false;
    private Matrix inputMatrix;

    // Maximum path length q.
    private int maxSteps;

    // Inner matrices used for processing.
    private Matrix distances;
    public Matrix resultMatrix;

    /**
     * Constructor.
     */
    public PathfinderThread(Matrix input) {

        // Go ahead and assign the inputMatrix and the inputMatrixSize
        inputMatrix = input;
        // Field initializers run before this body, so infinity and minDistance already hold 1001,
        // and maxDistance holds 0, when the loops below read them.
        int inputMatrixSize = inputMatrix.rows();
        size = inputMatrixSize;

        // The maximum path length r is equal to n-1
        // where n = the number of objects (size in this case).
        maxSteps = inputMatrixSize - 1;

        // Initialize booleans.
        this.paused = false;
        this.finished = false;

        int localMatrixSize = inputMatrixSize;

        // Symmetric matrix of the positive input weights.
        distances = new Matrix(inputMatrixSize, inputMatrixSize);

        // This is where we'll put our output.
        resultMatrix = new Matrix(inputMatrixSize, inputMatrixSize);

        // Diagonal is just the actual matrix diagonal.
        diagonal = new int[localMatrixSize];

        // The passed in matrix is symmetric about the indexed diagonal.
        // compute: maximum and minimum edge weights.
        double edgeWeight = 0;
        // distances keeps only positive input weights, mirrored from the upper triangle, so the
        // lower triangle of input is never read. A weight of 1001 equals the infinity marker used
        // for missing edges.
        for (int i = 0; i < localMatrixSize; i++) {
            this.diagonal[i] = (int)this.inputMatrix.get(i, i);
            // This upper-triangle loop is only due to the symmetric quality of the matrix.
            for (int j = i + 1; j < localMatrixSize; j++) {
                edgeWeight = this.inputMatrix.get(i, j);
                if (edgeWeight > 0) {
                    this.distances.set(i, j, edgeWeight); // put weight on upper half-triangle
                    this.distances.set(j, i, edgeWeight); // put weight on lower half-triangle
                    if (edgeWeight > this.maxDistance) {
                        this.maxDistance = edgeWeight;
                    }
                    if (edgeWeight < this.minDistance) {
                        this.minDistance = edgeWeight;
                    }
                }
            }
        }

        // 1: Initialize adjacency Matrix, infinity where there is no edge.
        this.diagonal = new int[localMatrixSize];
        this.adjacency = new DistanceMatrix(this.size, this.size, this.infinity);

        // over the entire matrix.
        for (int i = 0; i < this.size; i++) {
            this.diagonal[i] = (int) this.distances.get(i,i);

            for (int j = 0; j < this.size; j++) {
                this.currentDistance = this.infinity;
                if (this.paused) {
                }
                // Real weights where there is an edge.
                if (this.distances.get(i,j) > 0) {
                    this.currentDistance = (float)(this.distances.get(i,j));
                }

                // distances is symmetric, so writing both (i,j) and (j,i) stores the same value
                // either way.
                this.adjacency.setDistance(i, j, currentDistance);
                this.adjacency.setDistance(j, i, currentDistance);
            }
        }

        // 2: Minimum distance matrix
        this.minPaths = new DistanceMatrix(this.size, this.size, this.infinity);
        // Initial step matrix
        this.previous = adjacency; // step matrix(q=1): 矩阵q=1的情况是minPaths的初始情况

        // Optimized for faster comparison.
        for (int row = 0; row < this.size; row++) {
            for (int column = row + 1; column < this.size; column++) {
                // minPaths starts as all infinity and takes the q=1 step matrix, which holds the
                // direct edges. Only row < column is compared and mirrored, so the diagonal stays
                // infinity.
                if (this.minPaths.getDistance(row, column) > this.previous.getDistance(row, column)) {
                    this.minPaths.setDistance(row, column,
                      this.previous.getDistance(row, column));
                    // symmetric part
                    this.minPaths.setDistance(column, row,
                      this.previous.getDistance(row, column));
                }
            }
        }

        // future steps
        this.next = new DistanceMatrix(this.size, this.size, this.infinity);

        // Set the thread as a daemon.
        this.setDaemon(true);
    }

    /**
     * Fields
     */

    // Number of nodes.
    private int size;
    private int[] diagonal;

    // The threads internal step count.
    private int currentQ = 2;
    private int nextReport = 10;

    // The infinity value.
    private float infinity = 1001;

    private float currentDistance = infinity;

    // Differentiate infinity from real weights.
    private double minDistance = 1001.0; // analog to infinity
    private double maxDistance = 0;

    private DistanceMatrix adjacency, previous, next, minPaths, finalMatrix;

    private boolean paused;
    // Set once the result matrix is computed.
    private boolean finished;

    // for command line output
    private int lineCounter = 0;

    /**
     * Implementation of Thread.
     */
    @Override
    public final void run() {
        // The thread is made a daemon in the constructor, before start as required, so it does not
        // keep the JVM alive. Work runs only while finished is false.
        if (!this.finished) {
            this.runPathfinder();
            try {
                sleep(5);
            } catch (InterruptedException ex) {
                return;
            } catch (IllegalMonitorStateException ex) {
                System.err.println(ex.getMessage() + "\n");
                return;
            }
        }
    }

    /**
     * Runs the Pathfinder algorithm on the input matrix.
     */
    private synchronized void runPathfinder() {
        // Output header.
        System.err.print("\nPathfinder (q=" + (this.size - 1) + ")......");

        // Step matrices for q = 2 .. n-1.
        while (this.currentQ < this.maxSteps + 1) {

            // q runs from 2 to n-1, so with fewer than three nodes the loop is skipped and
            // minPaths holds only direct edges. Integer division prints progress when q reaches
            // 10, 20, 30 and so on, and at the last step.
            int step = ((int) Math.floor(this.currentQ / this.nextReport));
            if (step >= 1 || this.currentQ >= this.maxSteps) {
                System.err.print(this.currentQ + "...");
                this.nextReport += 10;
            }

            this.lineCounter++;

            // A line break is printed every 100 steps.
            if (this.lineCounter == 100) {
                System.err.print("\n");
                this.lineCounter = 0;
            }

            // 3: Step matrix for paths of length q.
            this.next =
                    this.adjacency.pathDistance(this.previous, this.adjacency);
            // The new step matrix is built from the previous one and adjacency, then kept as
            // previous for the next q.
            this.previous = this.next;

            // 4: Minimize matrix distances:
            // Optimized for faster comparison.
            for (int row = 0; row < this.size; row++) {
                for (int column = row + 1; column < this.size; column++) {
                    // For each pair, minPaths keeps the smallest value over all step matrices so
                    // far.
                    if (this.minPaths.getDistance(row, column) > this.previous
                            .getDistance(row, column)) {
                        this.minPaths.setDistance(row, column, this.previous
                                .getDistance(row, column));
                        // symmetric part
                        this.minPaths.setDistance(column, row,
                                this.previous.getDistance(row, column));
                    }
                }
            }

            this.currentQ++;
        }

        // End of internal q-loop.
        System.err.println("!");

        // 8: Intersect the adjacency matrix with the minimum distance matrix.
        this.finalMatrix = adjacency.intersect(minPaths);
        // resultMatrix is replaced only here. finished is set after it, so threads woken by
        // notifyAll see the result.
        this.resultMatrix = this.finalMatrix.toSimilarities();

        // Set our class members to finished.
        this.finished = true;
        // notifyAll needs the monitor, which this synchronized method holds; without it
        // IllegalMonitorStateException is thrown.
        this.notifyAll();
        if (this.stopped) {
        }
    }
}
