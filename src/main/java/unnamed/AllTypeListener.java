/*
 * Keeps the "All" document-type choice in step with its radio button: selecting it adds "All" to
 * the owner's selectedTypes and clears the seven specific type buttons, while deselecting it
 * removes "All" from the set.
 */
package unnamed;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

/** Listens for selection changes of the All document-type checkbox. */
final class AllTypeListener implements ItemListener
{
	private DuplicateRemoval owner;

	AllTypeListener(DuplicateRemoval owner)
	{
		this.owner = owner;
	}

	@Override
	public final void itemStateChanged(ItemEvent ev)
	{
		int cmd = ev.getStateChange();
		if (cmd == ItemEvent.SELECTED) {
			owner.selectedTypes.add("All");
			// Each setSelected call that changes a button's state fires that button's own item
			// listener, and by then "All" is already in the set.
			owner.articleButton.setSelected(false);
			owner.reviewButton.setSelected(false);
			owner.proceedingsButton.setSelected(false);
			owner.editorialButton.setSelected(false);
			owner.letterButton.setSelected(false);
			owner.meetingAbstractButton.setSelected(false);
			owner.bookReviewButton.setSelected(false);
		} else if (cmd == ItemEvent.DESELECTED) {
			owner.selectedTypes.remove("All");
		}
	}
}
