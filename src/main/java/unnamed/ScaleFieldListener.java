/*
 * Parses the scale field into GraphMLDisplay.imageScale when Enter is pressed; non-numeric text
 * makes parseDouble throw, and the value is left unchanged.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ScaleFieldListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    ScaleFieldListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

	@Override
    public final void actionPerformed(ActionEvent ev) {
		gmlDisplay.imageScale = Double.parseDouble(ev.getActionCommand());
	}
}
