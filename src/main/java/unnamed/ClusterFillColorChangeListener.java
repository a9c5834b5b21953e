package unnamed;

import java.awt.Color;

import javax.swing.JColorChooser;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Applies each chooser change at once to one cluster's fill color and repaints. The preview
 * therefore follows the chooser with no confirm step.
 */
final class ClusterFillColorChangeListener implements ChangeListener {

  private GraphView owner;
  private JColorChooser chooser;
  private ClusterInfo colorTarget;

  ClusterFillColorChangeListener(GraphView view, JColorChooser colorChooser, ClusterInfo dis) {
    this.owner = view;
    this.chooser = colorChooser;
    this.colorTarget = dis;
  }

  @Override
  public final void stateChanged(ChangeEvent ce) {
    Color col = this.chooser.getColor();

    this.colorTarget.setFillColor(col);
    this.owner.repaint();
  }
}
