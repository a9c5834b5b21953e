package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Refreshes sample records. */
final class RefreshListener implements ActionListener
{
	private DatabaseView owner;

	RefreshListener(DatabaseView owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		// Delegates entirely to owner.showFirstRecords on each click.
		owner.showFirstRecords();
	}
}
