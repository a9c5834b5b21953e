/*
 * Shows a list of HTML link strings in a non-editable editor inside a scroll pane. setLinks
 * rebuilds the whole text on each call, and size and tooltip calls on the panel are redirected to
 * the editor.
 */
package unnamed;

import javax.swing.JEditorPane;
import javax.swing.JPanel;

/**
 * Read-only HTML list of links. Activating one opens it through LinkPanelHyperlinkOpener.
 */
public final class LinkPanel extends JPanel
{
    private JEditorPane editor;

    public LinkPanel()
    {
	super();

	setLayout(new java.awt.BorderLayout());

	editor = new javax.swing.JEditorPane();
	editor.setEditable(false);
	editor.setToolTipText("Click links to open a new content window ...");
	// The HTML content type is set here, before setLinks supplies any text, so later text is
	// parsed as markup.
	editor.setContentType("text/html;charset=UTF-8");
	editor.addHyperlinkListener(new unnamed.LinkPanelHyperlinkOpener());

	add(new javax.swing.JScrollPane(editor),
	    java.awt.BorderLayout.CENTER);
    }

    @Override
    public final void setPreferredSize(java.awt.Dimension dim)
    {
        editor.setPreferredSize(dim);
    }

    @Override
    public final void setSize(java.awt.Dimension dim)
    {
	editor.setSize(dim);
    }

    public final void setLinks(String[] links)
    {
	java.lang.StringBuffer text = new java.lang.StringBuffer();

	// Example: {"<a href=...>A</a>", null, "x @PHRASE y"} shows only the first entry followed by
	// "<br>". Null entries and any entry containing "@PHRASE" are skipped.
	for (int i = 0; i < links.length; i++)
	    {
		if (links[i] == null)
		    continue;

		if (links[i].indexOf("@PHRASE") >= 0)
		    continue;

		text.append(links[i] + "<br>");
	    }

	editor.setText(text.toString());
    }

    public final void setLinkTitle(String title)
    {
	setBorder(javax.swing.BorderFactory.
		  createTitledBorder(javax.swing.BorderFactory.
				     createEtchedBorder(),
				     "  Links to " + title));
    }

    @Override
    public final void setToolTipText(String tip)
    {
	editor.setToolTipText(tip);
    }
}
