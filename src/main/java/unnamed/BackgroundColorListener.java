/*
 * Opens a color-chooser window in which each change of selection sets the shared GraphMLView's
 * background at once, through a ColorChooserListener.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JColorChooser;
import javax.swing.JFrame;

final class BackgroundColorListener implements ActionListener {
    private GraphMLView view;

    BackgroundColorListener(GraphMLView view) {
        this.view = view;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
        // The new chooser is stored on the view before its listener is attached, because
        // ColorChooserListener reads the color from view.colorChooser rather than from the event.
        view.colorChooser = new JColorChooser();
        view.colorChooser.getSelectionModel().addChangeListener(new ColorChooserListener(view));
        final JFrame colorFrame = new JFrame("CiteSpace - Choose the Background Color");
        colorFrame.getContentPane().add(view.colorChooser);
        colorFrame.pack();
        colorFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
        colorFrame.setLocationRelativeTo(null);
        colorFrame.setVisible(true);
        view.repaint();
    }
}
