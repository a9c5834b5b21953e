package unnamed;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ExportCitingArticlesToProjectAction implements ActionListener {
    private ClusterFrame panel;

    ExportCitingArticlesToProjectAction(ClusterFrame panel2) {
        this.panel = panel2;
    }

    @Override
    public final void actionPerformed(ActionEvent actionEvent) {
        // Exports the view's file of citing articles into the project
        // folder.
        ClusterFrame.exportCitingArticles(this.panel.graphPanel.citingFile, ClusterFrame.appState.projectHome);
    }
}
