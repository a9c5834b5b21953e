/*
 * Shows one article record's text and notes in a read-only area, above an editable area where new
 * notes are typed. Notes for all record keys live in notesMap, which is loaded from and written to
 * an annotations file in dataDir. The constructor loads the file and builds the hidden frame, and
 * showRecord fills both areas. SaveNotesListener and RemoveNotesListener call back into addNote,
 * saveNotes and removeNotes. run only waits until done is set.
 */
package unnamed;

import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class AnnotationWindow extends JFrame implements Runnable
{
    public ArticleRecord record;

    private String notes;

    /**
     * Volatile because run polls it on its own thread while the save listener sets it from the
     * event thread.
     */
    volatile boolean done;

    private JPanel mainPanel;

    private String dataDir;

    /**
     * Record key to notes text, in key order. It is null after loading when the file is absent,
     * until addNote creates a new map.
     */
    public Map notesMap;

    private javax.swing.JTextArea notesView;

    javax.swing.JTextArea notesEditor;

    private javax.swing.JButton saveButton;

    private javax.swing.JButton removeButton;

    public AnnotationWindow(String dataDir)
    {
	super("CiteSpace: Annotation View");

	this.dataDir = dataDir;

	// Needs dataDir assigned first, since the file path is built from it.
	loadNotes();

	done = false;

	saveButton = new javax.swing.JButton("Save and Close");
	saveButton.addActionListener(new unnamed.SaveNotesListener(this));

	removeButton = new javax.swing.JButton("Remove Notes");
	removeButton.addActionListener(new unnamed.RemoveNotesListener(this));

	javax.swing.JPanel controlPanel = new javax.swing.JPanel();
	controlPanel.add(saveButton);
	controlPanel.add(removeButton);

	notesView = new javax.swing.JTextArea(20, 60);
	notesView.setEditable(false);
	notesView.setLineWrap(true);
	notesView.setText("");

	notesEditor = new javax.swing.JTextArea(18, 60);
	notesEditor.setPreferredSize(new java.awt.Dimension(300, 400));
	notesEditor.setEditable(true);
	notesEditor.setLineWrap(true);
	notesEditor.setBackground(new java.awt.Color(226, 253, 141));
	notesEditor.setText("");

	mainPanel = new javax.swing.JPanel();
	mainPanel.setLayout(new java.awt.GridLayout(2, 1));

	javax.swing.JPanel editorPane = new javax.swing.JPanel();
	editorPane.setLayout(new java.awt.BorderLayout());
	editorPane.add(new javax.swing.JScrollPane(notesEditor),
			 java.awt.BorderLayout.CENTER);
	editorPane.add(controlPanel, java.awt.BorderLayout.SOUTH);

	mainPanel.add(new javax.swing.JScrollPane(notesView));
	mainPanel.add(editorPane);
	getContentPane().add(mainPanel);

	pack();
	setLocationRelativeTo(null);
	setDefaultCloseOperation(javax.swing.JFrame.DISPOSE_ON_CLOSE);

	setVisible(false);
    }

    public final void showRecord(ArticleRecord rec)
    {
	done = false;

	this.record = rec;

	String key = rec.getKey();

	setTitle("CiteSpace: Annotation View - " + key);

	record = rec;
	// The record's own log is only the fallback; a map entry for the key replaces it entirely
	// rather than being combined with it.
	notes = record.drainLog();

	if (notesMap != null && notesMap.containsKey(key))
	    {
		notes = (String) notesMap.get(key);
	    }

	notesView.setText(record.toRecordText(false) +
			  "\n--------------------------------------------------------------------\nNotes:\n"
			  + notes + "\n");

	// SaveNotesListener strips this prompt by its fixed length, so changing the text means
	// changing that offset too.
	notesEditor.setText("Enter Your Notes Here:\n");
    }

    public final void removeNotes()
    {
	if (record == null)
	    return;

	record.logStack = null;

	String key = record.getKey();

	if (notesMap != null && notesMap.containsKey(key))
	    {
		// Only the in-memory map changes here; the file still holds the entry until saveNotes
		// rewrites it.
		notesMap.remove(key);
	    }

	showRecord(record);
    }

    @Override
    public void run()
    {
	// Returns only once done is true; an interrupt is logged and the wait goes on.
	while (! done)
	    {
		try
		    {
			Thread.sleep(300);
		    }
		catch (InterruptedException e)
		    {
			java.util.logging.Logger.getLogger(unnamed.AnnotationWindow.class.getName()).
			    log(java.util.logging.Level.SEVERE, null, e);
		    }
	    }
    }

    public final void loadNotes()
    {
	String key;

	notesMap = new java.util.TreeMap();

	java.io.File kmlFile = new java.io.File(dataDir + java.io.File.separator +
						"citespace.annotations");

	// A missing file leaves notesMap null, not empty, so callers must test for null.
	if (! kmlFile.exists())
	    {
		notesMap = null;

		return;
	    }

	try
	    {
		java.io.FileReader fileReader = new java.io.FileReader(kmlFile);
		java.io.BufferedReader in = new java.io.BufferedReader(fileReader);

		key = null;
		java.lang.StringBuffer noted = new java.lang.StringBuffer();

		String line;

		// A line starting with "#" opens a new key and flushes the text gathered for the previous
		// one. Example: "#k1", "a", "b", "#k2", "c" gives k1 → "a\nb\n" and k2 → "c\n". A key with
		// no text lines after it is not stored, and a repeated key keeps its last text.
		while ((line = in.readLine()) != null)
		    {
			if (line.startsWith("#"))
			    {
				if (noted.length() > 0)
				    {
					notesMap.put(key, noted.toString());
					noted = new java.lang.StringBuffer();
				    }

				key = line.substring(1);
			    }
			else
			    {
				noted.append(line + "\n");
			    }
		    }

		// Stores the final entry, which no later "#" line flushed.
		if (noted.length() > 0)
		    {
			notesMap.put(key, noted.toString());
			noted = new java.lang.StringBuffer();
		    }

		in.close();
		fileReader.close();
	    }
	catch (java.io.FileNotFoundException e)
	    {
		java.util.logging.Logger.getLogger(GraphView.class.getName()).
		    log(java.util.logging.Level.SEVERE, null, e);
	    }
	catch (java.io.IOException e)
	    {
		java.util.logging.Logger.getLogger(GraphView.class.getName()).
		    log(java.util.logging.Level.SEVERE, null, e);
	    }
    }

    /**
     * Overwrites the file with every entry in TreeMap key order, as "#key", then its text, then a
     * newline unless the text already ends with one. notesMap must be non-null here.
     */
    public final void saveNotes()
    {
	java.io.File out = new java.io.File(dataDir + java.io.File.separator +
					    "citespace.annotations");

	try
	    {
		java.io.FileWriter fileWriter = new java.io.FileWriter(out);

		try (java.io.BufferedWriter fWriter = new java.io.BufferedWriter(fileWriter)) {
                    java.util.Iterator keys = notesMap.keySet().iterator();

                    while (keys.hasNext()) {
                        String key = (String) keys.next();
                        String text = (String) notesMap.get(key);
                        fWriter.write("#" + key + "\n" + text + (text.endsWith("\n") ? "" : "\n"));
                    }

                    fWriter.flush();
                    fileWriter.flush();
                }
		fileWriter.close();
	    }
	catch (java.io.FileNotFoundException e)
	    {
		java.util.logging.Logger.getLogger(GraphView.class.getName()).
		    log(java.util.logging.Level.SEVERE, null, e);
	    }
	catch (java.io.IOException e)
	    {
		java.util.logging.Logger.getLogger(GraphView.class.getName()).
		    log(java.util.logging.Level.SEVERE, null, e);
	    }
    }

    public final void addNote(String key, String value)
    {
	if (notesMap == null)
	    notesMap = new java.util.TreeMap();

	if (notesMap.containsKey(key))
	    {
		// New text goes above the old: adding "new" to an existing "old\n" stores "new\nold\n".
		value += "\n" + ((String) notesMap.get(key));
	    }

	notesMap.put(key, value);
    }
}
