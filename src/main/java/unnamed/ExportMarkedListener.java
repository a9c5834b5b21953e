/*
 * On each press, builds the first-author statistics query for the owner's project and runs it with
 * false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export first author's publication and citation stats */
final class ExportMarkedListener implements ActionListener 
{
	private DatabaseView owner;

	ExportMarkedListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		String statement = SqlQueries.firstAuthorStatsQuery(owner.projectName);
		owner.runQuery(statement, false);
	}
}
