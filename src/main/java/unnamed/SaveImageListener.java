/*
 * Reads the dialog's file name and scale, then saves the image.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class SaveImageListener implements ActionListener {
    private GraphMLDisplay gmlDisplay;

    SaveImageListener(GraphMLDisplay gmlDisplay){
        this.gmlDisplay = gmlDisplay;
    }

	@Override
    public final void actionPerformed(ActionEvent ev) {
		gmlDisplay.imageFileName = gmlDisplay.fileNameField.getText();
		// A non-numeric scale makes parseDouble throw, and nothing is saved.
		gmlDisplay.imageScale = Double.parseDouble(gmlDisplay.scaleField.getText());
				
		// Compute the actual image scale.
		double renderScale = gmlDisplay.imageScale;
		// Dividing by the display's zoom factor gives the render scale; for example, scale 2.0 at
		// zoom 4.0 renders at 0.5.
		renderScale /= gmlDisplay.display.getScale();

		gmlDisplay.saveImage(gmlDisplay.imageFileName, renderScale);
	}
}
