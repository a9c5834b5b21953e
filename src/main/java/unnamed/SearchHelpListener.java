/*
 * Opens a new window with an HTML table of searchable node attributes, their query syntax and
 * markers, then redraws the graph view.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.WindowConstants;

final class SearchHelpListener implements ActionListener {
    private ClusterFrame panel;

    SearchHelpListener(ClusterFrame owner) {
        this.panel = owner;
    }

    public final void actionPerformed(ActionEvent e) {
        // A fresh frame is built on every click, unlike the cached node details window, so
        // repeated clicks open separate windows.
        javax.swing.JFrame frame = new javax.swing.JFrame("Searchable Node Attributes");
        java.awt.Container contentPane = frame.getContentPane();

        JEditorPane editorPane = new JEditorPane();
        editorPane.setContentType("text/html");
        editorPane.setEditable(false);
        editorPane
                .setText("<h1>Searchable Node Attributes</h1><table border=\"1\"><tr><th>Attribute</th><th>Syntax</th><th>Marker</th></tr><tr><td>Node Label</td><td>LB: term</td><td>RED</td></tr><tr><td>Title</td><td>TI: term</td><td>GREEN</td></tr><tr><td>Keyword</td><td>DE: term | ID: term</td><td>BLUE</td></tr><tr><td>Funding</td><td>FU: term</td><td>Red Star</td></tr><tr><td>Org</td><td>ORG: term</td><td>Green Star</td></tr></table><h2>Examples</h2><ul><li>LB: chemical</li><li>TI: review | DE: mrna</li><li>TI: review | DE: citespace | FU: NSF | ORG: Sample Institute</li></ul>");

        editorPane.setCaretPosition(0);
        contentPane.add(editorPane);

        frame.setSize(500, 500);
        frame.setLocation(200, 200);
        // Closing disposes only this help frame; the fixed position at 200,200 and the
        // always-on-top setting keep it above the main window.
        frame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        frame.setAlwaysOnTop(true);
        frame.setVisible(true);
        // The frame repaint is queued, while paintImmediately redraws the graph panel's full area
        // synchronously.
        panel.repaint();
        panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    }
}
