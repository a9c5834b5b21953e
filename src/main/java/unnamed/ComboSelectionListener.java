package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

import javax.swing.JComboBox;

/**
 * Loads the configuration of the project selected in the combo box and
 * applies it to the time slice view.
 */
public final class ComboSelectionListener implements ItemListener {

    /**
     * The Cite Space.
     */
    private CiteSpace citeSpace;

    /**
     * Instantiates a new combo selection listener.
     *
     * @param citespace the cite space
     */
    public ComboSelectionListener(CiteSpace citespace) {
        citeSpace = citespace;
    }

    /**
     * Acts only on SELECTED. The DESELECTED event fired by the same change is ignored.
     */
    @Override
    public final void itemStateChanged(ItemEvent e) {
        JComboBox comboBox = (JComboBox) e.getSource();
        Object item = e.getItem();
        String path = null;
        // Starts from the view's current settings, which are replaced below when a project is
        // selected.
        Signature config = new Signature();
        config.loadFrom(citeSpace.mainFrame);

        // automatically load project config
        if (e.getStateChange() == ItemEvent.SELECTED) {
            ProjectManager networkPanel = citeSpace.mainFrame.networkPanel;
            if (null != networkPanel) {
                // based on selected project name, find the project folder
                Project p;
                // A known project supplies its own stored parameters. Otherwise settings are
                // loaded into the copy taken from the view.
                if ((p = ProjectManager.findProject(item.toString())) != null) {
                    path = p.projectHome;
                    config = p.parameters;
                } else {
                    path = networkPanel.projectHomeField.getText();
                    config.load();
                }

                // p.parameters may be null, in which case nothing is applied to the view.
                if (null != config) {
                    CiteSpace.prepareSignature(config);
                    // Title and abstract terms are switched on whatever the loaded settings say.
                    config.wordsTi = true;
                    config.wordsAb = true;
                    citeSpace.mainFrame.applyConfig(config);
                }
            }
        }
    }
}
