package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class UncertaintyAction implements ActionListener
{
    private MagTab owner;

    UncertaintyAction(MagTab dialog)
    {
        this.owner = dialog;
    }
    /**
     * Invoked when an action occurs.
     */
    @Override
    public final void actionPerformed(ActionEvent e)
    {
	    owner.outputArea.setText("");
	    // Field 0 of the configuration panel holds the project name.
	    String project = owner.configFields[0].getText();
	    UncertaintyComputer calculator = new UncertaintyComputer(project);
	    calculator.show(" Computing uncertainties of citation contexts ... ");
	    calculator.execute();
	    // Events go on being dispatched while the task runs, so the progress display paints.
	    calculator.waitUntilDone();
    }
}
