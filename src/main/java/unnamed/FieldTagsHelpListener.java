/*
 * Fills the converter panel's output pane with an HTML reference table of two-letter record tags
 * and their field names when its button is clicked. The whole page is assembled in one
 * StringBuilder and replaces whatever the pane held. The caret is then moved to the start so the
 * view opens at the top.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FieldTagsHelpListener implements ActionListener {

	private ConverterPanel owner;

	FieldTagsHelpListener(ConverterPanel converterPanel) {
		this.owner = converterPanel;
	}

	@Override
  public final void actionPerformed(ActionEvent arg0) {
	
		final StringBuilder builder = new StringBuilder();
		// Centres the heading and table; the matching close is the last append.
		builder.append("<center>");
		// The heading is a link; whether a click opens it depends on the pane's own hyperlink
		// handling.
		builder.append("<h1><a href=https://images.webofknowledge.com/images/help/WOS/hs_wos_fieldtags.html>" 
				+ "Web of Science Core Collection Field Tags</a></h1>");
		builder.append("Updated: 9/2/2017<br>");
		
		// Each row below holds a tag cell and a label cell, shown in the order appended, grouped
		// roughly as the fields appear in a record.
		builder.append("<table border=\"1\" class=\"center\">");
		
		builder.append("<tr><th>Tag</th>");
		builder.append("<th>Field</th></tr>");
		
		// File-level tags that precede the first record.
		builder.append("<tr><td>FN</td><td>File Name</td></tr>");
		builder.append("<tr><td>VR</td><td>Version Number</td></tr>");
		
		// The label spells out the publication type codes: J journal, B book, S series, P patent.
		builder.append("<tr><td>PT</td><td>Publication Type (J=Journal; B=Book; S=Series; P=Patent)</td></tr>");
		builder.append("<tr><td>AU</td><td>Authors</td></tr>");
		builder.append("<tr><td>AF</td><td>Author Full Name</td></tr>");
		
		builder.append("<tr><td>BA</td><td>Book Authors</td></tr>");
		builder.append("<tr><td>BF</td><td>Book Authors Full Name</td></tr>");
		builder.append("<tr><td>CA</td><td>Group Authors</td></tr>");
		builder.append("<tr><td>GP</td><td>Book Group Authors</td></tr>");
		
		builder.append("<tr><td>ED</td><td>Editors</td></tr>");
		builder.append("<tr><td>BE</td><td>Editors</td></tr>");
		builder.append("<tr><td>TI</td><td>Document Title</td></tr>");
		builder.append("<tr><td>SO</td><td>Publication Name</td></tr>");
		builder.append("<tr><td>SE</td><td>Book Series Title</td></tr>");
		builder.append("<tr><td>BS</td><td>Book Series Subtitle</td></tr>");
		
		builder.append("<tr><td>LA</td><td>Language</td></tr>");
		builder.append("<tr><td>DT</td><td>Document Type (Value: Article, Review, etc.)</td></tr>");
		
		builder.append("<tr><td>CT</td><td>Conference Title</td></tr>");
		builder.append("<tr><td>CY</td><td>Conference Date</td></tr>");
		builder.append("<tr><td>HO</td><td>Conference Host</td></tr>");
		builder.append("<tr><td>CL</td><td>Conference Location</td></tr>");
		builder.append("<tr><td>SP</td><td>Conference Sponsors</td></tr>");
		
		builder.append("<tr><td>DE</td><td>Author Keywords</td></tr>");
		builder.append("<tr><td>ID</td><td>Keywords Plus\u00ae</td></tr>");
		builder.append("<tr><td>AB</td><td>Abstract</td></tr>");
		
		builder.append("<tr><td>C1</td><td>Author Address</td></tr>");
		builder.append("<tr><td>RP</td><td>Reprint Address</td></tr>");
		builder.append("<tr><td>EM</td><td>E-mail Address</td></tr>");		
		builder.append("<tr><td>RI</td><td>ResearcherID Number</td></tr>");
		builder.append("<tr><td>OI</td><td>ORCID Identifier</td></tr>");		
		builder.append("<tr><td>FU</td><td>Funding Agency and Grant Number</td></tr>");
		builder.append("<tr><td>FX</td><td>Funding Text</td></tr>");
		
		// CR holds the reference list, NR its count, and TC and Z9 two kinds of citation count.
		builder.append("<tr><td>CR</td><td>Cited References</td></tr>");
		builder.append("<tr><td>NR</td><td>Cited Reference Count</td></tr>");
		builder.append("<tr><td>TC</td><td>Web of Science Core Collection Times Cited Count</td></tr>");
		builder.append("<tr><td>Z9</td><td>Total Times Cited Count (WoS Core, BIOSIS, CSCD, DCI etc)</td></tr>");
		
		builder.append("<tr><td>U1</td><td>Usage Count (Last 180 days)</td></tr>");
		builder.append("<tr><td>U2</td><td>Usage Count (Since 2013)</td></tr>");		
		
		builder.append("<tr><td>PU</td><td>Publisher</td></tr>");
		builder.append("<tr><td>PI</td><td>Publisher City</td></tr>");
		builder.append("<tr><td>PA</td><td>Publisher Address</td></tr>");
		builder.append("<tr><td>SC</td><td>Subject Category</td></tr>");

		builder.append("<tr><td>SN</td><td>ISSN</td></tr>");
		builder.append("<tr><td>BN</td><td>ISBN</td></tr>");
	
		builder.append("<tr><td>J9</td><td>29-Character Source Abbreviation</td></tr>");
		builder.append("<tr><td>JI</td><td>ISO Source Abbreviation</td></tr>");
		builder.append("<tr><td>PD</td><td>Publication Date</td></tr>");
		builder.append("<tr><td>PY</td><td>Year Published</td></tr>");
		builder.append("<tr><td>VL</td><td>Volume</td></tr>");
		builder.append("<tr><td>IS</td><td>Issue</td></tr>");
		builder.append("<tr><td>PN</td><td>Part Number</td></tr>");
		builder.append("<tr><td>SU</td><td>Supplement</td></tr>");
		builder.append("<tr><td>SI</td><td>Special Issue</td></tr>");
		
		builder.append("<tr><td>BP</td><td>Beginning Page</td></tr>");
		builder.append("<tr><td>EP</td><td>Ending Page</td></tr>");
		builder.append("<tr><td>AR</td><td>Article Number</td></tr>");
		builder.append("<tr><td>PG</td><td>Page Count</td></tr>");
		
		// D2 is the book-level counterpart of DI.
		builder.append("<tr><td>DI</td><td>Digital Object Identifier (DOI)</td></tr>");
		builder.append("<tr><td>D2</td><td>Book Digital Object Identifier (DOI)</td></tr>");
		
		builder.append("<tr><td>WC</td><td>Web of Science Categories</td></tr>");
		builder.append("<tr><td>SC</td><td>Research Areas (formerly Subject Category)</td></tr>");
		builder.append("<tr><td>GA</td><td>Document Delivery Number</td></tr>");
		builder.append("<tr><td>UT</td><td>Unique Article Identifier</td></tr>");		
		builder.append("<tr><td>PM</td><td>PubMed PMID</td></tr>");	
		
		// ER closes each record and EF the whole file, so they are listed last.
		builder.append("<tr><td>ER</td><td>End of Record</td></tr>");
		builder.append("<tr><td>EF</td><td>End of File</td></tr>");

		builder.append("</table>");
		builder.append("</center>");
		// Replaces whatever the pane showed before, such as output from an earlier run.
		this.owner.outputPane.setText(builder.toString());
		// Puts the caret back at the start so the view shows the heading first instead of where
		// the caret landed after setText.
		this.owner.outputPane.setCaretPosition(0);
	}
}
