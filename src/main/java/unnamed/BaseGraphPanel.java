package unnamed;

import javax.swing.JPanel;

/**
 * A plot panel: subclasses paint into it and keep its current size while they paint.
 */
public class BaseGraphPanel extends JPanel {
	protected int panelWidth, panelHeight;
}
