/*
 * On each press, builds the reference-author counts query for the owner's project and runs it with
 * false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export counts by References */
final class ExportLinesListener implements ActionListener
{
	private DatabaseView owner;

	ExportLinesListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		String statement = SqlQueries.refAuthorCountsQuery(owner.projectName);
		owner.runQuery(statement, false);
	}
}
