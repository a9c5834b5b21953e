package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * 
 * GraphMLViewListener opens a GraphMLView.
 * 
 * 
 */
public final class GraphMLViewListener implements ActionListener {

    /**
     * Creates an object of class GraphMLView.
     * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
     */
    @Override
    public final void actionPerformed(ActionEvent e) {
        // Each action creates a new GraphMLView. Views from earlier clicks are not reused here.
        new GraphMLView();
    }
}
