/*
 * Loads a per-pid, per-year prevalence table from a CSV file, then runs the given SQL and folds
 * its rows into one WosRecord per PMID, all inside the constructor. Each row adds a
 * subject~predicate~object keyword and a CitationLink weighted by the prevalence of that row's pid
 * in that row's year, so the table must be read before the query loop. The finished records are
 * exposed through the public records list, which exportRecords can write out as text.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import javax.swing.JOptionPane;

/**
 * Builds one WosRecord per PMID from the query rows. Every predication row for a PMID adds a
 * keyword and a link to that PMID's record.
 */
public final class SemmedLoader
{
  private MysqlDatabase db;
  private ResultSet rs;
  public ArrayList records;
  private HashMap prevalence;
  /**
   * Every prevalence value read from the CSV is divided by this constant.
   */
  private float normalizer = 662132.0F;
  private HashMap papersByPmid;
  
  public SemmedLoader(String sql)
  {
    // Each line is pid,year,value, and repeated pid and year pairs add up. If the file cannot be
    // opened, the table stays empty and every link gets the default weight.
    File pred_pv_file = new File("D://temp//pid_year_prevalence.csv");
    this.prevalence = new HashMap();
    try (FileReader fileReader = new FileReader(pred_pv_file);
        BufferedReader bufferedReader = new BufferedReader(fileReader))
    {
      String line;
      while ((line = bufferedReader.readLine()) != null) {
          String[] s = line.split(",");
          String pid = s[0]; 
          String year = s[1];
          float fComputed = Float.parseFloat(s[2]) / this.normalizer;
          HashMap map_yr2pv;
          if (this.prevalence.containsKey(pid)) {
            map_yr2pv = (HashMap)this.prevalence.get(pid);
          } else {
            map_yr2pv = new HashMap();
          }
          if (map_yr2pv.containsKey(year)) {
            fComputed += ((Float)map_yr2pv.get(year)).floatValue();
          }
          map_yr2pv.put(year, Float.valueOf(fComputed));
          this.prevalence.put(pid, map_yr2pv);
        }
      
    } 
    catch (IOException e)
    {
      System.err.println("SemMed2WoS(182): " + e.getMessage());
    }
    this.db = new MysqlDatabase("semmedver24");
    this.rs = this.db.query(sql);
    this.records = new ArrayList();
    this.papersByPmid = new HashMap();
    // If the query fails, records keeps the empty list set above, because the final copy is never
    // reached.
    try
    {
      while (this.rs.next())
      {
        this.rs.getInt("sid");
        
        String pid = String.valueOf(this.rs.getInt("pid"));
        String pmid = this.rs.getString("pmid");
        String predicate = this.rs.getString("predicate");
        String s_name = this.rs.getString("s_name");
        String o_name = this.rs.getString("o_name");
        s_name = normalizeAuthor(s_name);
        o_name = normalizeAuthor(o_name);
        int year = this.rs.getInt("year");
        String subject_text = this.rs.getString("subject_text");
        String object_text = this.rs.getString("object_text");
        
        WosRecord record = null;
        // Only the first row for a PMID sets year, volume text, accession, the ROOT keyword and
        // the Unknown author; later rows only add keywords and links.
        if (this.papersByPmid.containsKey(pmid))
        {
          record = (WosRecord)this.papersByPmid.get(pmid);
        }
        else
        {
          record = new WosRecord();
          record.pubmedId = pmid;
          record.year = String.valueOf(year);
          
          record.volume = (subject_text + " " + predicate + " " + object_text);
          record.issue = ("Medline PMID " + pmid);
          record.setAccession("PMID:" + pmid);
          record.addKeyword("ROOT");
          record.addAuthor(new RecordAuthor("Unknown"));
        }
        record.addKeyword((s_name + "~" + predicate + "~" + o_name).replaceAll("\\s+", "_"));
          WosRecord base = record;
          
          // Once authorKeywords holds more than two entries, the first ROOT entry found is
          // removed, and only that one occurrence.
          if ((base.authorKeywords != null) && (base.authorKeywords.size() > 2))
          {
            int size = base.authorKeywords.size();
            for (int i = 0; i < size; i++)
              if (((String)base.authorKeywords.get(i)).equals("ROOT"))
              {
                base.authorKeywords.remove(i);
                
                break;
              }
          }
        
        // Default weight used when the pid, or its year, has no prevalence entry.
        float fComputed = 1.E-005F;
        
        HashMap map_yr2pv = new HashMap();
        if (this.prevalence.containsKey(pid))
        {
          map_yr2pv = (HashMap)this.prevalence.get(pid);
          if (map_yr2pv.containsKey(String.valueOf(year))) {
            fComputed = ((Float)map_yr2pv.get(String.valueOf(year))).floatValue();
          }
        }
        CitationLink link = new CitationLink(0, subject_text.toLowerCase(), object_text.toLowerCase(), fComputed);
        link.label = predicate;
        
        // Links are unique by sourceLabel and targetLabel. A repeated pair replaces the stored
        // link only when its weight is strictly higher, so ties keep the first predicate label.
        if (record.citationStats != null)
        {
          for (int i = 0; ; i++)
          {
            if (i >= record.citationStats.size())
            {
              record.citationStats.add(link);
              
              break;
            }
            CitationLink l2 = (CitationLink)record.citationStats.get(i);
            if ((l2.sourceLabel.equals(link.sourceLabel)) && 
              (l2.targetLabel.equals(link.targetLabel)))
            {
              if (link.weight > l2.weight)
                record.citationStats.set(i, link);
              break;
            }
          }
        }
        else
        {
          record.citationStats = new ArrayList();
          record.citationStats.add(link);
        }
        // Needed for new records; for existing ones it re-puts the same object.
        this.papersByPmid.put(pmid, record);
      }
      // List order follows HashMap iteration, not query order.
      this.records = new ArrayList(this.papersByPmid.values());
    }
    catch (SQLException e)
    {
      System.err.println("SemMed2WoS(118): " + e.getMessage());
    }
    this.db.close();
  }
  
