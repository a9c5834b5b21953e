package unnamed;

import java.io.File;

/**
 * Where the network a ClusterFrame shows came from, and where its images go.
 */
final class NetworkSource {
    /** The project name. */
    String project;
    /** The folder of the data. */
    String dataDirectory;
    /** The path, without extension, that images of the view are saved to. */
    String outputFile;
    int beginYear;
    int endYear;

    NetworkSource(Project project, Signature signature, String source) {
        this.project = signature == null ? source : signature.projectTitle;
        dataDirectory = project == null || project.dataHome == null ? source : project.dataHome;
        String home = project == null || project.projectHome == null ? "." : project.projectHome;
        outputFile = new File(home, "network").getPath();
        if (signature != null) {
            beginYear = signature.beginYear;
            endYear = signature.endYear;
        }
    }
}
