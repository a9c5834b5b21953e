package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

final class InputDirectoryOpenAction implements ActionListener {
    private WanFangConverterPanel owner;

    InputDirectoryOpenAction(WanFangConverterPanel dialog) {
        this.owner = dialog;
    }

    /**
     * Invoked when an action occurs.
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // If chooseDirectory returns null, inputPath is still set to null, an error dialog
        // appears, and inputDirField keeps its earlier text.
        owner.inputPath = owner.chooseDirectory();
        if (owner.inputPath == null)
            JOptionPane.showMessageDialog(null, "Error opening file!",
                    "File Open Error", JOptionPane.ERROR_MESSAGE);
        else {
            owner.inputDirField.setText(owner.inputPath);
        }
    }
}
