/*
 * Provides a window where the user names a delimited edge-list file and answers dialogs about
 * headers, the delimiter and which columns hold the two nodes, the weight and a link type. The
 * window then shows the raw lines and a table of the parsed rows. loadFile reads the rows into
 * sorted node and type sets and a per-source adjacency list. It also builds a directed matrix over
 * nodes numbered in first-seen order and shows it through NetworkData. buildNetwork, which the
 * Browse button calls after loadFile, reuses those sets and lists to fill a cube with one layer
 * per link type, normalizes it, sums the layers and opens a second ClusterFrame. The path field
 * triggers loadFile alone.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.Vector;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.table.DefaultTableModel;

/**
 *<p>
 * This class accepts network data through an adjacency list, displaying
 * the data as a table, prompting the user for the columns of the attributes.
 *</p>
 * 
 */
public final class NetworkLoader extends JFrame {
	
	private CiteSpace citeSpace;
	
	private boolean weighted = false;
	
	private boolean showLabels = false;
	
	/**
	 * Package-visible so the listeners can show and read the chosen path.
	 */
	JTextField pathField;
	
	private JButton browseButton;
	
	/**
	 * Shows the format hint, then has every line read appended to it, across loads, without being
	 * cleared.
	 */
	private JTextArea previewArea;
	
	/**
	 * Two-row grid: the preview sits in the first row, and the data table is added to the second
	 * on the first completed load.
	 */
	private JPanel tablePanel;
	
	private JTable dataTable;
	
	private DefaultTableModel tableModel;

	private Container contentPane;
	
	/**
	 * Maps each source node to a Vector of NodeLink for every row read from it, in file order;
	 * loadFile fills it and buildNetwork reads it.
	 */
	private Map adjacencyList;
	
	/**
	 * Maps a node name to its String index in sorted order and is set by buildNetwork; loadFile
	 * uses a local map of the same name with a different numbering.
	 */
	private Map nodeIds;
	
	private Map typeIds;
	
	/**
	 * TreeSets keep node names and link types sorted, which fixes the indices buildNetwork
	 * assigns.
	 */
	private Set nodes;
	
	private Set types;
	
	/**
	 * Layers are indexed by type id, and rows and columns by node id.
	 */
	private CitationCube citationCube;

	private Matrix adjacencyMatrix;
	private ArrayList nodeLabels;
	
	/**
	 * Shared with the listeners, which create it when null and set its selectedFile before calling
	 * loadFile.
	 */
	DataFileSet fileChooser;
	
	private float[][] weights = null;
	
	/**
	 * Row sums from the last cube layer, kept between calls and allocated only while null.
	 */
	private int[] degrees = null;
	
	private float[] sizes = null;
	
	private Matrix similarityMatrix = null;
	
	private ArrayList nodeRecords = null;
	
	private PathfinderThread session = null;

	private ClusterFrame networkView;
	
   /**
     * Constructs a dialog for a CiteSpace instance.
     * 
     * @param citeSpace the CiteSpace instance to be associated with
     */
    public NetworkLoader(CiteSpace citeSpace) {	
    	// Builds and shows the window, then resets the data fields; the listeners are attached
    	// before the frame becomes visible.
    	super();
    	setTitle("CiteSpace NetworkLoader");
    	this.citeSpace = citeSpace;
        
		pathField = new JTextField(45);
		pathField.addActionListener(new PathFieldListener(this));
		browseButton = new JButton("Browse");
		browseButton.addActionListener(new BrowseButtonListener(this));

		previewArea = new JTextArea(30, 15);
		previewArea.setText("The input should be in the following format\n");
		previewArea.append("research front\tnode(i)\tnode(j)\tco-citation\tsimilarity\n\n");
		previewArea.append("For example:\n");
		previewArea.append("a\t0\t1\t3\t0.50\n");
		previewArea.append("a\t0\t2\t4\t0.75\n");
		previewArea.append("a\t1\t3\t2\t0.20\n\n");

		contentPane = getContentPane();
		contentPane.setLayout(new BorderLayout());

		JPanel selectorPanel = new JPanel();
		selectorPanel.setLayout(new FlowLayout());
		selectorPanel.add(pathField);
		selectorPanel.add(browseButton);
		contentPane.add(selectorPanel, BorderLayout.NORTH);

		tablePanel = new JPanel();
		tablePanel.setLayout(new GridLayout(2, 1));
		tablePanel.add(new JScrollPane(previewArea));

		contentPane.add(tablePanel, BorderLayout.CENTER);

		setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
		setSize(700, 700);
		setLocationRelativeTo(this);
		setVisible(true);
    	
		this.fileChooser = null;
        this.weights = null;
        this.degrees = null;
        this.sizes = null;
        this.similarityMatrix = null;
        this.nodeRecords = null;
        this.session = null;		
        this.adjacencyList = new TreeMap();
        this.nodeIds = new TreeMap();
        this.typeIds = new TreeMap();
        this.nodes = new TreeSet();
        this.types = new TreeSet();
        this.tableModel = new DefaultTableModel();
        this.nodeLabels = new ArrayList();
    }
    
