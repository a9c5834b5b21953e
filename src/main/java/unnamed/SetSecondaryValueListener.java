package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class SetSecondaryValueListener implements ActionListener {
    private ClusterFrame mainFrame;

    SetSecondaryValueListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        String r = JOptionPane.showInputDialog(null, "Current ("+ mainFrame.graphPanel.secondaryValue +"): ");
        // Unlike the primary value, a cancelled or non-numeric entry resets secondaryValue to 3
        // instead of keeping the old value.
        int initVal = 3;
        try{
            initVal = Integer.parseInt(r);
        } catch (NumberFormatException ex){
            //do nothing
        }
        mainFrame.graphPanel.secondaryValue = initVal;
        mainFrame.graphPanel.revalidate();
        mainFrame.graphPanel.repaint();
    }
}
