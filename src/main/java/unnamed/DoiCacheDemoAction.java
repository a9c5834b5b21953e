/*
 * Resets a fresh client, fetches one article by a fixed DOI and prints its record text, the number
 * of cached DOIs and the request count to standard error.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public final class DoiCacheDemoAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        CrossRefClient client;
        (client = new CrossRefClient()).resetState();

        WosRecord record = client.getArticle("10.1002/(SICI)1097-4571(1999)50:9<799::AID-ASI9>3.0.CO;2-G");
        System.err.println(record.toWosText());
        // These figures are read after the lookup, so they reflect the state that lookup left
        // behind.
        System.err.println("CiteSpace(1993): Cached DOIs: " + client.articlesByDoi.keySet().size());
        System.err.println("CiteSpace(1994): API Requests: " + client.requestCount);

    }
}
