/*
 * Deletes the text files in the project's clusters folder and runs row clustering only if no
 * cluster matrix exists yet. It then reruns column clustering and refreshes the cluster display.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

final class ClearClustersListener implements ActionListener {
    private ClusterFrame owner;

    ClearClustersListener(ClusterFrame owner) {
        this.owner = owner;
    }

    @Override
    public final void actionPerformed(ActionEvent event) {
        String dirPath = owner.graphPanel.project.projectHome + File.separator + "clusters";
        File dir = new File(dirPath);
        // If the folder is missing and cannot be created, the handler stops here and no clustering
        // runs.
        if (!dir.exists() && !dir.mkdirs()) {
            return;
        }
        File[] files = dir.listFiles(new TextFileFilter());
        for (File f : files) {
            f.delete();
        }
        if (owner.clusterMatrix == null) {
            owner.runClustering(0);
        }
        // Column clustering gets mode 1 for the two data types named here and mode 0 for every
        // other.
        int which = 0;
        if (CiteSpace.dataType.equals("CNKI") || CiteSpace.dataType.equals("CSSCI")) {
            which = 1;
        }
        owner.runColumnClustering(which);
        owner.graphPanel.refreshClusters(false);
    }
}
