/*
 * Converts a PILOT export file into the tagged record format of IsiRecord and shows a log window.
 * The constructor asks for the input file, names the output download2004.txt in the same folder
 * and runs convertFile twice. Pass 1 only scans records to fill authorYears with the earliest year
 * of each keyword and to widen minYear and maxYear, and pass 2 converts each record and writes it
 * out. Pass 1 must run first, because the references written in pass 2 take their years from
 * authorYears. Both passes open the output file for writing, so pass 1 leaves it empty and pass 2
 * writes the final content.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Map;
import java.util.TreeMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * Convert pilot download file to WOS format.
 */
public final class PilotToWosConverter extends JFrame {

   private JTextArea logArea = new JTextArea(20, 40);
   /**
    * Maps each trimmed keyword to the earliest year string seen for it, and keeps its contents
    * across both passes.
    */
   private Map authorYears = new TreeMap();
   /**
    * Each pass-1 year lowers minYear or raises maxYear, so a single record dated 1989 logs the
    * range [1989, 1989], while a file with no parsed year logs [2004, 0].
    */
   private int minYear = 2004, maxYear = 0;

   public PilotToWosConverter() {
      super("PILOT to WOS Converter");

      String fileseparator = File.separator;

      JFileChooser fileChooser = new JFileChooser(
              "C:"
              + fileseparator + "Documents and Settings"
              + fileseparator + "jdoe"
              + fileseparator + "projects"
              + fileseparator + "NCPTSD"
              + fileseparator + "Exported PILOTS"
              + fileseparator + "testData.txt");

      fileChooser.setFileSelectionMode(JFileChooser.FILES_ONLY);
      int status = fileChooser.showOpenDialog(this);
      if (status == JFileChooser.CANCEL_OPTION) {
         JOptionPane.showMessageDialog(this, "File selection is canceled!");
         dispose();
      } else {
         File pilotFile = fileChooser.getSelectedFile();
         String pilotFilePath = pilotFile.getAbsolutePath();
         // Cutting the file name off the absolute path leaves the folder with its trailing
         // separator, which is where the output file is created.
         String path = pilotFilePath.substring(0, pilotFilePath.lastIndexOf(pilotFile.getName()));
         File pmhFile = new File(path + "download2004.txt");

         logArea.append("Input File:\t" + pilotFile.getAbsolutePath() + "\n");
         logArea.append("Output File:\t" + path + "download2004.txt");

         convertFile(pilotFile, pmhFile, true);
         convertFile(pilotFile, pmhFile, false);

      }
      logArea.append("\nRange:\t[" + minYear + ", " + maxYear + "]");
      getContentPane().add(new JScrollPane(logArea));
      setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
      setSize(700, 200);
      setVisible(true);
   }

   private void convertFile(final File pilotFile, final File pmhFile, final boolean pre) {
      FileReader fileReader = null;
      FileWriter fileWriter = null;
      try {
         fileReader = new FileReader(pilotFile);
         BufferedReader bufReader = new BufferedReader(fileReader);
         fileWriter = new FileWriter(pmhFile);
         BufferedWriter bufWriter = new BufferedWriter(fileWriter);

         StringBuffer record = new StringBuffer();
         int recordCount = 0;

         String line;
         while ((line = bufReader.readLine()) != null) {
            // A "<Default>" line starts a record, and lines are concatenated with no separator.
            // The buffered record is processed when the next "<Default>" arrives or the input ends. The length check
            // skips the initial empty buffer.
            if (line.startsWith("<Workform Definition>")) {
               continue;
            } else if (line.startsWith("<Default>")) {
               if (record.length() > 1) {
                  handleRecord(record.toString(), pre, bufWriter);
                  recordCount++;
               }

               record = new StringBuffer();
               record.append(line);
            } else {
               record.append(line);
            }
         }
         // The last record has no following "<Default>" line, so it is handled here after the
         // loop.
         if (record.length() > 1) {
            handleRecord(record.toString(), pre, bufWriter);
            recordCount++;
         }
         logArea.append("\nPass " + (pre ? 1 : 2) + " converted " + recordCount + " records.");

         bufReader.close();
         fileReader.close();
         bufWriter.flush();
         fileWriter.flush();
         bufWriter.close();
         fileWriter.close();
      } catch (IOException ioe) {
         // I/O errors end the pass with a logged message
         logArea.append("\nPass " + (pre ? 1 : 2) + " failed: " + ioe.getMessage());
      } finally {
         try {
            if (fileReader != null) {
               fileReader.close();
            }
         } catch (IOException e) {
         }
         try {
            if (fileWriter != null) {
               fileWriter.close();
            }
         } catch (IOException e) {
         }
      }
   }

   /** Pass 1 notes the years of a buffered record, and pass 2 writes it converted. */
   private void handleRecord(final String buffer, final boolean pre, final BufferedWriter bufWriter) throws IOException {
      if (pre) {
         recordYears(buffer);
      } else {
         IsiRecord item = convertRecord(buffer);
         bufWriter.write(item.toString() + "\n");
      }
   }

