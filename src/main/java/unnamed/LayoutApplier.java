/*
 * Runs on the Swing event thread after LayoutFileLoader has parsed a file. It copies the
 * snapshot's nodes, links, partition and clusters into the window's graph panel and sets fixed
 * colors and display flags. It then restores the saved sizes and scrollbar values and disables the
 * controls that would rearrange the view. The loader's graph is read only when run executes, not
 * in the constructor.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.Dimension;

/**
 * Puts a loaded snapshot into a new ClusterFrame and locks it into a fixed, static layout.
 */
final class LayoutApplier implements Runnable {
    private ClusterFrame window;
    private LayoutFileLoader loader;

    LayoutApplier(LayoutFileLoader loader, ClusterFrame window) {
        this.loader = loader;
        this.window = window;
    }

    @Override
    public final void run() {
        // If visualization is switched off or the load failed (graph is null), the window is left
        // unbuilt and untouched.
        if (!CiteSpace.visualizationEnabled || loader.graph == null)
            return;

        // The interface is built before any field of graphPanel or any of the window's controls is
        // used below.
        window.buildInterface();
        window.graphPanel.nodes = loader.graph.nodes;
        window.graphPanel.links = loader.graph.links;
        window.graphPanel.partition = loader.graph.partition;
        window.graphPanel.clusterMap = loader.graph.clusters;
        window.graphPanel.loadedLayout = true;
        window.graphPanel.baseColor = Color.white;
        window.graphPanel.accentColor = new Color(153, 0, 0, 255);
        // areaColor and markedAreaColor are static on GraphView, so these two colors change for
        // every view, not only for this window.
        GraphView.areaColor = new Color(255, 255, 204, 80);
        window.graphPanel.markerColor = Color.red;
        GraphView.markedAreaColor = new Color(255, 204, 204, 80);
        window.graphPanel.secondaryColor = new Color(204, 255, 204);
        ClusterInfo.pendingRefresh = false;
        window.graphPanel.timeSlicing = false;
        window.graphPanel.showAreas = true;
        window.graphPanel.showGrid = true;
        window.graphPanel.showOverlay = false;
        window.graphPanel.setDisplayStyle(1);
        window.graphPanel.clustered = true;
        window.graphPanel.partitioned = true;
        // The partition is both stored in a field above and passed through setPartition, after the
        // clustered and partitioned flags are set and before refreshClusters is called.
        window.graphPanel.setPartition(loader.graph.partition);
        window.graphPanel.refreshClusters();
        window.graphPanel.showClusterLabels = true;
        window.graphPanel.setLabelLevel(2);
        window.hasChanges = true;
        window.graphPanel.needsRedraw = true;
        window.graphPanel.setNodeSizeScale(loader.graph.docNodeSizeScale);
        window.graphPanel.setLabelSize(loader.graph.docFontSize);
        // The saved font size goes to linkFontSizeField, while the saved node size scale goes to
        // both heightField and linkFontSizeBar.
        window.linkFontSizeField.setValue(loader.graph.docFontSize);
        window.heightField.setValue(loader.graph.docNodeSizeScale);
        window.linkFontSizeBar.setValue(loader.graph.docNodeSizeScale);
        window.linkRankCombo.setSelectedIndex(1);
        window.graphPanel.linkAlpha = loader.graph.linkAlpha;
        window.graphPanel.areaAlpha = loader.graph.areaAlpha;
        window.graphPanel.showAreas = true;
        window.backgroundColor = new Color(255, 255, 255, 255);
        window.graphPanel.setBackground(window.backgroundColor);
        window.graphPanel.setBackgroundColor(window.backgroundColor);
        window.graphPanel.staticLayout = true;
        // These buttons, actions and menu items are disabled together with staticLayout; nothing
        // in this method turns them back on.
        window.circularButton.setEnabled(false);
        window.removeButton.setEnabled(false);
        window.downButton.setEnabled(false);
        window.landscapeButton.setEnabled(false);
        window.circularViewAction.setEnabled(false);
        window.flipAction.setEnabled(false);
        window.rotateRightAction.setEnabled(false);
        window.mirrorXAction.setEnabled(false);
        window.circularViewItem.setEnabled(false);
        window.redoAllItem.setEnabled(false);
        window.thickRadio.setEnabled(false);
        window.landscapeViewItem.setEnabled(false);
        window.graphPanel.nodesChanged = true;
        window.graphPanel.linksChanged = true;
        window.graphPanel.needsRedraw = true;
        window.graphPanel.setPreferredSize(new Dimension(window.graphPanel.getSize()));
        window.graphPanel.viewMode = GraphView.VIEW_CLUSTER;
        // antialias is static and switches antialiasing on for every ClusterFrame.
        ClusterFrame.antialias = true;
        window.graphPanel.initialized = true;
        // A saved minCount of 0 is raised to 1, and any other value, for example 3, passes through
        // unchanged.
        int minCount = loader.graph.minCount;
        if (minCount == 0) {
            minCount = 1;
        }
        window.graphPanel.setMinCount(minCount);
        window.graphPanel.showGrid = true;
        window.graphPanel.setAutoLayout(false);
        window.graphPanel.prepareView();
        window.graphPanel.setLocked(true);
        window.graphPanel.setFixedLayout(true);
        
        // The scroll and zoom values are applied last, after prepareView and locking. The casts
        // need graphPanel to be a ZoomablePanel; otherwise a ClassCastException is thrown.
        window.graphPanel.horizontalScroll.setValue(loader.graph.horizontalValue);
        ((ZoomablePanel)window.graphPanel).verticalScroll.setValue(loader.graph.verticalValue);
        ((ZoomablePanel)window.graphPanel).zoomScroll.setValue(loader.graph.zoomValue);

        // restored is set just before the repaint that shows the finished layout.
        window.graphPanel.restored = true;
        window.repaint();
    }
}
