/*
 * When a ClusterCompactor worker reaches the DONE state, copies its clusters into a new TreeMap on
 * the GraphView, clears pendingReload, reloads and relabels the view, then flags it for redraw and
 * repaints; other property events are ignored.
 */
package unnamed;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.TreeMap;

import javax.swing.SwingWorker;

final class ReloadOnDoneListener implements PropertyChangeListener {

  private GraphView owner;
  private int index;
  private ClusterCompactor worker;

  ReloadOnDoneListener(GraphView view, ClusterCompactor sep, int i) {
    this.owner = view;
    this.worker = sep;
    this.index = i;
  }

  @Override
  public final void propertyChange(PropertyChangeEvent evt) {
    if (("state".equals(evt.getPropertyName()))
        && (SwingWorker.StateValue.DONE == evt.getNewValue())) {

      // copy the cluster definitions from the worker
      this.owner.clusterMap = new TreeMap(this.worker.clusters);

      this.owner.pendingReload = false;

      this.owner.reload();
      this.owner.refreshLabels();

      this.owner.needsRedraw = true;
      // busy is cleared only after reload and refreshLabels have run, so the view stays marked
      // busy while it rebuilds.
      this.owner.busy = false;
      this.owner.repaint();
    }
  }
} // ReloadOnDoneListener ends here
