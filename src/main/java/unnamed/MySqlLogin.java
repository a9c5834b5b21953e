/*
 * Reads MySQL connection settings from a tab-separated mysql.ini under the user's home directory
 * and builds a JDBC URL from them. If the file is missing or unreadable, it prompts for the
 * settings and writes the file. loadConfig must run before testConnection, because jdbcUrl is set
 * only when a file loads. The host, user, password and timezone fields are shared by the reader,
 * the prompt, the connection test and toString.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.DriverManager;

import javax.swing.JOptionPane;

public final class MySqlLogin
{
  public String host;
  public String user;
  public String password;
  /**
   * Used when the file has no timezone line; the file that saveCredentials writes never has one.
   */
  String timezone = "UTC";
  private String jdbcUrl;
  
  public final boolean loadConfig()
  {
    boolean isLoaded = false;
    
    File file = new File(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "mysql.ini");
    try
    {
      if (file.exists())
      {
        FileReader fr = new FileReader(file);
        BufferedReader br = new BufferedReader(fr);
        String line;
        try {
        while ((line = br.readLine()) != null)
        {
          // The pattern matches a single tab, whitespace or '+' character, so "host\tlocalhost"
          // gives [host, localhost]. Consecutive separators yield empty tokens, so elements[1]
          // holds the value only when one separator precedes it.
          String[] elements = line.split("[\t\\s+]");
          if (elements[0].equals("host"))
          {
            host = elements.length > 1 ? elements[1] : "";
          }
          else if (elements[0].equals("user"))
          {
            user = elements.length > 1 ? elements[1] : "";
          }
          else if (elements[0].equals("pass"))
          {
            // The password is everything after the first delimiter; a line "pass\t" gives an
            // empty password.
            String[] parts = line.split("[\t\\s+]", 2);
            if (parts.length == 2) {
              password = parts[1];
            } else {
              password = "";
            }
          }
          else if (elements[0].equals("timezone"))
          {
            // The timezone is taken only when the line splits into exactly two tokens; otherwise
            // it reverts to UTC.
            if (elements.length == 2) {
              timezone = elements[1];
            } else {
              timezone = "UTC";
            }
          }
        }
        } finally {
          br.close();
        }
        // The URL names no database and uses whatever host was read; host stays null if the file
        // had no host line.
        jdbcUrl = ("jdbc:mysql://" + host + "/?allowMultiQueries=true&serverTimezone=" + timezone);
        // The file's existence alone marks the settings as loaded, even if some keys were absent.
        isLoaded = true;
      }
    }
    catch (FileNotFoundException e) {}catch (IOException e) {}
    if (!isLoaded)
    {
      JOptionPane.showMessageDialog(null, "CiteSpace will ask you some information about your MySQL login. The information will be saved in \n" + System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "mysql.ini in a tab separated form as follows:\n" + "host   localhost\n" + "user   [your MySQL user name]\n" + "pass   [your MySQL password]\n" + "We just need to go through this process once.");
      

      // loadConfig still returns false after this prompt, and jdbcUrl remains unset until the next
      // call reads the new file.
      saveCredentials();
    }
    return isLoaded;
  }
  
  /**
   * Writes host, user and pass lines in the same tab-separated form that loadConfig parses.
   */
  private void saveCredentials()
  {
    host = JOptionPane.showInputDialog(null, "host:", "localhost");
    user = JOptionPane.showInputDialog(null, "user:", "myusername");
    password = JOptionPane.showInputDialog(null, "pass:", "mypassword");
    
    File file = new File(System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "mysql.ini");
    try
    {
      FileWriter fw = new FileWriter(file);
      BufferedWriter bw = new BufferedWriter(fw);
      bw.write("host\t" + host + "\n");
      bw.write("user\t" + user + "\n");
      bw.write("pass\t" + password + "\n");
      

      bw.flush();
      fw.flush();
      
      bw.close();
      fw.close();
    }
    catch (IOException e)
    {
      JOptionPane.showMessageDialog(null, "Errors encountered: " + e.getMessage());
    }
  }
  
  /**
   * Opens a connection and closes it at once, so success means only that the server accepted these
   * credentials.
   */
  public final boolean testConnection()
  {
    boolean isCommitted = false;
    try
    {
      DriverManager.getConnection(jdbcUrl, user, password).close();
      

      isCommitted = true;
    }
    catch (Exception e)
    {
      System.err.println("MySQLini(159): " + e.getMessage());
      if (AppSettings.debugLogging) {
        System.err.println("MySQLini(161): " + e.getMessage());
      }
      Object[] options = { "Update my login credentials", "Skip MySQL for now" };
      

      int n = JOptionPane.showOptionDialog(null, "A problem encountered when attempting to connect your MySQL at localhost.\n1. Make sure your MySQL server is on.\n2. Make sure the following username and password in " + System.getProperty("user.home") + File.separator + ".citespace" + File.separator + "mysql.ini are correct.\n" + "host: " + host + "\n" + "user: " + user + "\n" + "pass: " + password, "Check the Connection to MySQL@localhost", 0, 3, null, options, options[1]);
      

      // Any answer but the first option returns false, including a closed dialog, which returns
      // -1.
      if (n != 0) {
        return false;
      }
      // The new credentials reach jdbcUrl only through a later loadConfig, and this call still
      // returns false.
      saveCredentials();
    }
    return isCommitted;
  }
  
  @Override
  public final String toString()
  {
    return "host: " + host + "\n" + "user: " + user + "\n" + "pass: " + password + "\n" + "database: " + jdbcUrl;
  }
}
