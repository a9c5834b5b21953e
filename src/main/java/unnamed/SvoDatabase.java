/*
 * Wraps one JDBC connection to a MySQL server whose host and credentials come from MySqlLogin,
 * switching to the database named at construction. getContexts reads rows from a contexts table
 * into CitationRecord objects, each with an HTML sentence, a citer#journal#0 key and one
 * SvoTriple. writeUniqueSvoFile groups such records by that key and writes one line per key. Every
 * query goes through the single statement field, which each query replaces.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.JOptionPane;

public final class SvoDatabase {
  /**
   * Stays null if the saved config cannot be loaded or the connection test fails, so queries need
   * a successful connect first.
   */
  private Connection connection;
  private Statement statement;
  private String databaseName;

  public SvoDatabase(String databaseName) {
    this.databaseName = databaseName;
    connect();
  }

  public final void connect() {
    MySqlLogin login = new MySqlLogin();
    if (login.loadConfig()) {
      if (!login.testConnection())
        return;
      String host = login.host;
      String user = login.user;
      String password = login.password;
      // No database is named in the URL; the use statement below selects it after connecting.
      String url = "jdbc:mysql://" + host + "/?allowMultiQueries=true";
      try {
        connection = DriverManager.getConnection(url, user, password);
        this.statement = this.connection.createStatement();
        this.statement.executeUpdate("use " + this.databaseName);
        return;
      } catch (Exception e) {
        JOptionPane.showMessageDialog(null,
          "Unable to connect to mysql@localhost. Make sure your MySQL server is on and try again.");
        return;
      }
    }
  }

  /**
   * Closing the previous statement also closes any ResultSet it produced, so a caller must finish
   * reading one result before the next query; null is returned when the query fails.
   */
  private synchronized ResultSet executeQuery(String query) {
    ResultSet rs = null;
    try {
      if (this.statement != null)
        this.statement.close();
      this.statement = this.connection.createStatement();
      rs = this.statement.executeQuery(query);
    } catch (SQLException e) {
      System.err.println("svoIO(98): " + e.getMessage());
      System.err.println("svoIO(99): Query: " + query);
    }
    return rs;
  }

  public final void close() {
    try {
      this.statement.close();
      this.connection.close();
    } catch (SQLException e) {
      System.err.println("svoIO(131): " + e.getMessage());
    } catch (Exception e) {
      System.err.println("svoIO(133): " + e.getMessage());
    }
  }

  public final ArrayList getContexts(int topN, String condition, ContextQuery settings) {
    try {
      ArrayList<CitationRecord> contexts = new ArrayList();

      // A topN of zero or below adds no limit clause, so all matching rows come back.
      String limitClause = "";
      if (topN > 0)
        limitClause = "limit " + topN;
      String filterClause = settings.toWhereClause();
      if (!filterClause.equals(""))
        filterClause = "and " + filterClause + " ";
      // condition is appended directly after the table name with no space, e.g. "_x" reads from
      // contexts_x; rows whose subject is the text 'NULL' are skipped.
      String query = "SELECT id, citer, citer_doi, citer_title, citer_section_title, size_of_patch, cited_ref, offset, subject, predicate, object, context FROM contexts" + condition + " where subject != 'NULL' " + filterClause + limitClause;
      ResultSet rs = executeQuery(query);
      // A failed query yields an empty list, while an SQLException during reading yields null.
      if (rs == null)
        return contexts;

      String references = "";
      while (rs.next()) {
        int id = rs.getInt("id");

        String citingTitle = rs.getString("citer");
        String journal = rs.getString("citer_title");
        String doi = rs.getString("citer_doi");
        String section = rs.getString("citer_section_title");

        float offset = rs.getFloat("offset");

        int sizeOfPatch = rs.getInt("size_of_patch");
        // Only rows with a positive size_of_patch get a reference list: cited_ref "A;B" becomes a
        // circle-bulleted list with items A and B. Other rows reset references, so no list carries
        // over from the previous row.
        if (sizeOfPatch > 0) {
          String tmp = rs.getString("cited_ref");
          String[] refs = tmp.split(";");

          String html = "<ul style=\"list-style-type:circle\">";
          for (String ref : refs)
            html = html + "<li>" + ref + "</li>";
          references = html + "</ul>";
        } else {
          references = "";
        }

        String context = "<h3>SECTION: " + section + "</h3><i>" + rs.getString("context") + "</i>";

        String s = rs.getString("subject");
        String p = rs.getString("predicate");
        String o = rs.getString("object");

        CitationRecord cc = new CitationRecord();
        cc.doi = doi;
        if (references.length() > 0) {
          context = context + "<span style=\"background-color:#E0F8F1\">" + references + "</span>";
        }
        cc.sentence = context;
        // The key has the form citer#journal#0, the same key writeUniqueSvoFile groups by.
        cc.sourceAndTitle = (citingTitle + "#" + journal + "#" + 0);
        SvoTriple svo = new SvoTriple(s, p, o);
        ArrayList<SvoTriple> svos = new ArrayList();
        svos.add(svo);
        cc.contexts = svos;
        contexts.add(cc);
      }
      return contexts;
    } catch (SQLException e) {
      System.err.println("svoIO(182): " + e.getMessage());
    }
    return null;
  }

  /**
   * Writes download_unique_svo.txt in outputDir, replacing any existing file; each line is
   * key@svo1,svo2 for one distinct key, and SVO strings that render as empty are dropped.
   */
  public static void writeUniqueSvoFile(ArrayList cc, String outputDir) {
    try {
      String separator = " ~ ";
      File file = new File(outputDir + File.separator + "download_unique_svo.txt");
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);

      // source#title#0 -> all SVO strings found for that source
      HashMap<String, ArrayList<String>> unique = new HashMap();
      for (CitationRecord c : (ArrayList<CitationRecord>) cc) {
        String sourceTitle = c.sourceAndTitle;
        ArrayList<String> svo = new ArrayList();
        if (unique.containsKey(sourceTitle)) {
          // Records sharing a key append to the same list, so their SVO strings merge into one
          // line; repeated SVO text is kept, not removed.
          svo = (ArrayList)unique.get(sourceTitle);
        }
        for (SvoTriple context : (ArrayList<SvoTriple>) c.contexts) {
          String contextStr = context.toText(separator);
          if (contextStr.length() > 0) {
            svo.add(contextStr);
          }
        }
        unique.put(sourceTitle, svo);
      }
      // Line order follows HashMap iteration, not the input order.
      for (String sourceTitle : unique.keySet()) {
        ArrayList<String> svo = (ArrayList)unique.get(sourceTitle);
        int size = svo.size();
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < size; i++) {
          sb.append(svo.get(i));
          if (i < size - 1) {
            sb.append(",");
          }
        }
        bw.write(sourceTitle + "@" + sb.toString() + "\n");
      }
      bw.flush();
      fw.flush();
      bw.close();
      fw.close();
      System.err.println("svoIO(237): Completed.");
    } catch (IOException e) {
      e.printStackTrace();
    }
  }
}
