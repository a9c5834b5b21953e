/*
 * Drops both burst result tables on click, so the next run rebuilds its counts from the database.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class NewSearchListener implements ActionListener
{
	private BurstDetectionOnMySQL owner;

	NewSearchListener(BurstDetectionOnMySQL owner)
	{
		this.owner = owner;
	}

	public final void actionPerformed(ActionEvent event)
	{
		owner.dropTables();
	}
}
