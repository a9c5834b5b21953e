/*
 * Shows a fixed list of named data sets, each name followed by its archive path on the next line,
 * in one message dialog.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JOptionPane;

public final class DataSourceListAction implements ActionListener {
    public final void actionPerformed(final ActionEvent event) {
        StringBuilder builder = new StringBuilder();
        builder.append("MMR_autism\n");
        builder.append("D:\\Data\\Consyn\\Case Studies\\vaccine or MMR and autism\\221-4-00001-FULL-XML Journals.zip");
        builder.append("\nCiteSpace\n");
        builder.append("D:\\Data\\Consyn\\Case Studies\\CiteSpace\\batch223_44items.zip");
        builder.append("\nJOI\n");
        builder.append("D:\\Data\\Consyn\\+ Social Sciences and Humanities\\JOI 548 items 9.889MB\\179-4-00001-FULL-XML.zip");
        // With a null parent, Swing places the dialog on its default frame rather than over an
        // application window.
        JOptionPane.showMessageDialog(null, builder.toString());
    }

    public DataSourceListAction() {
    }
}
