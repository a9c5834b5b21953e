package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class RedrawAction2 implements ActionListener {
  private MainFrame panel;

  RedrawAction2(MainFrame f) {
    panel = f;
  }

  @Override
  public final void actionPerformed(ActionEvent evt) {
    // Delegates to MainFrame.generateListFiles and does nothing else.
    panel.generateListFiles();
  }
}
