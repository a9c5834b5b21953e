/*
 * Asks which format an overlay comes in and builds from it a set of node-label strings, which
 * paintComponent matches against the loaded nodes. "g" reads a GraphML file here, and "w" hands
 * off to GraphMLView.loadWosOverlay. Each successful load appends one set to view.overlays and one
 * color to view.overlayColors, keeping the two lists aligned by index.
 */
package unnamed;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.HashSet;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JOptionPane;

final class OverlayButtonListener implements ActionListener {
    private GraphMLView view;

    OverlayButtonListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        final String option = JOptionPane.showInputDialog(
                null,
                "What is the data format? g - graphml or w - wos",
                "g");
        // Cancelling the format prompt ends here without a repaint.
        if (option == null) {
            return;
        }

        if (option.equalsIgnoreCase("g")) {
            // The limit equals the number of named colors, twelve.
            if (view.overlays.size() == view.namedColors.size()) {
                JOptionPane.showMessageDialog(null, "The maximum number of overlays has reached.");
                view.repaint();
                return;
            }

            java.io.FileReader input = null;
            try {

                final File overlayFile = view.chooseFile(true);
                if (overlayFile == null) {
                    view.repaint();
                    return;
                }
                input = new java.io.FileReader(overlayFile);
                String myLine;
                final BufferedReader bufRead = new BufferedReader(input);
                final Set overlay = new HashSet();

                while ((myLine = bufRead.readLine()) != null) {
                    myLine = myLine.trim();
                    // Only lines whose trimmed text starts with this exact prefix count; e.g.
                    // <data key="label">Smith J, 2005</data> yields "Smith J, 2005" once the
                    // 18-character prefix and the closing tag are stripped.
                    if (myLine.startsWith("<data key=\"label\">")) {
                        // labels
                        myLine = myLine.substring(18).replaceAll("</data>", "");
                        overlay.add(myLine);
                    }
                }
                // The set is added before the color prompt, and an IOException while reading skips
                // both adds.
                view.overlays.add(overlay);

                String colorName = JOptionPane.showInputDialog(
                        null,
                        "Choose a color for the new overlay:\nred, green, yellow, blue, pink, orange, black, white, darkgray, gray, cyan, magenta");
                // The name is matched case-insensitively; a cancelled or unknown name falls back
                // to blue.
                if (colorName != null && view.namedColors.containsKey(colorName.toLowerCase())) {
                    view.overlayColors.add((Color) view.namedColors.get(colorName.toLowerCase()));
                } else {
                    view.overlayColors.add(Color.blue);
                }
            } catch (IOException ex) {
                Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
            } finally {
                if (input != null) {
                    try {
                        input.close();
                    } catch (IOException ex) {
                        Logger.getLogger(GraphMLView.class.getName()).log(Level.SEVERE, null, ex);
                    }
                }
            }

        } else if (option.equalsIgnoreCase("w")) {
            view.loadWosOverlay();

        } else {
            // An unrecognized option returns without repainting.
            JOptionPane.showMessageDialog(null, "Invalid choice. Try again.");
            return;
        }

        view.repaint();
    }
}
