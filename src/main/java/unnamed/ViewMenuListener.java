package unnamed;

import javax.swing.JFrame;
import javax.swing.event.MenuEvent;
import javax.swing.event.MenuListener;

final class ViewMenuListener implements MenuListener {
    private MainFrame mainFrame;

    ViewMenuListener(MainFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void menuSelected(MenuEvent ev) {
        // Opening the View menu while highlighting is off minimizes the main window and brings
        // authFrame to the front.
        if(!mainFrame.contentPanel.highlightNodes){
            mainFrame.setState(JFrame.ICONIFIED);
            mainFrame.authFrame.setVisible(true);
            mainFrame.authFrame.toFront();
        }
    }

    @Override
    public final void menuDeselected(MenuEvent ev) {
    }

    @Override
    public final void menuCanceled(MenuEvent ev) {
    }
}
