/*
 * Restores the two example DSL queries in the panel's log area when the help button is pressed,
 * replacing whatever the log showed, such as a job summary.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class HelpListener implements ActionListener {
	private DimensionsPanel owner;
	
	HelpListener(DimensionsPanel owner){
		this.owner=owner;
	}

	@Override
	public final void actionPerformed(ActionEvent event) {
		owner.logArea.setText("DSL Query Examples:\n");
		owner.logArea.append(
				"search publications for \"A\" where times_cited>=50 and reference_ids is not empty"+
			    " return publications[basics+abstract+extras+reference_ids]");	
		owner.logArea.append("\n");
		owner.logArea.append("search patents in title_abstract_only for \"A\" or for \"B\" or "
				+ "for \"C\" where reference_ids is not empty and publication_ids is not empty "
				+ "and times_cited>=1 return patents[basics+extras+reference_ids+publication_ids+abstract+category_for]");
		// Moves the caret back to the start so the scroll pane shows the top of the text rather
		// than the end reached by appending.
		owner.logArea.setCaretPosition(0);
	}
}
