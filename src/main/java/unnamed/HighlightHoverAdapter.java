/*
 * Fills the HTML tooltip pane of a ConceptTreeViewer when the pointer enters or clicks a prefuse
 * item. The pane shows either a frequency line or the item's context, with each occurrence of the
 * item name highlighted in yellow. Both handlers read the item's name, context and freq fields,
 * replace the pane's text and scroll it back to the top.
 */
package unnamed;

import java.awt.event.MouseEvent;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import prefuse.controls.ControlAdapter;
import prefuse.visual.VisualItem;

final class HighlightHoverAdapter extends ControlAdapter{
    private ConceptTreeViewer tooltipPanel;

    HighlightHoverAdapter( ConceptTreeViewer tooltipPanel ){
        super();
        this.tooltipPanel = tooltipPanel;
    }

    public final void itemEntered( VisualItem item, MouseEvent e){
        try{
            String itemName = item.getString( "name" );
            String context = item.getString( "context" );

            int freq = item.getInt("freq");

            // This is shown only when the context is null or empty; for example, freq 7 and name x
            // give "[7] x" followed by a newline.
            String enFreq = "[" + freq + "] " + itemName +"\n";

            if( context!=null && !context.isEmpty() ){
                enFreq = "<h1>Relevant Articles</h1><hr>" + context;
            }

            // the item name is matched literally, ignoring case
            String text = enFreq.replaceAll("(?i)" + Pattern.quote( itemName ), "<span style=\"background-color:yellow\"><i>$0</i></span>");

            // The replacement keeps each match as written through $0, and (?i) alone folds only
            // ASCII case. Any exception in this handler leaves the pane unchanged.
            tooltipPanel.contextPane.setText( "<html><body>" + text + "</body></html>" );
            tooltipPanel.contextPane.setCaretPosition(0);
        }catch( Exception exp){
        }
    }


    /**
     * Does nothing, so the pane keeps the text from the last entered or clicked item.
     */
    public final void itemExited(VisualItem item, MouseEvent e){
    }


    /**
     * Unlike itemEntered, an empty non-null context is used as is. The field reads here sit
     * outside the try, so only the highlighting and the pane update are guarded.
     */
    public final void itemClicked( VisualItem item, MouseEvent e ){
        String itemName = item.getString( "name" );
        String context = item.getString( "context" );

        int freq = item.getInt("freq");
        String enFreq = "[" + freq + "] " + itemName +"\n";

        // Only a null context falls back to the frequency line. Otherwise the context is
        // lowercased before a case-insensitive literal match.
        if( context==null ){
            context = enFreq;
        }else{
            context = context.toLowerCase();
        }

        try{
            // The u flag makes case folding Unicode-aware, and quoteReplacement keeps any $ or
            // backslash in the name literal. Each match is replaced by the name as given, not as
            // matched.
            String text = context.replaceAll("(?iu)" + Pattern.quote( itemName ), Matcher.quoteReplacement( "<span style=\"background-color:yellow\">"+itemName+"</span>" ));

            tooltipPanel.contextPane.setText( "<html><body>" + text + "</body></html>" );
            tooltipPanel.contextPane.setCaretPosition(0);
        }catch( Exception exp ){
        }
    }
}
