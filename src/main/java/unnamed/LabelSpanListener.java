/*
 * Asks for a label span in a dialog prefilled with the current value, stores it on the
 * LandscapePanel and repaints.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

/**
   ActionListener subclass of processing the setup of the label span.
*/
final class LabelSpanListener implements ActionListener{
    private LandscapePanel panel;

    LabelSpanListener( LandscapePanel l){
        this.panel = l;
    }

    public final void actionPerformed( ActionEvent ae ){
        String inputValue = JOptionPane.showInputDialog( null, "Show labels every few years?", panel.labelSpan );
        // Cancel returns null and text that is not a number fails to parse. Both cases, like zero
        // or a negative value, end as 1, which keeps the modulus in paintComponent defined.
        try{
            panel.labelSpan = Integer.parseInt( inputValue );    	
        }catch( Exception e2 ){
            System.err.println( "TimeRiverViewPanel(125): " + e2.getMessage() );
            panel.labelSpan = 1;
        }
        if( panel.labelSpan <= 0 ){
            panel.labelSpan = 1;
        }
        panel.repaint();
    }
}