   /**
    * Each record is a run of '@'-separated fields: field 22 holds the date, whose first digit run
    * is taken as the year, and field 46 holds '/'-separated keywords. A record with no digits in
    * field 22 is skipped and leaves authorYears and the range untouched.
    */
   private void recordYears(final String buffer) {
      Pattern pattern_line = Pattern.compile("@");
      Pattern pattern_keywords = Pattern.compile("/");

      // Reading index 46 needs at least 47 fields; a shorter record throws
      // ArrayIndexOutOfBoundsException, which convertFile does not catch.
      String[] lines = pattern_line.split(buffer);

      String year="";
      Matcher m = Pattern.compile("(\\d+)").matcher(lines[22]);
      if (m.find()) {
         year = m.group(1);
      } else {
         System.err.println("Parser encountered an error at field 21 (Date of Copyright).");
         return;
      }

      String[] keywords = pattern_keywords.split(lines[46]);
      int lineno = Integer.parseInt(year);
      if (lineno < minYear) {
         minYear = lineno;
      }
      if (lineno > maxYear) {
         maxYear = lineno;
      }
      for (int i = 0; i < keywords.length; i++) {
            String key = keywords[i].trim();
            // Only an earlier year replaces a stored one, so after pass 1 each keyword maps to the
            // first year it appears in anywhere in the file.
            if (authorYears.containsKey(key)) {
               int previous = Integer.parseInt((String) authorYears.get(key));
               if (previous > Integer.parseInt(year)) {
                  authorYears.put(key, year);
               }
            } else {
               authorYears.put(key, year);
            }
         } // for
   }

   private IsiRecord convertRecord(final String buffer) {

      IsiRecord isi = new IsiRecord();
      Pattern pattern_line = Pattern.compile("@");
      Pattern pattern_author = Pattern.compile("//");
      Pattern pattern_keywords = Pattern.compile("/");

      String[] lines = pattern_line.split(buffer);
      String author = "";
      String title = "";
      String source = "";
      String year = "";
      String volume = "";
      String issue = "";
      String pages = "";
      String abstractText = "";
      StringBuffer eps = new StringBuffer();

      // Only the first author is kept, cut to last name plus initials: "Smith, John Allen" has its
      // comma at 5, the rest " John Allen" splits into "", "John" and "Allen", and the loop starts
      // at 1 to skip the empty piece, giving "Smith, JA".
      String[] authors = pattern_author.split(lines[2]);
      int seperator = authors[0].indexOf(",");

      if (seperator > 0) {
         String last = authors[0].substring(0, seperator);
         String[] nickNames = authors[0].trim().substring(seperator + 1).split("\\s");
         author = last + ", ";
         for (int i = 1; i < nickNames.length; i++) {
            if (nickNames[i].length() > 0) {
               author += nickNames[i].charAt(0);
            }
         }
      } else {
         author = authors[0];
      }

      title = lines[5];
      source = lines[11];

      // Without digits the year stays empty, which also stops the keyword loop below and leaves
      // the PY line empty.
      Matcher m = Pattern.compile("(\\d+)").matcher(lines[22]);
      if (m.find()) {
         year = m.group(1);
      } else {
         System.err.println("Parser encountered an error at field 21 (Date of Copyright).");
      }

      volume = lines[23];
      issue = lines[25];
      pages = lines[26];
      abstractText = lines[44];
      String[] keywords = pattern_keywords.split(lines[46]);
      // Pass 1 has already stored each keyword's earliest year, so the else branch normally
      // supplies it; previousYear carries over from one keyword to the next instead of resetting.
      String previousYear = year;
      // A record without a year gives no keyword references.
      for (int i = 0; i < keywords.length && !year.isEmpty(); i++) {
         String key = keywords[i].trim();
         if (authorYears.containsKey(key)) {
            int previous = Integer.parseInt((String) authorYears.get(key));
            if (previous > Integer.parseInt(year)) {
               authorYears.put(key, year);
            } else {
               previousYear = (String) authorYears.get(key);
            }
         } else {
            authorYears.put(key, year);
         }
         // Each keyword becomes a pseudo-citation line, so keyword "Stress" stored with 1989 gives
         // "   @PUBMEDMHStress, 1989, Stress, V0, P0".
         eps.append("   @PUBMEDMH" + key + ", " + previousYear + ", " + key + ", V0, P0\n");
      }

      isi.author = author;
      isi.title = title;
      isi.source = source;
      isi.year = year;
      isi.volume = volume;
      isi.pages = pages;
      isi.abstractText = abstractText;
      isi.issue = issue;

      String references = eps.toString();
      // All keyword lines and the record's own short citation are packed into one reference
      // string, so toString prints them as a single CR entry spread over continuation lines.
      isi.addReference(references.trim() + "\n   " + isi.getShortCitation());

      return isi;
   }
}
