package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Starts the duplicate removal run when the Start button is clicked. */
final class StartListener implements ActionListener
{
	private DuplicateRemoval owner;

	StartListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		// Rereads the field so edits made without Enter still apply. Zero falls back to 500, but
		// negative values pass through.
		owner.blockSize = Integer.parseInt(owner.blockSizeField.getText());
		if (owner.blockSize == 0) {
			owner.blockSize = 500; // default value
		}
		final SummaryReportBuilder worker = new SummaryReportBuilder(owner);
		worker.call();
	}
}
