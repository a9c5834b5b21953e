package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JEditorPane;
import javax.swing.WindowConstants;

final class SearchHelpListener implements ActionListener {
    private ClusterFrame panel;

    SearchHelpListener(ClusterFrame paramScreen) {
        this.panel = paramScreen;
    }

    public final void actionPerformed(ActionEvent paramActionEvent) {
        // A new window is opened on every click; mode 2 (DISPOSE_ON_CLOSE) frees each one when it
        // is closed.
        javax.swing.JFrame localJFrame = new javax.swing.JFrame("Searchable Node Attributes");
        java.awt.Container localContainer = localJFrame.getContentPane();

        JEditorPane localJEditorPane = new JEditorPane();
        localJEditorPane.setContentType("text/html");
        localJEditorPane.setEditable(false);
        localJEditorPane
                .setText("<h1>Searchable Node Attributes</h1><table border=\"1\"><tr><th>Attribute</th><th>Syntax</th><th>Marker</th></tr><tr><td>Node Label</td><td>LB: term</td><td>RED</td></tr><tr><td>Title</td><td>TI: term</td><td>GREEN</td></tr><tr><td>Keyword</td><td>DE: term | ID: term</td><td>BLUE</td></tr><tr><td>Funding</td><td>FU: term</td><td>Red Star</td></tr><tr><td>Org</td><td>ORG: term</td><td>Green Star</td></tr></table><h2>Examples</h2><ul><li>LB: chemical</li><li>TI: review | DE: mrna</li><li>TI: review | DE: citespace | FU: NSF | ORG: Sample Institute</li></ul>");

        // Puts the caret back at the start after setText so the view opens at the top of the page.
        localJEditorPane.setCaretPosition(0);
        localContainer.add(localJEditorPane);

        localJFrame.setSize(500, 500);
        localJFrame.setLocation(200, 200);
        localJFrame.setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);
        // The window is not modal, so the graph stays usable while it is open.
        localJFrame.setAlwaysOnTop(true);
        localJFrame.setVisible(true);
        panel.repaint();
        // Redraws the graph right away rather than waiting for the queued repaint.
        panel.graphPanel.paintImmediately(0, 0, panel.graphPanel.getWidth(), panel.graphPanel.getHeight());
    }
}
