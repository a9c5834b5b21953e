package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
  * Listener class for the button that opens the PubMed page.
  */
final class PubmedLinkListener implements ActionListener{
	
	/**
	 * Processes click of the button to Pubmed. 
	 *
	 * @param ae an action event
	 */
    @Override
    public final void actionPerformed(ActionEvent ae){
       // Make the URL string
       String url = "https://www.ncbi.nlm.nih.gov/pubmed";

       // Opens the PubMed search page in the user's default web browser.
       BrowserLauncher.openUrl(url);
    }
}
