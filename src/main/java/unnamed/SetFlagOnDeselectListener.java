/*
 * Sets graphPanel's dashed lines to the opposite of binItem's selection: dashed when binItem is
 * unchecked and solid when it is checked.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SetFlagOnDeselectListener implements ActionListener {
    private ClusterFrame mainFrame;

    SetFlagOnDeselectListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        if(mainFrame.binItem.isSelected()){
            mainFrame.graphPanel.setDashedLines(false);
        } else{
            mainFrame.graphPanel.setDashedLines(true);
        }
    }
}
