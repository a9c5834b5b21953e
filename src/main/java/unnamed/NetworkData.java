/*
 * Builds a weighted adjacency matrix with node labels from one of three sources: a matrix passed
 * in, a raw array of weights, or a Pajek .net file chosen through a file dialog. The array
 * constructor rounds weights and rescales them into the matrix. The file constructor parses
 * vertices, optional coordinates and edges. It then opens a PredefinedLayoutPanel when coordinates
 * were read and otherwise falls through to showNetwork. showNetwork turns the matrix, labels and
 * optional frequencies into per-node sizes and ArticleRecords and hands them to a ClusterFrame.
 * weigh, called with matrix indices, records each positive cell as a CitationLink in the edges
 * set.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Point;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Locale;

import javax.swing.JFrame;

/**
 * A NetworkData object has a Matrix and labels. To prepare the data for a network view,
 * supportive information such as directories, years, pruning method, selection mode and top_n
 * is added.
 */
public class NetworkData implements Weigher {
   /**
    * Square matrix of link weights indexed like labels; showNetwork returns without opening a view
    * when it is null.
    */
   public Matrix matrix;
   public ArrayList labels;
   /**
    * Node coordinates read from the Pajek file in vertex order, each halved; only the file
    * constructor sets this list.
    */
   private ArrayList positions;
   /**
    * Bounds of the coordinates, seeded with (0,0) and (1024,1024) and only ever widened.
    */
   private Point minPoint;
   private Point maxPoint;
   private DataFileSet fileChooser;
   String projectDirectory;
   String dataDirectory;
   public String title = "CiteSpace: Network";
   Color background;
   /**
    * Links collected by weigh; each new CitationLink takes the set's size at the time of the call
    * as its id.
    */
   private HashSet edges;
   
   /**
    * yearSlices, windowSize and sliceCount are copied by showNetwork into the signature's
    * beginYear, endYear and topN.
    */
   int yearSlices;
   int windowSize;
   String pruningMethod;
   
   /**
    * Intervals for the view; when null, showNetwork substitutes a single 1990 interval, otherwise
    * its size becomes the window count.
    */
   ArrayList timeSlices;
   int sliceCount;
   public HashMap nodeIndex;
   /**
    * Maps a label to an Integer count used as that node's size in showNetwork; labels missing from
    * it get size 0.
    */
   HashMap frequencies;


   /**
    * Records the link between nodes x and y when matrix cell (x, y) is positive and returns score
    * unchanged, so it only observes the values passed through it.
    */
   @Override
   public final double weigh(int x, int y, double score)
   {
       String fromNode = (String)this.labels.get(x);
       String toNode = (String)this.labels.get(y);
       
       float linkSize;
       if ((linkSize = (float)this.matrix.get(x, y)) > 0.0F)
       {
           edges.add(new CitationLink(edges.size(), fromNode, 
               toNode, linkSize));
       }
       
       return score;
   }
   
   /**
     * Constructs a network directly from a matrix and labels.
     *
     * @param matrix a matrix of input data
     * @param labels of input objects
     */
    
    public NetworkData(Matrix matrix, ArrayList labels) {
        this.matrix = matrix;
        this.labels = labels;
        dataDirectory = "Unspecified";
        background = Color.white;
        edges = new HashSet();
    }

