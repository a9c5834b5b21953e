package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ColorMapListener implements ActionListener {
    private ClusterFrame panel;

    ColorMapListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // The action command string is passed to setColorScheme unchanged as the scheme name.
        String str = paramActionEvent.getActionCommand();

        panel.setColorScheme(str);
    }
}
