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
	    // Blocks this handler, polling every 100 ms until the calculator reports done; interrupts
	    // are swallowed.
	    while (!calculator.isDone())
		    try
		    {
			    Thread.sleep(100);
		    }
		    catch (InterruptedException ignored)
		    {
		    }
    }
}
