/*
 * Split pane type that only declares package-visible fields for a panel, two table kinds, a
 * controller and two text views.
 */
package unnamed;

import javax.swing.JEditorPane;
import javax.swing.JPanel;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextArea;

/** provide a summary table and browsable details */
public final class DetailSplitPane extends JSplitPane
{
    JPanel panel;
    JTable table;
    GraphTable graphTable;
    SentenceRankingPanel controller;
    JTextArea textArea;
    JEditorPane editorPane;
}
