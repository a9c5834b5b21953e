/*
 * Builds a modal dialog showing a read-only text, a one-letter field for the label source, and OK
 * and Cancel buttons. After the dialog is hidden, callers read confirmed, sourceField and
 * layoutOptimization. OkListener and CancelListener set confirmed before hiding the dialog, and
 * LayoutCheckListener keeps layoutOptimization in step with the check box.
 */
package unnamed;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Frame;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public final class AllInOneDialog extends JDialog {
  JTextField sourceField;

  private JTextArea textArea;
  private String text;
  private JButton okButton;
  private JButton cancelButton;
  /**
   * Starts false and only OkListener sets it true, so a dialog closed any other way reads as not
   * confirmed.
   */
  boolean confirmed;
  private String defaultSource;
  private String helpText;
  boolean layoutOptimization;
  private JCheckBox layoutCheckBox;

  public AllInOneDialog(String s) {

    // With a null owner and modal set to true, setVisible(true) blocks the caller until one of the
    // listeners hides the dialog.
    super((Frame) null, "All in One", true);

    text = s;
    defaultSource = "T";
    layoutOptimization = true;

    helpText =
        "\n"
            + "  Choose one of the following sources to label clusters:\n"
            + "    T: Title words\n"
            + "    K: Keywords (WoS don't have keywords before 1990)\n"
            + "    S: Subject Categories\n"
            + "    R: Title words of references (Scopus, S2AG)\n";

    textArea = new JTextArea(text);
    textArea.setBackground(Color.darkGray);
    textArea.setEnabled(false);

    // A one-column field is enough for a single code letter such as the default T, matching the
    // letters listed in helpText.
    sourceField = new JTextField(1);
    sourceField.setText(defaultSource);

    layoutCheckBox = new JCheckBox("Layout Optimization", layoutOptimization);
    layoutCheckBox.addItemListener(new LayoutCheckListener(this));

    okButton = new JButton("OK");
    cancelButton = new JButton("Cancel");

    JPanel panel = new JPanel(new BorderLayout());
    panel.add(new JScrollPane(textArea), BorderLayout.CENTER);

    JPanel sauce = new JPanel();
    sauce.add(sourceField);
    sauce.add(new JLabel("Source of Labels"));
    panel.add(sauce, BorderLayout.SOUTH);

    final JPanel p = new JPanel();
    p.add(okButton);
    p.add(cancelButton);

    getContentPane().add(panel, BorderLayout.CENTER);
    getContentPane().add(p, BorderLayout.SOUTH);

    setSize(400, 250);
    setLocationRelativeTo(null);

    okButton.addActionListener(new OkListener(this));
    cancelButton.addActionListener(new CancelListener(this));
  }
}
