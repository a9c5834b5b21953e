/*
 * Joins per-source network summary CSV files with one structural metrics CSV into merged.csv.
 * loadFiles must run first: it asks the user for files and fills sorted maps with metrics rows
 * keyed by fields 25 to 29, and with network rows grouped by a five-field value with one entry per
 * source. writeMerged then walks the metrics rows in key order and puts five network fields per
 * source (blank when missing) before each line. I/O failures are logged and shown in dialogs
 * instead of thrown.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JFileChooser;
import javax.swing.JOptionPane;

public class CsvMerger {
    /**
     * The outer key is fields 6, 7, 9, 10 and 11 of a network line joined by commas. The inner map
     * holds, for each source name, fields 0 to 4 of the last such line from that source.
     */
    private Map<String, Map<String, String>> networkRows;
    /**
     * Whole metrics lines keyed by fields 25 to 29 joined with commas; a later line with the same
     * key replaces the earlier one.
     */
    private Map<String, String> structuralRows;
    /**
     * Sorted source names taken from file names, excluding "metrics"; their order fixes the column
     * order in writeMerged.
     */
    private Set<String> sourceNames;
    private int sourceCount;
    private String currentSource;
    private String directory;
    /**
     * The metrics file's first line, set only when a file's first field is "Year"; writeMerged
     * appends it after the per-source headings.
     */
    private String header;
    
    //Constructor
    public CsvMerger(String folder){
        // Folder where the chooser opens and merged.csv is written.
        directory = folder;
    }
    
    /**Loads csv files from a chosen directory, including network summary results
     * and structural metrics.
     * 
     * @return false if file selection is cancelled or a file cannot be read, and true otherwise.
     */
    public final boolean loadFiles() {
        // Select files to merge
        JFileChooser fc = new JFileChooser(directory);
        //filtering the csv files only
        javax.swing.filechooser.FileFilter filter = new SuffixFileFilter(".csv", "Comma Seperated Values", true);
        fc.setFileFilter(filter);
        
        fc.setDialogTitle("Select network_summary_*.csv files and the structural_changes_metrics.csv file to merge");    
        fc.setFileSelectionMode(JFileChooser.FILES_ONLY);
        fc.setMultiSelectionEnabled(true);
        int returnVal = fc.showOpenDialog(null);
        if (returnVal == JFileChooser.CANCEL_OPTION) {
            JOptionPane.showMessageDialog(null, "File selection is canceled!");
            return false;
        }        
        
        File[] files = fc.getSelectedFiles();
        //sorted by key
        networkRows = new TreeMap();
        structuralRows = new TreeMap();
        sourceNames = new TreeSet();
        
        for(File file : files){
            FileReader reader = null;
            BufferedReader buffReader = null;
            //get source name from the file name
            String fileName = file.getName();   
            // The source is the text between the last underscore and ".csv". For example,
            // "network_summary_A.csv" gives "A", and "structural_changes_metrics.csv" gives
            // "metrics", which is not added as a source.
            int index = fileName.lastIndexOf("_");         
            currentSource = fileName.substring(index + 1, fileName.lastIndexOf(".csv")); 
            System.err.println("CSV(87): " + currentSource);
            if (!currentSource.equals("metrics"))
                sourceNames.add(currentSource);

            try {
                reader = new FileReader(file);
                buffReader = new BufferedReader(reader);


                //read the first line
                String line = buffReader.readLine();
                if(line != null){
                    String[] values = line.split(",");
                    //if first line is the heading
                    if(values[0].equals("Year")) {
                        //keep the attribute heading
                        header = line;
                        
                        //read the structural attribute values
                        while((line = buffReader.readLine()) != null){
                            // Rows need at least 30 fields. A short row throws
                            // ArrayIndexOutOfBoundsException.
                            values = line.split(",", -1);
                            //key from columns 25 to 29
                            String key = "";
                            // Example: fields 25 to 29 of "a", "b", "c", "d" and "e" give the key
                            // "a,b,c,d,e".
                            for(int i=25; i<29; i++)
                                key += values[i] + ",";
                            key += values[29];
                            
                            // Drops a space after any comma, so "x, y" becomes "x,y".
                            key = key.replaceAll(", ",",");                                                        
                            structuralRows.put(key, line);
                        }
                    }
                    else{
                        //the first line is skipped
                        while((line = buffReader.readLine()) != null) {
                            // This split drops trailing empty fields, so a line needs a non-empty
                            // field at index 11 or beyond, or values[11] throws.
                            values = line.split(",");
                            String key = values[0] + "," + values[1] +
                                    "," + values[2] + "," + values[3] +
                                    "," + values[4];
                            String value = values[6] +
                                    "," + values[7] + "," + values[9] +
                                    "," + values[10] + "," + values[11];
                            
                            // Reuses the existing per-source map for this value, so lines from
                            // different sources with equal fields 6 to 11 end up together.
                            Map<String,String> map = new TreeMap();
                            if(networkRows.containsKey(value)){
                                map = networkRows.get(value);                    
                            } 
                            
                            map.put(currentSource, key);
                            networkRows.put(value, map);
                        }
                    }
                }            

            buffReader.close(); 
            reader.close();         
            } 
            catch (FileNotFoundException ex) {
                Logger.getLogger(CsvMerger.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Could not open " + file.getAbsolutePath() + ".");
                // Returning here leaves the maps holding whatever earlier files already added.
                return false;
            } 
            catch (IOException ex) {
                Logger.getLogger(CsvMerger.class.getName()).log(Level.SEVERE, null, ex);
                JOptionPane.showMessageDialog(null, "Could not read " + file.getAbsolutePath() + ".");
                return false;
            }
            finally {
                try {
                    if (buffReader != null)
                        buffReader.close(); 
                    if (reader != null)
                        reader.close(); 
                } catch (IOException ex) {
                    Logger.getLogger(CsvMerger.class.getName()).log(Level.SEVERE, null, ex);
                }
            }
        }
        return true;
    }
    
    
    /**Writes the merged csv file.
     */
    public final void writeMerged() {
        FileWriter writer = null;
        try{
            // Any existing merged.csv in the folder is overwritten.
            File mergedFile = new File(directory + File.separator + "merged.csv");
            writer = new FileWriter(mergedFile);
            BufferedWriter buffWriter = new BufferedWriter(writer);
            
            sourceCount = sourceNames.size();
            String[] sources = new String[sourceCount];
            int i =0;
            // Copies the sorted set into an array so the heading and every row list the sources in
            // the same order.
            for(String sourceName : sourceNames)
                sources[i++] = sourceName;
            
            Iterator<String> iterator = structuralRows.keySet().iterator();
            //writing the merged file: joining the tables from network and structural gamut
            StringBuilder freq = new StringBuilder();
            //heading
            freq.append("Author, Year, Source, Vol, Page,");
            for(String source : sources) {
                freq.append("Freq").append(source).append(",")
                        .append("Burst").append(source).append(",")
                        .append("Centrality").append(source).append(",")
                        .append("Sigma").append(source).append(",")
                        .append("PageRank").append(source).append(",");
            }
            // The metrics heading comes last, matching each row, where the whole metrics line
            // follows the network columns.
            freq.append(header);
            freq.append("\n");
            buffWriter.write(freq.toString());
            
            //each row
            while(iterator.hasNext()){
                String key = iterator.next();
                String row = structuralRows.get(key);
                // The join matches the metrics key against the network grouping value, so a row
                // gets network data only when its fields 25 to 29 equal fields 6, 7, 9, 10 and 11
                // of some network line.
                if(networkRows.containsKey(key)){
                    Map<String, String> rowMap = networkRows.get(key);
                    StringBuilder freqOne = new StringBuilder();
                    for(String source : sources){
                        if(rowMap.containsKey(source))
                          freqOne.append(rowMap.get(source)).append(",");
                        else 
                          freqOne.append(",,,,,");
                    }
                    String mergeRow = key + "," + freqOne.toString() + row;
                    buffWriter.write(mergeRow + "\n");
                }
                else{
                    // Metrics rows without any network match are still written with every source
                    // column empty, while network groups that match no metrics row are never
                    // written.
                    StringBuilder freqOne = new StringBuilder();
                    for(int j=0; j<sources.length; j++){
                        freqOne.append(",,,,,");
                    }
                    String mergeRow = key + "," + freqOne.toString() + row;
                    buffWriter.write(mergeRow + "\n");
                }
            }
            
            buffWriter.flush();
            writer.flush();
            buffWriter.close();
            writer.close();
            JOptionPane.showMessageDialog(null, "Selected CSV files are successfully merged as " + mergedFile.getAbsolutePath() + ".");
        } 
        catch (IOException ex) {
            Logger.getLogger(CsvMerger.class.getName()).log(Level.SEVERE, null, ex);
            JOptionPane.showMessageDialog(null, "Could not write merged.csv: " + ex.getMessage());
        }
        finally{
            try {
                if (writer != null)
                    writer.close();
            } 
            catch (IOException ex) {
                Logger.getLogger(CsvMerger.class.getName()).log(Level.SEVERE, null, ex);
            }
        }
    }
}
