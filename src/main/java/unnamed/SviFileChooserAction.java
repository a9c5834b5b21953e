/*
 * Asks the user to pick download_unique_svo.txt, starting the chooser in a fixed example project
 * folder. An SvoVisualizer is opened on the file only when a regular file with exactly that name
 * is chosen.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public final class SviFileChooserAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        final String startPath = "C:\\Users\\demo\\.citespace\\Examples\\Projects\\Terrorism";
        JOptionPane.showMessageDialog(null, "Select the project folder that contains download_unique_svo.txt.");
        JFileChooser chooser = new JFileChooser(startPath);
        // The filter only narrows what the dialog lists; a name can still be typed in, so the
        // exact-name check below is still needed.
        chooser.setFileFilter(new DownloadFileFilter("download_unique_svo", "txt"));
        chooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
        int result = chooser.showOpenDialog(null);
        File selectedFile;
        if (result == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(null, "Folder selection is canceled.");
        } else if (!(selectedFile = chooser.getSelectedFile()).isFile()) {
            JOptionPane.showMessageDialog(null, "Please try again and make sure you select a file.");
        } else {
            // The comparison is exact and case-sensitive, so a file named download_unique_SVO.txt
            // is rejected.
            if (!selectedFile.getName().equals("download_unique_svo.txt")) {
                JOptionPane.showMessageDialog(null, "download_unique_svo.txt file is not found.");
                return;
            }

            new SvoVisualizer(selectedFile);
        }

    }

    public SviFileChooserAction() {
    }
}
