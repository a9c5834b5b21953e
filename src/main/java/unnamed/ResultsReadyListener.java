/*
 * When a ClusterSeparator worker reports the DONE state, copies its itemsById map into the
 * GraphView as a new TreeMap. It then sets the layout, label, node, hull, ring, cluster and stats
 * dirty flags and the ready flag, reapplies the current record, and refreshes, relays out and
 * repaints the view.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TreeMap;

import javax.swing.SwingWorker;

final class ResultsReadyListener implements PropertyChangeListener {

  private GraphView owner;
  private ClusterSeparator worker;

  ResultsReadyListener(GraphView view, ClusterSeparator sep) {
    this.owner = view;
    this.worker = sep;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent evt) {
    if (("state".equals(evt.getPropertyName()))
        && (SwingWorker.StateValue.DONE == evt.getNewValue())) {

      // copy the cluster definitions from the worker
      this.owner.clusterMap = new TreeMap(this.worker.itemsById);
      this.owner.layoutDirty = true;
      this.owner.labelsDirty = true;
      this.owner.nodesDirty = true;
      this.owner.hullsDirty = true;
      this.owner.ringsDirty = true;
      this.owner.clustersDirty = true;
      this.owner.ready = true;
      this.owner.statsDirty = true;

      this.owner.applyRecord(this.owner.record);

      this.owner.refresh();
      this.owner.relayout();
      // labelsDirty is set again after refresh and relayout, so labels are redrawn at the repaint
      // even if those calls cleared the flag.
      this.owner.labelsDirty = true;
      this.owner.repaint();
    }
  }
} // ResultsReadyListener ends here
