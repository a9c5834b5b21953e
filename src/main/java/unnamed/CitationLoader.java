/*
 * Loads a citation data set, either fetched from a remote servlet or read file by file from a
 * local folder, and passes it to a clustering analysis. readMatrix parses each source. Lines
 * starting with C become article records kept in id order. Other lines become rows of a square
 * matrix normalised by row sum, and a PathfinderThread is built on that matrix and run. Each
 * constructor then wraps the worker's result matrix in a ListedCluster and hands it to a
 * ClusterFrame whose runTask it calls. The weights, records and record count that readMatrix
 * leaves in fields go along with it.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.NoRouteToHostException;
import java.net.URI;
import java.net.URL;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JOptionPane;

public final class CitationLoader {
	private DataFileSet loader;
	private Matrix matrix;
	/**
	 * Static, so one count is shared by all instances; readMatrix and clearState both set it back
	 * to zero.
	 */
	private static int recordCount = 0;
	private int[] rowTotals = null;
	private float[] weights = null;
	private Matrix distances;
	private ArrayList records = null;
	private PathfinderThread worker;
	private boolean inclusive;
	private ClusterFrame analysis;
	/**
	 * Drops every field that readMatrix fills, so a finished or failed load keeps no data;
	 * analysis and inclusive are left as they are.
	 */
	private void clearState() {
		this.loader = null;
		this.matrix = null;
		CitationLoader.recordCount = 0;
		this.rowTotals = null;
		this.weights = null;
		this.distances = null;
		this.records = null;
		this.worker = null;
	}
	/**
	 * Fetches one demo file over HTTP from the inclusive or exclusive folder chosen by
	 * isInclusive, runs the analysis on it, and clears state on success and on failure alike. The
	 * base address comes from the project.url system property, with a fixed default.
	 */
	public CitationLoader(final String file, final boolean isInclusive){
		this.inclusive = isInclusive;
		try{
			String dir = "/home/user/demo/";
			String source;
			if ( isInclusive ){
				source = dir+"inclusive/"+file;
			}
			else{
				source = dir+"exclusive/"+file;
			}
			// The message dialog is modal, so the download starts only after the user dismisses
			// it.
			JOptionPane.showMessageDialog(null, "Please wait while CiteSpace downloading the demo data ...");
			URL url2 = new URI(System.getProperty("project.url", "http://project.example")
					+ "/servlet/data.GetData?file=" + source).toURL();
			InputStreamReader source2 = new InputStreamReader(url2.openStream());
			try (BufferedReader reader = new BufferedReader(source2)) {
				// readMatrix also fills worker, weights, records and rowTotals, which the block
				// below reads, so it has to run first.
				matrix = readMatrix(reader);
			}
			ArrayList spans = new ArrayList();
			spans.add(new Interval(2000, 2001));
			// worker is non-null here because readMatrix assigned it; the lock is held for the
			// whole analysis run.
			synchronized(this.worker){
				matrix = this.worker.resultMatrix;
				Signature signature = new Signature();
				ListedCluster clusterList = new ListedCluster(matrix, null, null);
				Project project = new Project();
				this.analysis = new ClusterFrame(project, signature,"PubMed",false, false,
												1.0f, 0, spans,
												recordCount, clusterList, weights, 0.001f, records, distances, 1, true);
				this.analysis.runTask();
				clearState();
			}
			return;
		}
		catch(UnknownHostException uhe){
			JOptionPane.showMessageDialog(null, "Unknown host. Abort.");
			clearState();
			return;
		}
		catch(NoRouteToHostException nrthe){
			JOptionPane.showMessageDialog(null, "Cannot reach remote host. Abort.");
			clearState();
			return;
		}
		catch(Exception e){
			e.printStackTrace();
			clearState();
			return;
		}

	}
	/**
	 * Runs one analysis per file listed by a DataFileSet for a fixed local folder. An IOException
	 * from one file shows its message and the loop moves on to the next file, and closeInput runs
	 * after each file either way. Exceptions other than IOException leave the constructor.
	 */
	public CitationLoader(){
		this.loader = new DataFileSet("C:\\Documents and Settings\\User\\CITATION DATA\\UMLS Hypertension");
		File[] files = this.loader.listFiles();
		if ( files != null ){
			int size = files.length;
			for(int i=0; i<size; i++ ){
				try {
					this.loader.open(files[i]);
					this.matrix = readMatrix(this.loader.reader);
					ArrayList spans = new ArrayList();
					spans.add(new Interval(2000, 2001));
					synchronized(this.worker){
						this.matrix = this.worker.resultMatrix;
						ListedCluster clusterList = new ListedCluster(this.matrix, null, null);
						Signature signature = new Signature();
						ClusterFrame analysis = new ClusterFrame(new Project(), signature,"PubMed",false, false,
														1.0f, 0, spans,
														recordCount, clusterList, weights, 0.03f, records, distances, 1, true);
						analysis.runTask();
					}

				} catch (IOException exception) {
					JOptionPane.showMessageDialog(null, exception.getMessage());
				} finally {
					try {
						this.loader.closeInput();
					} catch (Exception closeError) {
						JOptionPane.showMessageDialog(null, closeError.getMessage());
					}
				}
			}
			// size counts every listed file, including any whose read failed.
			JOptionPane.showMessageDialog(null, size+" files have been processed.");
		}
		else{
			JOptionPane.showMessageDialog(null, "No valid files.");
		}
	}
	private static String pubmedMeshPrefix = "@PUBMEDMH";
	/**
	 * Record lines and matrix lines may be interleaved in the stream. Matrix values must parse as
	 * integers for the row totals. The matrix gets as many rows as the first matrix line has
	 * columns, so more lines than that run past the end of rowTotals.
	 */
	private Matrix readMatrix(final BufferedReader reader) throws IOException{
         String theline;

         Matrix matrix = null;
         boolean ready = false;
         int i = 0;
         Map tree = new TreeMap();
         int rowIndex = 0;
         recordCount = 0;
         while ((theline = reader.readLine()) != null) {
             String noheadspace = theline.trim();
             if ( noheadspace.startsWith("C") ) {
            	 // record line: id;citations;mesh code;title;abstract
            	 String[] items = noheadspace.split(";");
            	 if ( items.length == 5 ){
                     recordCount++;

                     String id = items[0];
                     int ut = Integer.parseInt(items[1]);
                     String meshCode = items[2];
                     String title = items[3];
                     String abs = items[4];

                     // Records are keyed by id in a TreeMap, so they come out sorted by id. A
                     // repeated id replaces the earlier record, but recordCount still counts both.
                     tree.put(id, new ArticleRecord("2003", ut, pubmedMeshPrefix+meshCode, title, id, abs, "", ""));
            	 }
             }
             else {
                 String[] strings = noheadspace.split(";");
                 if ( !ready ) {
                     // The first matrix line fixes the size: n values give an n by n matrix and n
                     // row totals.
                     matrix = new Matrix(strings.length, strings.length);
                     this.rowTotals = new int[strings.length];
                     ready = true;
                 }
                 for(i=0; i<strings.length; i++ ) {
                     this.rowTotals[rowIndex] = this.rowTotals[rowIndex] + Integer.parseInt(strings[i]);
                 }
                 for(i=0; i<strings.length; i++ ) {
                	 // Each cell is divided by its row total and kept only if it reaches
                	 // 0.1/sqrt(n). With n = 4 the cutoff is 0.05, so for row 1;0;19;0 (total 20)
                	 // the values 0.05 and 0.95 are set and the zeros are not. An all-zero row
                	 // gives 0/0 = NaN, which fails the test, so that row stays unset.
                	 float quotient = Float.parseFloat(strings[i])/this.rowTotals[rowIndex];
                     if ( quotient >= 0.1/Math.sqrt(strings.length) ) {
                    	 matrix.set(rowIndex, i, quotient);
                     }
                 }
                 rowIndex++;
             }
         }
         // Sized by the static recordCount, which is reset at the start of each read.
         this.weights = new float[recordCount];
         this.records = new ArrayList(recordCount);
         int count = 0;
         // Walks ids in sorted order, so weights[k] holds the citation count of records.get(k).
         Iterator iterator = tree.keySet().iterator();
         while ( iterator.hasNext() ){
         	String id = (String) iterator.next();
         	ArticleRecord record = (ArticleRecord) tree.get(id);
             this.weights[count] = record.citations;
             this.records.add(record);
             count++;
         }

         // Pathfinder runs here, so the caller takes its result.
         this.worker = new PathfinderThread(matrix);
         this.worker.run();

         return this.worker.resultMatrix;
	 }
}
