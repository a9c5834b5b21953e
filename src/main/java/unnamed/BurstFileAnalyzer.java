/*
 * Reads a whitespace-separated count file into per-id arrays indexed by time step, then runs one
 * BurstDetector over each id and writes qualifying bursts as tab-separated lines. The constructor
 * does all parsing and builds the detector from the per-step document totals. writeBursts must
 * therefore follow construction, and it reuses that single detector for every id.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;

public final class BurstFileAnalyzer {
    private String inputPath;
    private String outputPath;
    /**
     * Maps each word id, boxed as Integer, to its counts per time step; after construction each
     * array has length maxTime + 1, matching documentFrequencies.
     */
    private HashMap frequenciesById;
    private HashMap idByName;
    /**
     * the earliest start time given in the comment lines
     */
    private int timeOrigin;
    /**
     * the last time step given in the comment lines
     */
    private int maxTime;
    /**
     * the total amount of documents for each time step
     */
    private int[] documentFrequencies;
    
    private BurstDetector detector;
    
    /**
     * Create detector beforehand
     * @param inputPath
     * @param outputPath
     * @param stateCount
     * @param gamma
     * @param scalingBase
     */
    public BurstFileAnalyzer(String inputPath, String outputPath, int stateCount, float gamma, float scalingBase) {
        // read file
        this.inputPath = inputPath;
        this.outputPath = outputPath;
        
        File inputFile = new File(this.inputPath);
        BufferedReader in = null;
        idByName = new HashMap();
        // Next id for a non-numeric word; it counts down from -1, so the first new word gets -1
        // and the second -2.
        int max_unknownId = -1;
        ArrayList warnings = new ArrayList();
        try {
            in = new BufferedReader(new FileReader(inputFile));
            String str;
            frequenciesById = new HashMap();
            timeOrigin = 3000;
            maxTime = 0;
            // total documents by time step, from the comment lines
            HashMap totalsByTime = new HashMap();
            String[] values;
            // read all nobs for the given time intervall
            while((str = in.readLine()) != null) {
                // test for end
                if (str.trim().isEmpty()) {
                    break;
                }
                // comments
                if (str.startsWith("#")) {
                    // Fields 1 to 3 of a comment line are start time, total documents and the
                    // interval's last time step. maxTime takes the latest line's value, not the
                    // largest, and the total is stored under that step.
                    values = str.split("\\s+");
                    // start time
                    int tempTimeOrigin = Integer.parseInt(values[1]);
                    if (tempTimeOrigin < timeOrigin) timeOrigin = tempTimeOrigin;
                    // total documents
                    int totalMax = Integer.parseInt(values[2]);
                    // maximum time in interval
                    maxTime = Integer.parseInt(values[3]);
                    totalsByTime.put(maxTime, totalMax);
                    continue;
                }
                values = str.split("\\s+");
                int time = Integer.parseInt(values[0]); //(relative) time
                //val[1] == unique word id (String or int)
                int word_id;
                try {
                    word_id = Integer.parseInt(values[1]);
                } catch (Exception e) {
                    // A repeat of the same non-integer word reuses its earlier id, and every
                    // occurrence, new or repeated, adds a warning line.
                    String word = values[1];
                    int id = max_unknownId;
                    if(!idByName.containsKey(word)) {
                        idByName.put(word, max_unknownId--);
                    } else {
                        id = (Integer) idByName.get(word);
                    }
                    warnings.add(id + "\t" + word);
                    word_id = id;
                }
                //val[2] == document count containing word
                double frequencies = Double.parseDouble(values[2]);
                // The array is extended whenever maxTime has grown since the id was last seen.
                double[] freqs = new double[maxTime+1];
                if(frequenciesById.containsKey(word_id)) {
                    freqs = (double[]) frequenciesById.get(word_id);
                }
                if (freqs.length < maxTime + 1) freqs = Arrays.copyOf(freqs, maxTime + 1);
                // time must not exceed the maxTime of the comment lines read so far, since the
                // array only reaches maxTime + 1 entries; a later line for the same id and time
                // overwrites the count.
                freqs[time] = frequencies;
                frequenciesById.put(word_id, freqs);
            }
            
            // reading finished for the time interval
            
            if (warnings.size() > 0) {
                System.err.println("Main(158): ");
                Iterator i = warnings.iterator();
                while(i.hasNext()) {
                    System.err.println(i.next());
                }
                
            }
            
            // Pads arrays created before a later comment raised maxTime, because the detector
            // rejects count arrays whose length differs from documentFrequencies.
            Iterator f = frequenciesById.keySet().iterator();
            while (f.hasNext()) {
                Object key = f.next();
                double[] fr = (double[]) frequenciesById.get(key);
                if (fr.length < maxTime + 1) frequenciesById.put(key, Arrays.copyOf(fr, maxTime + 1));
            }
            
            // Totals are keyed by each comment line's last time step; a step with no comment line
            // gets 0 documents.
            documentFrequencies = new int[maxTime + 1];
            for (int t = 0; t < maxTime + 1; t++) {
                if (totalsByTime.containsKey(t)) {
                    documentFrequencies[t] = (Integer) totalsByTime.get(t);
                } else {
                    documentFrequencies[t] = 0;
                }
            }
            
        } catch (IOException e) {
            // An I/O error is only printed, and construction goes on to build the detector from
            // whatever fields were set.
            e.printStackTrace();
        } finally {
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        
        detector = new BurstDetector(documentFrequencies, stateCount, gamma, scalingBase);
    }
    
    /**
     * Runs detection for every id in map order and returns one collection of selected bursts per
     * id, including bursts too short to be written.
     */
    public final ArrayList writeBursts() {
        Iterator i = frequenciesById.keySet().iterator();
        File outputFile = new File(this.outputPath);
        BufferedWriter out = null;
        FileWriter fw = null;
        try {
            fw = new FileWriter(outputFile);
            out = new BufferedWriter(fw);
        } catch(IOException e) {
            // If the writer cannot be opened, out stays null: detection and the returned list
            // still proceed, but no line is written.
            System.err.println("burst detection Main(210): " + e.getMessage());
        }
        
        // print / write result
        ArrayList allBursts = new ArrayList();
        try {
        while(i.hasNext()) {
            Integer object = (Integer) i.next();
            double[] freq = (double[]) frequenciesById.get(object);
            
            // The id is passed as a string term; detect truncates the counts to int and compares
            // them with the shared document totals.
            Collection bursts = detector.detect(String.valueOf(object), freq);
            bursts = BurstSelector.top(bursts);
            allBursts.add(bursts);
            
            Iterator bI = bursts.iterator();
            while(bI.hasNext()) {
                Burst b = (Burst) bI.next();
                double gap = b.strength;
                // Duration counts both ends, so begin 4 and end 6 give 3 and are written, while
                // end 5 gives 2 and is skipped.
                int duration = b.end - b.begin + 1;
                if (duration > 2) {
                    if (AppSettings.debugLogging) {
                        System.out.print(object + "\t" + b.direction.name() + "\tstates:" + b.count + "\t[" + (timeOrigin + b.begin) + ", " + (timeOrigin + b.end) + "]\t" + b.strength + "\t");
                        for (int i2 = b.begin; i2 < b.end; i2++) {
                            System.out.print(freq[i2] +", ");
                        }
                        System.out.println("");
                    }
                    
                    try {
                        // Columns are id, duration, strength, its reciprocal, strength again, then
                        // start and end as absolute times, e.g. timeOrigin 1990 and begin 4 give
                        // 1994.
                        if (out != null) out.write(object + "\t" + duration + "\t" + gap + "\t" + (1.0 / gap) + "\t" +
                                gap + "\t" + (timeOrigin + b.begin) + "\t" + (timeOrigin + b.end) + "\n");
                    } catch(IOException e) {
                        System.err.println("burst detection Main(223): " + e.getMessage());
                    }
                }
            }
        }
            if (out != null) {
                // The buffered writer is flushed before the underlying FileWriter, so its buffered
                // text reaches the file.
                out.flush();
                fw.flush();
            }
        } catch(IOException e) {
            System.err.println("burst detection Main(258): " + e.getMessage());
        } finally {
            try {
                if (out != null) out.close();
                if (fw != null) fw.close();
            } catch(IOException e) {
                System.err.println("burst detection Main(258): " + e.getMessage());
            }
        }
        return allBursts;
    }
}
