package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Makes graphPanel's dashed lines follow saveItem's selection: dashed when saveItem is checked and
 * solid when it is unchecked.
 */
final class SetFlagOnSelectListener implements ActionListener {
    private ClusterFrame mainFrame;

    SetFlagOnSelectListener(ClusterFrame mainFrame){
        this.mainFrame = mainFrame;
    }

    @Override
    public final void actionPerformed(ActionEvent ev) {
        if(mainFrame.saveItem.isSelected()){
            mainFrame.graphPanel.setDashedLines(true);
        } else{
            mainFrame.graphPanel.setDashedLines(false);
        }
    }
}