    /**
     * Loads network data from a file.
     * 
     * @param selectedFile File instance to read network data from
     */
    final void loadFile(File selectedFile) {
        // Expects fileChooser to be set, as both listeners ensure before calling.
        try {
            fileChooser.open(selectedFile);
            BufferedReader reader = fileChooser.reader;
            
            boolean firstLine = false;
            // Cancelling any dialog returns early, and the finally block still closes the input.
            String answer = JOptionPane.showInputDialog(this,  "Does the data file include headers? Y/N");
            if (answer == null) {
                return;
            }
            if (answer.toUpperCase().startsWith("Y")) {
            	firstLine = true;
            }

            // Answer "s" gives the regex \s (one whitespace character), "t" gives \t and "c" gives
            // a comma; any other answer keeps \s.
            String delimiter = "\\s";
            String selection = JOptionPane.showInputDialog(this, "What is the delimiter? s - space, t - tab, c - csv");
            if (selection == null) {
                return;
            }
            selection = selection.toLowerCase();
            if (selection.equals("s") || selection.equals("t") || selection.equals("c")) {
            	if (selection.equals("c")) {
                    delimiter = ",";
            	}
            	else {
                    delimiter = "\\" + selection;
            	}
            }

            // A blank answer keeps -1, which selects the defaults below: first node in column 0,
            // second in 1, weight in 3, and no type column. Non-numeric text throws
            // NumberFormatException out of this method.
            int m = -1; 
            selection = JOptionPane.showInputDialog(this, "Which column is the first node? 0, 1, 2, ... (leave it blank to skip)");
            if (selection == null) {
                return;
            }
            if (selection.length() > 0) {
                m = Integer.parseInt(selection);
            }
            
            int n = -1;
            selection = JOptionPane.showInputDialog(this, "Which column is the second node? 0, 1, 2, ...(leave it blank to skip)");
            if (selection == null) {
                return;
            }
            if (selection.length() > 0) {
                n = Integer.parseInt(selection);
            }

            int s = -1;
            selection = JOptionPane.showInputDialog(this, "Which column is the similarity? 0, 1, 2, ...(leave it blank to skip)");
            if (selection == null) {
                return;
            }
            if (selection.length() > 0) {
                s = Integer.parseInt(selection);
            }

            int f = -1;
            selection = JOptionPane.showInputDialog(this, "Which column is the frequency count? 0, 1, 2, ...(leave it blank to skip)");
            if (selection == null) {
                return;
            }
            if (selection.length() > 0) {
                f = Integer.parseInt(selection);
            }

            // State from any earlier load is discarded, including table rows and columns, so a
            // table created earlier shows the new data through the same model.
            this.nodeIds = new TreeMap();
            this.typeIds = new TreeMap();
            this.adjacencyList = new TreeMap();
            this.nodes = new TreeSet();
            this.types = new TreeSet();
            this.nodeLabels = new ArrayList();
            tableModel.setRowCount(0);
            tableModel.setColumnCount(0);
            // The local map numbers each new name with the next integer in first-seen order; edges
            // keeps only the first weight seen for each ordered pair "from\tto".
            Map nodeIds = new HashMap();
            Map edges = new HashMap();
            int numberOfNodes = 0;
            String line;
            while ((line = reader.readLine()) != null) {
                previewArea.append(line + "\n");
                
                // A header row becomes the table's column names and is not parsed as an edge.
                if (firstLine) {
                	String[] tokens = line.split(delimiter);
                	for (int i=0; i<tokens.length; i++) {
                		tableModel.addColumn(tokens[i]);
                	}
                	firstLine = false;
                }
                else {
                	
                	String[] tokens = line.split(delimiter);
                	// needed is the highest column index used, so shorter rows are skipped rather
                	// than indexed out of range. With every column left blank: max(max(0, 1),
                	// max(3, -1)) = 3, so a row needs at least four tokens.
                	int needed = Math.max(Math.max(m >= 0 ? m : 0, n >= 0 ? n : 1), Math.max(s >= 0 ? s : 3, f));
                	if (tokens.length <= needed) {
                		continue;
                	}
                	tableModel.addRow(tokens);
                	
                	// Without a type column all links share type "1", giving buildNetwork a single
                	// layer.
                	String type = "1";
                	if (f >= 0) {
                		type = tokens[f];
                	}
                	
                	String node1, node2;
                	if (m >= 0 ) {
                        node1 = tokens[m];
                	}
                	else {
                        node1 = tokens[0];
                	}
                	if (n >= 0) {
                        node2 = tokens[n];
                	}
                	else {
                        node2 = tokens[1];
                	}
                    double weight;
                	if (s >= 0) {
                		// A weight that is not a number throws NumberFormatException out of this
                		// method.
                		weight = Double.parseDouble(tokens[s]);
                	}
                	else {
                		weight = Double.parseDouble(tokens[3]);
                	}
                	
                    if (!nodeIds.containsKey(node1)) {
                        nodeIds.put(node1, numberOfNodes++);
                    }
                    if (!nodeIds.containsKey(node2)) {
                        nodeIds.put(node2, numberOfNodes++);
                    }
                    if (!edges.containsKey(node1 + "\t" + node2)) {
                        edges.put(node1 + "\t" + node2, weight);
                    }

                    /**
                     * Building a map (type, node_from, node_to, weight)
                     */
                    nodes.add(node1);
                    nodes.add(node2);
                    types.add(type);

                    // Links accumulate per source node, duplicates included, unlike the edges map.
                    Vector tmp = new Vector();
                    if (adjacencyList.containsKey(node1)) {
                        tmp = (Vector) adjacencyList.get(node1);
                    }
                    tmp.add(new NodeLink(node1, node2, type, weight));
                    adjacencyList.put(node1, tmp);
                }
            }

            // The matrix is directed, since only cell (i, j) is set, and its labels are the
            // indices "0".."n-1", not node names; e.g. rows a-b and b-c give a=0, b=1, c=2 with
            // cells (0,1) and (1,2).
            adjacencyMatrix = new Matrix(numberOfNodes, numberOfNodes);
            for (int i=0; i<numberOfNodes; i++) {
            	nodeLabels.add(String.valueOf(i));
            }

            Iterator it = edges.keySet().iterator();
            while (it.hasNext()) {
                String key = (String) it.next();
                double weight = (Double) edges.get(key);
                String[] pair = key.split("\t");
                String node1 = pair[0];
                String node2 = pair[1];
                int i = (Integer) nodeIds.get(node1);
                int j = (Integer) nodeIds.get(node2);

                adjacencyMatrix.set(i, j, weight);
            }

            NetworkData networkData = new NetworkData(adjacencyMatrix, nodeLabels);
        	networkData.title = "CiteSpace: Network via Adjacent List";
        	networkData.showNetwork();
        	
        	// The table is created once; later loads refresh it through tableModel.
        	if(dataTable == null) {
        		dataTable = new JTable(tableModel);
        		tablePanel.add(new JScrollPane(dataTable), BorderLayout.CENTER);
        		tablePanel.revalidate();
        	}
            
            // Scrolls the preview back to its start.
            previewArea.setCaretPosition(0);
        } 
        catch (IOException ioe) {
            JOptionPane.showMessageDialog(this, "Unable to read the file: " + ioe.getMessage());
        }
        finally {
            // Closes the input on every exit path, ignoring errors from closing.
            try {
                this.fileChooser.closeInput();
            }
            catch (Exception e) {
            }
        }
    }

