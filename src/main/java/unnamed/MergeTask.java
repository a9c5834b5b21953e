/*
 * Finds near-duplicate cited references in one project and records, for each merged primary
 * reference, the other raw lines that should map to it. runTask loads the project's references
 * from the database and compares pairs whose raw lines differ but share a case-insensitive
 * three-character prefix. CitedReference.mergeIfSimilar decides each pair, and the resulting alias
 * sets are written back through the same database object. The task then echoes "primary#alias"
 * lines, shows summary dialogs and reports progress through setProgress while it compares.
 */
package unnamed;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;
import java.util.TreeSet;

import javax.swing.JOptionPane;
import javax.swing.JTextArea;

public final class MergeTask
  extends ProgressTask
{
  public String project;
  public JTextArea outputArea;
  
  @Override
  public final Void runTask()
  {
    long t = System.currentTimeMillis();
    

    MysqlDatabase db = new MysqlDatabase("wos");
    ArrayList<CitedReference> refs = db.selectCitedReferences(project);
    
    // Maps a merged reference's raw line to the set of raw lines merged into it; the TreeSet drops
    // an alias found again through another pair.
    TreeMap<String, TreeSet<String>> labels = new TreeMap();
    // Raw line to reference; a later reference with the same raw line replaces the earlier one.
    TreeMap<String, CitedReference> refMap = new TreeMap();
    

    DecimalFormat nf = new DecimalFormat();
    nf.setMaximumFractionDigits(1);
    
    int total = refs.size();
    int updatedRefs = 0;
    setProgress(0);
    try {
    

    show("   Resolving Discrepancies (Project: " + project + "; References: " + total + ")  ");
    

    // Each pair is visited once because j starts after i, so the comparison cost grows with the
    // square of total.
    for (int i = 0; i < total; i++)
    {
      CitedReference refi = refs.get(i);
      String rawLinei = refi.rawLine;
      

      refMap.put(rawLinei, refi);
      for (int j = i + 1; j < total; j++)
      {
        CitedReference refj = refs.get(j);
        String rawLinej = refj.rawLine;
        // only references sharing the first three characters are compared
        if ((!rawLinei.equals(rawLinej)) && (rawLinei.substring(0, 3).equalsIgnoreCase(rawLinej.substring(0, 3))))
        {
          CitedReference r = CitedReference.mergeIfSimilar(refi, refj);
          if (r != null)
          {
            TreeSet<String> labelSet = new TreeSet();
            // An existing set is reused so aliases from earlier pairs for the same primary line
            // accumulate rather than being replaced.
            if (labels.containsKey(r.rawLine)) {
              labelSet = (TreeSet)labels.get(r.rawLine);
            }
            if (!rawLinei.equals(r.rawLine)) {
              labelSet.add(rawLinei);
            }
            if (!rawLinej.equals(r.rawLine)) {
              labelSet.add(rawLinej);
            }
            labels.put(r.rawLine, labelSet);
            
            // Counts merged pairs, not distinct references, so a reference merged with two others
            // adds 2.
            updatedRefs++;
          }
        }
      }
      // For example, i = 250 and total = 1000 give 25.0, so progress is 25.
      float percent = (float)(i * 100) / total;
      if (i % 100 == 0) {
        System.err.print(i + "(" + nf.format(percent) + "%)..");
      }
      int progress = Math.min((int)percent, 100);
      setProgress(progress);
    }
    System.err.println("\nCompleted!\n");
    

    Iterator<String> it = labels.keySet().iterator();
    while (it.hasNext())
    {
      String key = it.next();
      CitedReference r;
      // Only primary lines that match a loaded reference's raw line are written; merged lines
      // matching no loaded reference are skipped.
      if ((r = refMap.get(key)) != null)
      {
        TreeSet<String> labelSet = (TreeSet)labels.get(key);
        

        ArrayList<String> labelList = new ArrayList(labelSet);
        

        db.updateReferences(project, r, labelList);
        Iterator<String> itList = labelList.iterator();
        while (itList.hasNext())
        {
          String label = itList.next();
          if (outputArea != null) {
            outputArea.append(key + "#" + label + "\n");
          } else {
            System.err.println(key + "#" + label);
          }
        }
      }
    }
    } finally {
      // The connection is closed even if a comparison throws, but the summary dialogs run only
      // after normal completion.
      db.close();
    }
    
    long elapsed = System.currentTimeMillis() - t;
    StringBuilder message = new StringBuilder("");
    message.append("Refs Updated: ").append(updatedRefs).append(" out of ").append(total).append(".\n");
    // Fractional seconds are kept, so 2500 ms shows as 2.5 seconds.
    message.append("Time taken: ").append(elapsed / 1000.0f).append(" seconds.\n");
    // Math.max keeps the divisor at least 1 ms; 1000 references in 2000 ms give 500.0
    // references/second.
    message.append("Speed: ").append((float)(total * 1000L) / Math.max(elapsed, 1L)).append(" references/second.\n");
    

    JOptionPane.showMessageDialog(null, message.toString());
    if (updatedRefs > 0) {
      JOptionPane.showMessageDialog(null, "A total of " + updatedRefs + " references have been updated.\n" + "You have two options to proceed:\n" + "1. Use the Save Results button to save the content to a file\n" + "   citespace.alias to the project folder, and use the original " + "   data files along with the citespace.alias. The format of the " + "  citespace.alias: primary#secondary labels.\n" + "2. Export the updated data to a new set of data files and run\n" + "   CiteSpace on the exported data files.");
    } else {
      JOptionPane.showMessageDialog(null, "No merges were made.\n");
    }
    return null;
  }
  
  @Override
  public final Object doInBackground()
  {
    // Runs the whole merge, dialogs included, and returns null.
    return runTask();
  }
}
