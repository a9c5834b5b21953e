/*
 * Flips the view's toggled state through applyToggle. Turning it on shows the year or month view,
 * as TimeSlicerPanel.sliceByYears selects; turning it off marks nodes and layout dirty and
 * repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleActionListener implements ActionListener {

  private GraphView owner;

  ToggleActionListener(GraphView view) {
    this.owner = view;
  }

  @Override
  public final void actionPerformed(ActionEvent ae) {
    boolean tog = !this.owner.toggled;
    this.owner.applyToggle(tog);

    if (tog) {
      if (TimeSlicerPanel.sliceByYears) {
        this.owner.showYearView();
      } else {
        this.owner.showMonthView();
      }
    } else {
      this.owner.nodesDirty = true;
      this.owner.layoutDirty = true;
      this.owner.repaint();
    }
  }
}
