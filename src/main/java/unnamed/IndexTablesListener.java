/*
 * Shows example MySQL statements for listing, adding and dropping indexes in the view's result
 * area. It then asks, through a dialog of four toggle buttons, which tables to use and passes the
 * chosen names to the view's appendRecords.
 */
package unnamed;

import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;

import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;

final class IndexTablesListener implements ActionListener {

    private DatabaseView view;

    IndexTablesListener(DatabaseView v) {
        this.view = v;
    }

    @Override
    public final void actionPerformed(ActionEvent ae) {
	        	
        // List SQL statements to add / drop table indices
		StringBuilder buf = new StringBuilder();
		buf.append("# Index table columns to optimize the performance\n");
		buf.append("# Here are some examples. Feel free to DIY directly in MySQL.\n");
		buf.append("  SHOW INDEX FROM articles\n");
		buf.append("  SHOW INDEX FROM keywords\n");
		buf.append("  SHOW INDEX FROM phrases\n");
		buf.append("  \n");
		buf.append("  ALTER TABLE articles ADD INDEX myIndex (project, uid);\n");
		buf.append("  ALTER TABLE keywords ADD INDEX myIndex (project, keyword);\n");
		buf.append("  ALTER TABLE phrases ADD INDEX myIndex (project, phrase);\n");
		buf.append("  \n");
		buf.append("  ALTER TABLE keywords DROP INDEX myIndex;\n");
		view.resultArea.setText(buf.toString());
		// Moves the caret to the start so the text area shows the top of the example rather than
		// its last line.
		view.resultArea.setCaretPosition(0);
		// The radio buttons are not put in a ButtonGroup, so each one toggles on its own; three
		// start selected and "references" starts cleared.
		JPanel pane = new JPanel();
		JRadioButton box1 = new JRadioButton("articles");
		box1.setSelected(true);
		JRadioButton box2 = new JRadioButton("keywords");
		box2.setSelected(true);
		JRadioButton box3 = new JRadioButton("phrases");
		box3.setSelected(true);
		JRadioButton box4 = new JRadioButton("references");
		box4.setSelected(false);
		pane.setLayout(new GridLayout(4,1));
		pane.add(box1);
		pane.add(box2);
		pane.add(box3);
		pane.add(box4);
		// An OK_CANCEL dialog returns OK_OPTION on OK, which has the same value as YES_OPTION, so
		// the check below matches OK.
		int result = JOptionPane.showOptionDialog(null, pane, "Select tables to index:", JOptionPane.OK_CANCEL_OPTION, JOptionPane.QUESTION_MESSAGE, null, null, null);
		// On Cancel or when the dialog is closed, the list stays empty and is still handed to
		// appendRecords.
		ArrayList tables = new ArrayList();
		if (result==JOptionPane.YES_OPTION){
			if (box1.isSelected())
				tables.add("articles");
			if (box2.isSelected())
				tables.add("keywords");
			if (box3.isSelected())
				tables.add("phrases");
			if (box4.isSelected())
				tables.add("references");
		}
		
		view.appendRecords(tables);
		
	}//actionPerformed
}
