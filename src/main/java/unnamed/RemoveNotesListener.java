/*
 * Button handler that tells its AnnotationWindow to drop the shown record's notes and redisplay
 * the record.
 */
package unnamed;

final class RemoveNotesListener implements java.awt.event.ActionListener
{
    private AnnotationWindow owner;

    RemoveNotesListener(AnnotationWindow owner)
    {
	this.owner = owner;
    }

    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	owner.removeNotes();
    }
}
