/*
 * On each press, builds the author counts query for the owner view's current project and runs it,
 * passing false as the second argument.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export selected: Summary of Filtered Records */
final class ExportFilteredListener implements ActionListener
{
	private DatabaseView owner;

	ExportFilteredListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		String statement = SqlQueries.authorCountsQuery(owner.projectName);
		owner.runQuery(statement, false);
	}
}