	/**
	 * Relies on nodes, types and adjacencyList filled by a preceding loadFile.
	 */
	final void buildNetwork()
    {
		System.err.println("\tmap: " + adjacencyList.size() + "\tnodes: " + nodes.size() + "\ttypes: " + types.size());
		// Each distinct link type becomes one cube layer, with at least one layer when there are
		// no types.
		int timeSlices = types.size();
		
		if (timeSlices == 0) {
			timeSlices = 1;
		}
		int numberOfNodes = nodes.size();
		/**
		 * Create a backend citation cube to hold the data
		 */
		citationCube = new CitationCube(timeSlices, numberOfNodes, numberOfNodes);

		/**
		 * Get a list of node ids
		 */
		Iterator regularNodeIterator = nodes.iterator();
		int nodeId = 0;
		while (regularNodeIterator.hasNext()) {
			String node = (String) regularNodeIterator.next();
			// Indices follow the sorted order of names, e.g. {"b", "a", "c"} gives a=0, b=1, c=2,
			// which matches the order of labels below.
			nodeIds.put(node, String.valueOf(nodeId));
			nodeId++;
		}

		/**
		 * Get a list of type ids
		 */
		Iterator regularTypeIterator = types.iterator();
		int tid = 0;
		while (regularTypeIterator.hasNext()) {
			String type = (String) regularTypeIterator.next();
			typeIds.put(type, String.valueOf(tid));
			tid++;
		}

		/**
		 * Add citation links to the cube
		 */
		Iterator iterator = adjacencyList.keySet().iterator();

		while (iterator.hasNext()) {
			String key = (String) iterator.next();
			Vector links = (Vector) adjacencyList.get(key);
			for (int i=0; i<links.size(); i++) {
				NodeLink dl = (NodeLink) links.elementAt(i);
				String link_from = dl.from;
				String link_to = dl.to;
				String link_type = dl.type;
				int weight = 0;
				if (dl.type.equals(link_type)) {
					// Weights are truncated to int, so 0.75 becomes 0 and 2.9 becomes 2.
					weight = (int) dl.weight;
				}

				int type_index = Integer.parseInt((String) typeIds.get(link_type));
				int from_index = Integer.parseInt((String) nodeIds.get(link_from));
				int to_index = Integer.parseInt((String) nodeIds.get(link_to));
				citationCube.addCitation(type_index, from_index, to_index, weight);
			}
		}

		/**
		 * Normalize edge weights by the total citations of each node
		 */
		if (degrees == null) {
			degrees = new int[numberOfNodes];
		}
		// Each row is divided by its sum, e.g. a row holding 2 and 6 becomes 0.25 and 0.75. degrees
		// is reset per layer and keeps the last layer's sums.
		for (int t = 0; t < timeSlices; t++) {
			for (int i = 0; i < numberOfNodes; i++) {
				degrees[i] = 0;
				for (int j = 0; j < numberOfNodes; j++) {
					degrees[i] += (int) citationCube.get(t, i, j);
				}

				for (int j = 0; j < numberOfNodes; j++) {
					double value = citationCube.get(t, i, j);
					if (value > 0 && degrees[i] > 0) {
						citationCube.set(t, i, j, value / degrees[i]);
					}
				}
			}
		}
		/**
		 * Project the cube into a single matrix
		 */
        int numTimeFrames;
        ArrayList slices;
        Matrix matrix = new Matrix(numberOfNodes, numberOfNodes);
        CitationCube cube = citationCube;
        // Sums each cell over all layers into one nodes-by-nodes matrix.
        int layerCount = cube.slices();
        int rowCount = cube.rows();
        matrix = new Matrix(rowCount, rowCount);
        for (int i = 0; i < rowCount; i++) {
            for (int j = 0; j < rowCount; j++) {
                float sum = 0.0F;
                for (int t = 0; t < layerCount; t++) {
                    sum = (float) (sum + cube.get(t, i, j));
                }
                matrix.set(i, j, sum);
            }
        }
        // Creates one interval more than there are layers, with years from 1990; e.g. two types
        // give 1990, 1991, 1992 and numTimeFrames 3.
        numTimeFrames = timeSlices + 1;
        slices = new ArrayList();
        for(int i=0; i<=timeSlices; i++) {
        	Interval t = new Interval(1990+i, 1990+i);
        	slices.add(t);
        }


		/**
		 * Setup the node data for the view.
		 */
		String[] labels = (String[]) nodes.toArray(new String[0]);
		// Sizes are the last layer's row sums plus one, so a node with no outgoing links still
		// gets size 1.
		sizes = new float[numberOfNodes];
        nodeRecords = new ArrayList(numberOfNodes);
        ArrayList clusterLabels = new ArrayList();
		for(int i=0; i<numberOfNodes; i++) {
			int weight = degrees[i];
			int pub_year = 2003;
			String id = labels[i];
			clusterLabels.add(id);
			String source = id;
			String day = "";
			String month = "";
			String year = "";
			String keywords = "";
			sizes[i] = degrees[i]+1;
			// The publication year is fixed at 2003, and weight+1 matches the size given above.
			ArticleRecord protein_record = new ArticleRecord(String.valueOf(pub_year), weight+1, id, source, day, month, year, keywords);
			nodeRecords.add(protein_record);
		}

		/**
		 * wrap the population data in a cluster object
		 */
		ListedCluster cluster = new ListedCluster(matrix, clusterLabels, null);

		this.similarityMatrix = null;
		
		/**
		 * Open a new view
		 */
		Signature sig = new Signature();
		/**
		 * Compose parameters, metrics and data into a network view ready for visualization
		 */
        networkView = new ClusterFrame(new Project(), sig, 
            "Protein-Protein Interaction", false, false, 1.0F, 0, 
            slices, numberOfNodes, cluster, sizes, 0.0F, nodeRecords, 
            similarityMatrix, numTimeFrames, false);

        	// The view gets an empty Signature and a new Project, whereas NetworkData.showNetwork
        	// fills in both.
        	networkView.runTask();
        }
}
