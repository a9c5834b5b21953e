/*
 * Handles Next on the first burst-detection frame. It copies the database, table, entity,
 * threshold and relation filter text into the owner, moves that frame to the top left, prints the
 * settings and opens the range and parameter step.
 */
package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JTextField;

final class NextStepListener implements ActionListener
{
	private JTextField databaseField;
	private JTextField tableField;
	private JTextField entityField;
	private JTextField thresholdField;
	private JTextField relationField;
	private BurstDetectionOnMySQL owner;

	NextStepListener(BurstDetectionOnMySQL owner, JTextField databaseField, JTextField tableField, JTextField entityField, JTextField thresholdField, JTextField relationField)
	{
		this.owner = owner;
		this.databaseField = databaseField;
		this.tableField = tableField;
		this.entityField = entityField;
		this.thresholdField = thresholdField;
		this.relationField = relationField;
	}
	public final void actionPerformed(ActionEvent event){
		this.owner.database = this.databaseField.getText();
		this.owner.table = this.tableField.getText();
		this.owner.entity = this.entityField.getText();
		this.owner.threshold = this.thresholdField.getText();
		// Trimmed so that a filter of only spaces counts as empty and adds no AND clause.
		this.owner.relationFilter = this.relationField.getText().trim();

		this.owner.rangeFrame.setLocation(10, 100);
		this.owner.printSettings();
		this.owner.showRangeDialog();
	}
}
