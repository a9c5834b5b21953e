package unnamed;

import javax.swing.JFrame;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class ViewMenuListener implements MenuListener {
    private ClusterFrame mainFrame;

    ViewMenuListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void menuSelected(MenuEvent ev) {
        // Opening the View menu while highlighting is off minimizes the main window and brings
        // the control panel to the front.
        if(!mainFrame.graphPanel.highlightOn){
            mainFrame.setState(JFrame.ICONIFIED);
            mainFrame.controlFrame.setVisible(true);
            mainFrame.controlFrame.toFront();
        }
    }

    @Override
    public final void menuDeselected(MenuEvent ev) {
    }

    @Override
    public final void menuCanceled(MenuEvent ev) {
    }
}
