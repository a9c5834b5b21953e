/*
 * Turns full-text files into record-formatted text files. A constructor supplies the input files
 * directly or through a file chooser. convertFiles then reads each file into the lines list with
 * ReportBuilder, and writeConvertedFile writes one WosRecord for each line longer than 50
 * characters into a "download_"-prefixed file beside the input. paragraphIndex is set only by the
 * constructors, so paragraph numbers keep rising across files and across repeated convertFiles
 * calls. The result is a newline-joined list of written file names and error messages.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.util.ArrayList;

import javax.swing.JFileChooser;

public final class FulltextConverter {
  
  private String inputDirectory;
  private File[] inputFiles;
  private ArrayList lines;
  private String outputPath;
  private boolean xmlInput;
  private boolean dedupe;
  
  private int paragraphIndex;
  
  public FulltextConverter(){
    inputDirectory = System.getProperty("user.home")+File.separator+".citespace";
    xmlInput = false;
    dedupe = false;
    paragraphIndex = 0;
    chooseFiles();
  }
  
  public FulltextConverter( File[] files, boolean run_dedupe ){
    inputFiles = files;
    xmlInput = false;
    dedupe = run_dedupe;
    paragraphIndex = 0;
    // The start directory is taken from the first file's parent only when that file exists;
    // otherwise inputDirectory stays null.
    if ( inputFiles != null && inputFiles.length > 0 ){
      if ( inputFiles[0].exists() ){
        inputDirectory = inputFiles[0].getParent();
      }
    }
  }
  
  public FulltextConverter( String dir, boolean run_xml, boolean run_dedupe ){
    inputDirectory = dir;
    xmlInput = run_xml;
    dedupe = run_dedupe;
    paragraphIndex = 0;
    chooseFiles();
  }

  private void chooseFiles(){
    JFileChooser chooser = new JFileChooser( inputDirectory );
    if ( xmlInput ){
      chooser.setDialogTitle("Select Fulltext Files (.xml) As Input");
      
    } else {
      chooser.setDialogTitle("Select Fulltext Files (.txt) As Input");
    }
    chooser.setFileSelectionMode( JFileChooser.FILES_ONLY );
    chooser.setMultiSelectionEnabled( true );
    int returnVal = chooser.showOpenDialog( null );
    // Cancelling the dialog leaves inputFiles null, and convertFiles then reports the input as
    // invalid.
    if ( returnVal == JFileChooser.APPROVE_OPTION ){
      inputFiles = chooser.getSelectedFiles();
    }
  }
  
  public final String convertFiles(){
    if ( inputFiles == null ) return "Invalid input files.";
    
    StringBuilder sb = new StringBuilder();
    if ( xmlInput ){
      for ( File file : inputFiles ){
        lines = ReportBuilder.readParagraphs( file, dedupe );
        // The pattern is a regex anchored at the end, so only a trailing ".xml" is replaced. For example,
        // "a.xml" becomes "a.txt".
        outputPath = file.getParent() + File.separator + "download_" + file.getName().replaceAll("\\.xml$", ".txt");
        String path = writeConvertedFile( outputPath );
        if ( sb.length() > 0 ){
          sb.append( "\n" );
        }
        sb.append( path );
      }
    } else {
      for ( File file : inputFiles ){
        // Names starting with "download" are skipped so that earlier outputs are not converted
        // again; the XML branch has no such check.
        if ( file.getName().startsWith("download") ) continue;
        lines = ReportBuilder.readSentences( file, dedupe );
        outputPath = file.getParent() + File.separator + "download_" + file.getName();
        String path = writeConvertedFile( outputPath );
        if ( sb.length() > 0 ){
          sb.append( "\n" );
        }
        sb.append( path );
      }
    }
    return sb.toString();
  }

  private String writeConvertedFile( String path ){
    File file = new File( path );
    try ( FileOutputStream fos = new FileOutputStream( file );
          BufferedWriter writer = new BufferedWriter( new OutputStreamWriter( fos, "UTF8" ) ) ) {
      int n = lines.size();
      int start = 2000;
      int end = 2020;
      for ( int j=0; j<n; j++ ){
        String line = (String)lines.get(j);
        // Runs of whitespace collapse to single spaces before the length test, so a line padded
        // with many spaces can fall to 50 characters or fewer and be skipped.
        line = line.replaceAll( "[\\s\\t]+", " " );
        if ( line.length() > 50 ){
          WosRecord r = new WosRecord();
          r.setAccession("PARAGRAPH:"+paragraphIndex);
          // Splitting drops trailing empty strings, so a line made only of '.', '?' and '!' gives
          // an empty array and writes no record.
          String[] sentences = line.split("[\\.\\?\\!]");
          if ( sentences.length > 0 ){
            r.volume = sentences[0];
            r.setDoi(line);
            r.issue = "FULLTEXT";
            r.setTimesCited("1");
            // spread the paragraphs evenly over the year range
            int h = n > 1 ? j*(end-start)/(n-1) : 0;
            // The arithmetic is integer and counts all n lines, short ones included: with n = 5
            // and j = 2, h = 2*20/4 = 10, so the year is 2010; a file with a single line gets
            // 2000.
            r.year = String.valueOf(start+h);
            r.doi2 = String.valueOf(paragraphIndex);
            r.addAuthor(new RecordAuthor("Unknown"));
            writer.write( r.toWosText() + "\n" );
            paragraphIndex++;
          }
        }
      }
      writer.flush();
      fos.flush();
      writer.close();
      fos.close();
      System.err.println("Fulltext2WOS(161): Range: 2000-2020");
      return file.getName();
    } catch( IOException e ){
      return "Error encountered: " + e.getMessage();
    }
  }
  
  
}
