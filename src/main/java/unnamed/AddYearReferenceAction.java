package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class AddYearReferenceAction implements ActionListener
{
    private MagTab owner;

    AddYearReferenceAction(MagTab dialog)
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
	    // The output path is read again and pushed back into dirPanel, as the other MagTab actions
	    // do, before the loader is built.
	    String outputPath = owner.dirPanel.outputField.getText();
	    owner.outputDir = new File(outputPath);
	    owner.dirPanel.setOutputDirectory(owner.outputDir);
	    String project = owner.configFields[0].getText();
	    CiterYearUpdater loader = new CiterYearUpdater(outputPath, project);
	    loader.show(" Add citer's year and reference (in CR format) into the database ... ");
	    loader.execute();
	    // Events go on being dispatched while the task runs, so the progress display paints.
	    loader.waitUntilDone();
    }
}
