/*
 * Computes betweenness centrality for the graph view's matrix off the event thread. It copies each
 * value onto the matching node and raises the global maximum centrality, then refreshes the
 * frame's node table and repaints.
 */
package unnamed;

import citespace.main.CiteSpace;

final class ComputeTask implements Runnable {
    private ComputeLauncher listener;

    ComputeTask(ComputeLauncher computeLauncher) {
        listener = computeLauncher;
    }

    @Override
    public final void run() {
        GraphView graphView = listener.panel.graphPanel;

        // raise the node limit for this computation, then restore it
        synchronized (ComputeTask.class) {
        // The limit becomes rows times columns, e.g. a 40 by 40 matrix gives 1600; the class lock
        // keeps two runs from interleaving the raise and restore.
        int nodeLimit = CentralityUtil.nodeLimit;
        Matrix matrix = graphView.matrix;
        CentralityUtil.setNodeLimit(matrix.columns() * matrix.rows());
        graphView.centralityValues = CentralityUtil.betweennessCentrality(graphView.matrix);
        CentralityUtil.setNodeLimit(nodeLimit);

        // Assumes centralityValues and nodes hold at least nodeCount entries; maxCentrality is
        // only raised here, never lowered.
        for (int i = 0; i < graphView.nodeCount; i++) {
            GraphNode graphNode = (GraphNode) graphView.nodes.get(i);
            graphNode.centrality = graphView.centralityValues[i];
            if (graphNode.centrality > CiteSpace.maxCentrality) {
                CiteSpace.maxCentrality = graphNode.centrality;
            }
            graphView.nodes.set(i, graphNode);
        }

        graphView.needsRedraw = true;
        graphView.layoutDirty = true;
        }

        listener.panel.updateNodeTable();
        listener.panel.repaint();
    }
}
