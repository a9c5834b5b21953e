package unnamed;

import javax.swing.JSpinner;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

final class ClusterLabelSpinnerListener implements ChangeListener {
  private DualMapPanel settings;

  ClusterLabelSpinnerListener(DualMapPanel f) {
    settings = f;
  }

  @Override
  public final void stateChanged(ChangeEvent e) {
    // Acts only for clusterLabelSpinner, so events from other spinners are ignored.
    if (((JSpinner) e.getSource()).equals(settings.clusterLabelSpinner)) {
      // The cast requires an integer-valued spinner model.
      settings.clusterLabelSize = (Integer) settings.clusterLabelSpinner.getValue();
      settings.markRefreshNeeded();
    }
  }
}
