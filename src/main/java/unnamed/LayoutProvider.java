package unnamed;

import javax.swing.JPanel;

/**
 * The strip of layout controls that ZoomablePanel.buildPanel places under the canvas controls.
 */
public class LayoutProvider extends JPanel {
}