  /**
   * Reverses comma-separated parts and joins them with spaces, e.g. "Acid, Folic" becomes "Folic
   * Acid"; names without a comma, or starting with one, come back unchanged.
   */
  public static String normalizeAuthor(String name)
  {
    if (name.indexOf(",") <= 0) {
      return name;
    }
    String[] tokens = name.split(",");
    StringBuilder sb = new StringBuilder();
    for (int i = tokens.length - 1; i >= 0; i--)
    {
      sb.append(tokens[i].trim());
      if (i > 0) {
        sb.append(" ");
      }
    }
    return sb.toString();
  }
  
  /**
   * Writes each record's WoS text on its own line to a file in the .citespace folder under the
   * user's home, named with the record count, then shows a dialog; write errors are only printed.
   */
  public static void exportRecords(ArrayList records)
  {
    String sSaveDir = System.getProperty("user.home") + File.separator + ".citespace";
    File textfile = new File(sSaveDir + File.separator + "download_semmed2wos_n" + records.size() + ".txt");
    try (FileWriter fileWriter = new FileWriter(textfile);
        BufferedWriter bufferedWriter = new BufferedWriter(fileWriter))
    {
      for (Iterator it = records.iterator(); it.hasNext();) {
        
        WosRecord entry = (WosRecord)it.next();
        bufferedWriter.write(entry.toWosText() + "\n");
      }
      bufferedWriter.flush();
      fileWriter.flush();
      
      bufferedWriter.close();
      fileWriter.close();
      JOptionPane.showMessageDialog(null, records.size() + 
        " records exported to " + textfile.getAbsolutePath() + ".\nUse CiteSpace to visualize it:\n\tdata source: WoS\n\tpathfinder: both slices and merged\n\tdisplay: link labels");
    }
    catch (IOException e)
    {
      System.err.println("SemMed2WoS(262): " + e.getMessage());
    }
  }
}
