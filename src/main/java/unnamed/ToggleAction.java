package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ToggleAction implements ActionListener {
  private MainFrame panel;

  ToggleAction(MainFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    MainFrame.antialias = !MainFrame.antialias;
    // Marks image and layout dirty so the next repaint reflects the flipped antialias setting.
    panel.graphPanel.imageDirty = true;
    panel.graphPanel.layoutDirty = true;
    panel.graphPanel.repaint();
  }
}
