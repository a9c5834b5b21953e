/*
 * Clears the text panel's output, then converts the XML files in the default folder, always
 * splitting by sentence without asking.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class XmlButtonListener implements ActionListener {
private TextConvertPanel panel;
XmlButtonListener(TextConvertPanel panel) {
this.panel = panel;
}
public final void actionPerformed(final ActionEvent event) {
this.panel.outputArea.setText("");
this.panel.convertText(true, true);
}
}