    /**
     * Copies the upper triangle of data (j >= i) into both halves of a symmetric matrix, so the
     * lower triangle of data is ignored. On a size mismatch with labels it prints an error and
     * returns with matrix and labels left null.
     */
    public NetworkData(double[][] data, String[] labels)
    {
       this.background = Color.white;
       edges = new HashSet();
       
       int matrixSize = data.length;
       int index = labels.length;
       
       if (matrixSize != index)
       {
         System.err.println(
           "Matrix dimensions and label size do not match. Abort.");
         return;
       }
       
       this.matrix = new Matrix(matrixSize, matrixSize);
       this.labels = new ArrayList();
       
       // Each weight is rounded through this pattern to at most four decimals, e.g. 0.123456
       // becomes "0.1235"; the US symbols keep a dot separator so Float.parseFloat can read the
       // text back in any default locale.
       DecimalFormat weightFormat = new DecimalFormat("##.####", DecimalFormatSymbols.getInstance(Locale.US));
       
       float maxWeight = 0.0F;
       for (int i = 0; i < matrixSize; i++)
       {
         this.labels.add(i, labels[i]);
         float linkSize;
         for (int j = i; j < matrixSize; j++)
         {
           // Non-positive values are left out of the matrix, but maxWeight still tracks the
           // largest rounded value seen.
           if ((linkSize = Float.parseFloat(weightFormat
             .format(data[i][j]))) > 0.0F)
           {
             this.matrix.set(i, j, linkSize);
             this.matrix.set(j, i, linkSize);
           }
           if (linkSize > maxWeight)
           {
             maxWeight = linkSize;
           }
         }
       }
       
       // Rescales only when some weight exceeds 1, dividing every positive cell by the maximum:
       // with a maximum of 4, a weight of 2 becomes 0.5 and the maximum becomes 1. Weights already
       // in (0, 1] are kept as they are.
       if (maxWeight > 1.0F) {
         for (int i = 0; i < matrixSize; i++)
         {
           double weight;
           if ((weight = this.matrix.get(i, i)) > 0.0D)
           {
             this.matrix.set(i, i, weight / maxWeight);
           }
           
           double anotherWeight;
           for (int j = i + 1; j < matrixSize; j++)
           {
             if ((anotherWeight = this.matrix.get(i, j)) > 0.0D)
             {
               this.matrix.set(i, j, anotherWeight / maxWeight);
               // Mirrors the scaled upper value so the matrix stays symmetric.
               this.matrix.set(j, i, this.matrix.get(i, j));
             }
           }
         }
       }
     }

    
    /**
     * Prompts for a Pajek file and builds the network from it; if the dialog is cancelled nothing
     * is read, matrix stays null and showNetwork returns before opening a view.
     */
    public NetworkData() {
        background = Color.white;
        edges = new HashSet();
    	
    	fileChooser = new DataFileSet();
    	fileChooser.selectedFile = fileChooser.chooseFile("Open a File in the Pajek (.net) Format");

        File inputFile = fileChooser.selectedFile;
        if (inputFile == null) {
        } else {
    		this.dataDirectory = inputFile.getParent();
            try (FileReader inputReader = new FileReader(inputFile);
                 BufferedReader reader = new BufferedReader(inputReader)) {
                this.labels = new ArrayList();
                this.positions = new ArrayList();
                minPoint = new Point(0, 0);
                maxPoint = new Point(1024, 1024);

                String line;
                while ((line = reader.readLine()) != null) {
                    line = line.trim();
                    if (line.startsWith("*Vertices")) {
                        // The count follows the nine-character "*Vertices" keyword, and exactly
                        // that many following lines are read as vertices.
                        int n = Integer.parseInt(line.substring(9).trim());
                        this.matrix = new Matrix(n, n);
                        for (int i = 0; i < n; i++) {
                            line = reader.readLine().trim();
                            String[] tokens = line.split("\\s+");
                            // A quoted label may contain spaces, so the tokens are rebuilt as the
                            // text before the first quote, the text between the outer quotes, then
                            // the whitespace-split rest; e.g. 1 "A B" 10.0 20.0 0.5 gives ["1", "A
                            // B", "10.0", "20.0", "0.5"].
                            int open = line.indexOf('"');
                            int close = line.lastIndexOf('"');
                            if (open >= 0 && close > open) {
                                String[] rest = line.substring(close + 1).trim().split("\\s+");
                                tokens = new String[rest.length + 2];
                                tokens[0] = line.substring(0, open).trim();
                                tokens[1] = line.substring(open + 1, close);
                                System.arraycopy(rest, 0, tokens, 2, rest.length);
                            }

                            int x, y;
                            // Only vertex lines with exactly five tokens carry a position; x and y
                            // are halved and truncated, so 10.0 and 20.0 become (5, 10).
                            if (tokens.length == 5) {
                                x = (int) (Float.parseFloat(tokens[2]) / 2);
                                y = (int) (Float.parseFloat(tokens[3]) / 2);
                                Point p = new Point(x, y);
                                positions.add(p);

                                if (x < minPoint.x) {
                                    minPoint.x = x;
                                }
                                if (x > maxPoint.x) {
                                    maxPoint.x = x;
                                }
                                if (y < minPoint.y) {
                                    minPoint.y = y;
                                }
                                if (y > maxPoint.y) {
                                    maxPoint.y = y;
                                }
                            }
                            // Strips any quotes still present in labels taken from the plain
                            // whitespace split.
                            String label = tokens[1].replaceAll("\"", "");
                            this.labels.add(label);
                        }
                    }

                    // The edge section consumes every remaining line of the file, so anything
                    // after it is read as edges.
                    if (line.startsWith("*Edges") || line.startsWith("*Arcs")) {
                        while ((line = reader.readLine()) != null) {
                            String[] tokens = line.trim().split("\\s+");
                            try {
                                // Pajek indices are 1-based; each edge is stored in both
                                // directions, with weight 1 when there is no third column. Lines
                                // whose first two tokens are not integers are skipped.
                                int i = Integer.parseInt(tokens[0]) - 1;
                                int j = Integer.parseInt(tokens[1]) - 1;
                                float weight = tokens.length > 2 ? Float.parseFloat(tokens[2]) : 1.0F;
                                // Relies on a preceding *Vertices section having created matrix.
                                this.matrix.set(i, j, weight);
                                this.matrix.set(j, i, weight);
                            } catch (NumberFormatException nfe) {
                            }
                        }
                    }
                }
            } catch (IOException ioe) {
            }
        }

        // Files with at least one five-token vertex line are drawn at their stored coordinates in
        // a frame of their own; all others go to showNetwork's clustered view.
        if (positions != null && positions.size() > 0) {
            ZoomablePanel drawPanel = new PredefinedLayoutPanel(this, positions, minPoint, maxPoint);
            JFrame drawFrame = new JFrame("CiteSpace: View a Network with a Predefined Layout");
            drawFrame.getContentPane().add(drawPanel);
            drawFrame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
            drawFrame.setSize(new Dimension(drawPanel.screenWidth, drawPanel.screenHeight));
            drawFrame.setLocationRelativeTo(null);
            drawFrame.setVisible(true);
        }
        else {
        	showNetwork();
        }
    }

