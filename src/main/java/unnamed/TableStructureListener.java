/*
 * Prints a fixed text listing of the database tables and their columns into the owner view's
 * result area each time its action fires.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TableStructureListener implements ActionListener
{
	private DatabaseView owner;

	TableStructureListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		// setText replaces anything shown earlier, so repeated clicks do not stack copies of the
		// listing.
		owner.resultArea.setText("Structures of Tables:\n");
		// This listing is literal text and is not read from the database, so it must be edited by
		// hand whenever a table changes.
		owner.resultArea.append("TABLE articles: id(int), uid, project, author, title, abstract, source, j9, volume, issue, bp, ep, page, dt, doi, year(int), month(int), date(int), citations(int), editor, tagged(boolean)\n");
		owner.resultArea.append("TABLE authors: id(int), lastname, firstname, initials, project, uid, pos\n");
		owner.resultArea.append("TABLE refs: id(int), bibcode, ref, doi, author, year, source, volume, page, citer_uid, project\n");
		owner.resultArea.append("TABLE keywords: id(int), keyword, uid, year, project, type\n");
		owner.resultArea.append("TABLE phrases: id(int), phrase, isTitlePhrase(booelan), project, uid, year(int), month(int), date(int), freq(int)\n");
		owner.resultArea.append("TABLE verbs: id(int), project, uid, verb, freq\n");
		owner.resultArea.append("TABLE bursts: id(int), project, term, weight(double), start(int), end(int)\n");
		owner.resultArea.append("TABLE institutions: id(int), name, country, uid, year(int), project\n");

		// Moves the caret back to the start, so the view shows the first table rather than the end
		// of the text.
		owner.resultArea.setCaretPosition(0);
	}
}
