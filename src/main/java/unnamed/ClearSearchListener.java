package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
   ActionListener subclass that clears the input area and the concepts of the search panel.
*/

public final class ClearSearchListener implements ActionListener {
    private ConceptTree searchPanel;

    public ClearSearchListener( ConceptTree searchPanel ){
        this.searchPanel = searchPanel;
    }

    /**
     * Empties the input text and the concept collection. No repaint or refresh is requested here.
     */
    public final void actionPerformed( ActionEvent ae ){
        searchPanel.inputArea.setText("");
        searchPanel.concepts.clear();
    }

}