    /**
     * Fills unset settings with defaults (a .citespace folder under the user's home, pruning
     * "None"), builds one ArticleRecord per matrix row, then opens a ClusterFrame and calls
     * runTask. labels must hold at least as many entries as matrix has rows.
     */
    public final void showNetwork()
    {
       if (this.background == null) {
         this.background = Color.white;
       }
      
       Signature signature = new Signature();
       if (projectDirectory == null) {
         projectDirectory = System.getProperty("user.home") + File.separator +
           ".citespace";
       }
       if (dataDirectory == null) {
         dataDirectory = System.getProperty("user.home") + File.separator +
           ".citespace";
       }
       if (pruningMethod == null) {
         pruningMethod = "None";
       }
       signature.projectHomePath = projectDirectory;
       signature.dataHomePath = dataDirectory;
       signature.version = CiteSpace.versionName;
       signature.beginYear = yearSlices;
       signature.endYear = windowSize;
       signature.pruningType = pruningMethod;
       signature.selectionMode = 1;
       signature.topN = sliceCount;
      
       if (this.matrix == null) {
         return;
       }
       int size = this.matrix.rows();
       
       float[] sizes = new float[size];
       if (this.frequencies == null) {
          this.frequencies = new HashMap();
       }
       ArrayList nodeRecords = new ArrayList(size);
       for (int i = 0; i < size; i++)
       {
         String label;
         if (this.frequencies.containsKey(label = (String)this.labels.get(i))) {
           sizes[i] = ((Integer)this.frequencies.get(label)).intValue();
         }
         else {
           sizes[i] = 0.0F;
         }
         
         String id = label;
         String day = "";
         String month = "";
         String year = "";
         String source = "";
         
         String keywords = "";
         String keywordsPlus = "";
         String[] tokens;
         // A label of exactly five tab-separated fields is read as id, size, year, keywords and
         // keywords-plus, and its size overrides any frequency; e.g. "X,2001\t7\t2001\tk\tkp"
         // gives id "X,2001" and size 7.
         if ((tokens = label.split("\t")).length == 5) {
           id = tokens[0];
           sizes[i] = Integer.parseInt(tokens[1]);
           year = tokens[2];
           keywords = tokens[3];
           keywordsPlus = tokens[4];
         }
         
         // Calendar field 1 is YEAR, so the default is the current year. It is replaced by the
         // second comma-separated field of the id, e.g. "Smith,2005,x" gives 2005; when that field
         // is missing or not an integer, the label is printed instead.
         int turn = Calendar.getInstance().get(1);
         try {
           turn = Integer.parseInt(id.split(",")[1]);
         } catch (NumberFormatException nfe) {
           System.err.println("Network(516): " + label);
         } catch (ArrayIndexOutOfBoundsException aioobe) {
           System.err.println("Network(516): " + label);
         }
         ArticleRecord record = new ArticleRecord(String.valueOf(turn), (int)sizes[i], id, label, year, day, month, source);
         // sizes holds floats, so timesCited reads like "7.0".
         record.timesCited = String.valueOf(sizes[i]);
         
         record.keywords = keywords;
         
         record.keywordsPlus = keywordsPlus;
         nodeRecords.add(record);
       }
       
       // window is the number of time slices passed to the frame: 1 for the default slice,
       // otherwise the size of timeSlices.
       int window = 1;
       if (this.timeSlices == null) {
         this.timeSlices = new ArrayList();
         
         for (int i = 0; i <= 0; i++) {
           Interval t = new Interval(1990, 1990);
           this.timeSlices.add(t);
         }
       }
       else {
         window = this.timeSlices.size();
       }
      
       if ((projectDirectory == null) | (dataDirectory == null)) {
         System.err.println("Network(537): Project directory or data directory is invalid.");
         return;
       }
       
       Project project = new Project();
       File pDir = new File(projectDirectory);
       File dDir = new File(dataDirectory);
       project.setProjectHome(projectDirectory);
       project.dataHome = dataDirectory;
      
       ListedCluster cluster = new ListedCluster(this.matrix, this.labels, null);
       // The frame takes the row count as the node count, so sizes, nodeRecords and labels must
       // each hold one entry per row.
       ClusterFrame clusterFrame = new ClusterFrame(project, signature, dataDirectory, false, false, 1.0F, 0, this.timeSlices, this.matrix.rows(), cluster, sizes, 0.0F, nodeRecords, null, window, true);
       clusterFrame.setTitle(this.title + " " + dataDirectory);
       clusterFrame.setBackground(this.background);
       clusterFrame.clearSelection();
       clusterFrame.zoomLevel = 0;
       clusterFrame.applyColors();
       clusterFrame.waitForLayout();
       clusterFrame.runTask();
     }
}
