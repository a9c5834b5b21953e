/*
 * Copies the six bundled tagger model files from the classpath into a fixed model folder under the
 * user's home directory, creating the folder first.
 */
package unnamed;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * Extracts the tagger model files into the user's resources folder.
 */
public final class TaggerSetup {

  private String resourcesDir;
  
  public TaggerSetup() {
    // Fixed per user: home folder, then .citespace, resources and the model folder name.
    resourcesDir = System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "resources" + File.separator + "wsj3t0-18-left3words";
  }
  
  public final void extract() {
    boolean ready = true;

    File resources = new File(resourcesDir);

    if (!resources.exists()) {
        // mkdirs also creates missing parent folders; an existing folder counts as ready.
        ready = resources.mkdirs();
    }

    if (!ready) {
      System.err.println("TaggerSetup(25): Unable to create " + resourcesDir);
      return;
    }
    List<String> fileNames = new ArrayList<>();
    fileNames.add("train-wsj-0-18.holder");
    fileNames.add("train-wsj-0-18.holder.acls");
    fileNames.add("train-wsj-0-18.holder.dict");
    fileNames.add("train-wsj-0-18.holder.ex");
    fileNames.add("train-wsj-0-18.holder.prob");
    fileNames.add("train-wsj-0-18.holder.tags");
    for (String fileName : fileNames) {
      final InputStream templates = this.getClass().getResourceAsStream("/wsj3t0-18-left3words/" + fileName);
      // A resource missing from the classpath or a failed copy is reported for that file only, and
      // the loop goes on with the rest; existing files are overwritten.
      boolean extracted = templates != null && Utilities.copyStream(templates, System.getProperty("user.home")+File.separator+".citespace"+File.separator+"resources"+File.separator+"wsj3t0-18-left3words"+File.separator+fileName);
      if (!extracted) {
        System.err.println("TaggerSetup(58): Failed to extract " + fileName);
      }
    }
  }
}
