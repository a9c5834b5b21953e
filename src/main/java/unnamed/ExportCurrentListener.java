/*
 * Builds the article summary query for the owner view's project, using the shared connectOnDemand
 * setting, and runs it with runQuery's second argument false.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export All: Summary of Current Records */
final class ExportCurrentListener implements ActionListener
{
	private DatabaseView owner;

	ExportCurrentListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		String statement = SqlQueries.articleSummaryQuery(owner.projectName, DatabaseView.connectOnDemand);
		owner.runQuery(statement, false);
	}
}
