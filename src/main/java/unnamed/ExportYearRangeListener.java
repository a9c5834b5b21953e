/*
 * Runs the author citation statistics query for the owner's project over a fixed span, 2010
 * through 2022 passed as strings; changing the range means editing these two literals.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Export author citation stats for the years 2010 to 2022 */
final class ExportYearRangeListener implements ActionListener 
{
	private DatabaseView owner;

	ExportYearRangeListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		
		String startyear = "2010";
		String endyear = "2022";
		String statement = SqlQueries.authorCitationStatsQuery(owner.projectName, startyear, endyear);
		owner.runQuery(statement, false);
	}
}
