package unnamed;

import java.awt.BorderLayout;
import java.awt.GridLayout;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Panel for processing one dataset
 *
 */
public final class NsfConversionPanel extends JPanel {
    private JButton startButton;
    /**
     * These fields are package-visible so that ConvertAction can read their text when Start is
     * clicked.
     */
    JTextField dirField;
		JTextField divisionField;

    /**
     * Builds a two-row grid of label and field pairs, with Start underneath.
     */
    public NsfConversionPanel(String dirName) {

	dirField = new JTextField(dirName);
	dirField.setToolTipText("Identify the directory where your data can be found");

	// The typed division is passed on unchanged and compared case-sensitively with file names.
	divisionField = new JTextField("cise");
	divisionField.setToolTipText("Choose the NSF division: cise, geo, math, social, or all");
				
	startButton = new JButton("Start");
	startButton.setToolTipText("Start the conversion process");
	startButton.addActionListener(new ConvertAction(this));

	JPanel buttonPanel = new JPanel();
	buttonPanel.setLayout(new GridLayout(2, 2));
	buttonPanel.add(new JLabel("Data Directory"));
	buttonPanel.add(dirField);
	buttonPanel.add(new JLabel("NSF Division (cise, geo, math, social, or all)"));
	buttonPanel.add(divisionField);

	setLayout(new BorderLayout());
	add(buttonPanel, BorderLayout.CENTER);
	add(startButton, BorderLayout.SOUTH);

    }


}
