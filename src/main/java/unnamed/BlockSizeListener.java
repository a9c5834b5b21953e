package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/** Updates block size when the Enter key is pressed. */
final class BlockSizeListener implements ActionListener
{
	private DuplicateRemoval owner;

	BlockSizeListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void actionPerformed(ActionEvent ev)
	{
		// Non-numeric text makes parseInt throw, and blockSize keeps its old value.
		owner.blockSize = Integer.parseInt(owner.blockSizeField.getText());
	}
}
