package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorMapListener implements ActionListener {
    private ClusterFrame panel;

    ColorMapListener(ClusterFrame frame) {
        this.panel = frame;
    }

    public final void actionPerformed(ActionEvent e) {
        // The action command string is passed to setColorScheme unchanged as the scheme name.
        String str = e.getActionCommand();

        panel.setColorScheme(str);
    }
}
