package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass that runs the extraction of the search panel.
*/

public final class SearchButtonListener implements ActionListener {
    private ConceptTree searchPanel;

    public SearchButtonListener( ConceptTree searchPanel ){
        this.searchPanel = searchPanel;
    }

    /**
     * Extraction runs on the calling thread, so this returns only when runExtraction does.
     */
    public final void actionPerformed( ActionEvent ae ){  
        searchPanel.runExtraction();
    }
}
