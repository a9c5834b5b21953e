package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * ConvertActionListener is a listener class to process events 
 * from the Convert Pubmed records area.
 */
final class ConvertActionListener implements ActionListener{

    private PubmedConverterPanel owner;
    
    /**
     * Creates a listener for the given converter panel.
     *
     * @param n the converter panel
     */
    ConvertActionListener(PubmedConverterPanel n){
       owner = n;
    }

    /**
     * Processes events of converting a directory
     *
     * @param e an action event
     */
    @Override
    public final void actionPerformed(ActionEvent e){
       // Clear the log first, so that each conversion run shows only its own per-file counts and
       // total.
       owner.logArea.setText("");
       owner.convertDirectory();
    }
}
