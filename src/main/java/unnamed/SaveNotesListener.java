/*
 * On save, stores the editor text that follows the prompt in the record's log and the notes map,
 * rewrites the notes file, then marks the window done and hides it.
 */
package unnamed;

final class SaveNotesListener implements java.awt.event.ActionListener
{
    private AnnotationWindow owner;

    SaveNotesListener(AnnotationWindow owner)
    {
	this.owner = owner;
    }
    
    @Override
    public final void actionPerformed(java.awt.event.ActionEvent e)
    {
	AnnotationWindow w = owner;

	if (w.record == null)
	    return;

	String s = w.notesEditor.getText();

	if (s == null)
	    s = "";

	// Skip the "Enter Your Notes Here:\n" prompt
	if (s.length() > 23) {
	    w.record.addLogEntry(s.substring(23));
	    w.addNote(w.record.getKey(), s.substring(23));
	    w.saveNotes();
	}

	w.done = true;
	w.setVisible(false);
    }
}
