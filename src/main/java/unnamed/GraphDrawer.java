package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.Vector;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

import prefuse.Constants;
import prefuse.Display;
import prefuse.Visualization;
import prefuse.action.ActionList;
import prefuse.action.CompositeAction;
import prefuse.action.RepaintAction;
import prefuse.action.assignment.ColorAction;
import prefuse.action.assignment.DataColorAction;
import prefuse.action.layout.graph.ForceDirectedLayout;
import prefuse.controls.DragControl;
import prefuse.controls.PanControl;
import prefuse.controls.ZoomControl;
import prefuse.data.Graph;
import prefuse.data.io.DataIOException;
import prefuse.data.io.GraphMLReader;
import prefuse.render.DefaultRendererFactory;
import prefuse.render.LabelRenderer;
import prefuse.util.ColorLib;
import prefuse.visual.VisualItem;

/**
 * This class draws labeled network graph.
 */
public final class GraphDrawer {
	/**
	 * Counts every entry in the directory, not only .txt files.
	 */
	private int fileCount;
	/**
	 * Maps a node name to a numeric id in first-seen order. The ids stay the same across all
	 * yearly files.
	 */
	private Map nodeIds;
	private StringBuffer nodeXml, edgeXml;
	private String dataset;
	private int nodeCount;
	private Graph graph;
	private Visualization visualization;
	private LabelRenderer labelRenderer;
	private Display display;
    private String graphFile;
	
	/**
	* Initializes the graph to be drawn for the specified dataset.
	*/
	public GraphDrawer(String dataset) {
		this.dataset = dataset;
		// Reads every file in the directory named "LLR" followed by the dataset name, relative to
		// the working directory.
		File graphDirectory = new File("LLR" + dataset);
		nodeIds = new TreeMap();
		nodeCount = 0;
		nodeXml = new StringBuffer();
		edgeXml = new StringBuffer();
		FileReader fr;
		BufferedReader br;

		if(graphDirectory.exists()) {
			File[] yearlyS18;
			File yearly18File;

			fileCount = (yearlyS18 = graphDirectory.listFiles()).length;
			for(int i = 0; i < fileCount; i++) {
				yearly18File = yearlyS18[i];
				String name = yearly18File.getName();
				// The cut happens before the .txt check, so names shorter than four characters are
				// kept whole.
				String year = name.length() < 4 ? name : name.substring(0, 4);

				// name is a pair file: a year makes up the first four characters.
				if(name.endsWith(".txt")) {
					br = null;
					try {
						fr = new FileReader(new File("LLR" + dataset + File.separator + name));
						br = new BufferedReader(fr);

						String line;
						Vector edges = new Vector();
						Set points = new HashSet();
						float distance;	String patterns[];

						while((line = br.readLine()) != null) {
							// Each line needs three tab-separated fields: two node names, then a
							// float weight. Lines with fewer fields or a bad weight are skipped.
							try {
								distance = Float.parseFloat((patterns = line.split("\\t"))[2]);
							} catch(NumberFormatException | ArrayIndexOutOfBoundsException e) {
								continue;
							}
							edges.add(new LabeledWeight(patterns[0], patterns[1], distance));
							// A set, so a name that appears in several lines of one file produces
							// only one node element for that file.
							points.add(patterns[0]);
							points.add(patterns[1]);
						} // while there is a line in the file to be read from.

						fr.close();
						br.close();

						// Process nodes.
						for(Iterator iter = points.iterator(); iter.hasNext(); ) {
							String currentName = (String)iter.next();
							
							// Ids are assigned before any edges are written, so every edge
							// endpoint below has an id.
							if(!nodeIds.containsKey(currentName)) {
								nodeIds.put(currentName, nodeCount);
								nodeCount++;
							
							// A name that appears in several yearly files gets one node element,
							// from the first file it is seen in.
							nodeXml.append("<node id=\"" + nodeIds.get(currentName) + "\">\n");
							nodeXml.append("  <data key=\"name\">" + escapeXml(currentName) + "</data>\n");
							// The year comes from the file name, so every node and edge from one
							// file shares it.
							nodeXml.append("  <data key=\"year\">" + year + "</data>\n");
							nodeXml.append("</node>\n");
							}
						} // for each label or node in the links.

						// Process edges.
						LabeledWeight label;
						for(Iterator iter = edges.iterator(); iter.hasNext(); ) {
							label = (LabeledWeight)iter.next();

							edgeXml.append("<edge source=\"" +
								nodeIds.get(label.label) + "\" target=\"" +
								nodeIds.get(label.name) + "\">\n");
							
							edgeXml.append("  <data key=\"weight\">" + label.weight + "</data>\n");
							edgeXml.append("  <data key=\"year\">" + year + "</data>\n");
							edgeXml.append("</edge>\n");
						} // for each label in edges.
					} catch(IOException ioe) {
						System.err.println("DrawGraph: " + ioe.getMessage());
					} finally {
						if(br != null) {
							try { br.close(); } catch(IOException e) { }
						}
					}
				} // if current file is a .txt file.
			} // for all files in the specified directory.
		} // if the LLR directory exists.

		// Write the XML file.
		if(edgeXml.length() > 0) {
			try {
				FileWriter fw = new FileWriter(dataset + ".xml");
				BufferedWriter bw = new BufferedWriter(fw);
				bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
				// The key declarations must come before the graph element so the reader knows the
				// attribute types.
				bw.write("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n");
				bw.write("<key id=\"name\" "
					+ "for=\"node\" "
					+ "attr.name=\"name\" "
					+ "attr.type=\"string\"/>\n");
				bw.write("<key id=\"year\" "
					+ "for=\"node\" "
					+ "attr.name=\"year\" "
					+ "attr.type=\"string\"/>\n");

				bw.write("<key id=\"weight\" "
					+ "for=\"edge\" "
					+ "attr.name=\"weight\" "
					+ "attr.type=\"float\"/>\n");
				bw.write("<key id=\"year\" "
					+ "for=\"edge\" "
					+ "attr.name=\"year\" "
					+ "attr.type=\"string\"/>\n");
				bw.write("<graph edgedefault=\"undirected\">\n");
				bw.write(nodeXml.toString());
				bw.write(edgeXml.toString());
				bw.write("</graph>\n");
				bw.write("</graphml>\n");
				fw.flush(); bw.flush();
				fw.close(); bw.close();
			} catch(IOException ioe) {
				System.err.println("DrawGraph 114: " + ioe.getMessage());
				return;
			}

			// The file is written to the working directory and read straight back to build the
			// graph.
			graphFile = dataset + ".xml";

			// Load the GraphML file
			try {
				graph = new GraphMLReader().readGraph(graphFile);
			} catch(DataIOException e) {
				e.printStackTrace();
				System.err.println("Error loading graph. Exiting...");
				// A GraphML read failure ends the whole JVM, not just this window.
				System.exit(1);
			}

			visualization = new Visualization();
			visualization.add("graph", graph);
			// Only nodes respond to dragging. Edges ignore the mouse.
			visualization.setInteractive("graph.edges", null, false); // edges don't respond to the mouse

			// Draw the name of each node.
			labelRenderer = new LabelRenderer("name");
			labelRenderer.setRoundedCorner(8, 8);
			visualization.setRendererFactory(new DefaultRendererFactory(labelRenderer));

			// Palette for coloring nodes and edges by year.
			int[] palette = new int[] {
			    ColorLib.rgba(183, 228, 255, 200),
				ColorLib.rgba(163, 220, 255, 200),
				ColorLib.rgba(147, 214, 255, 200),
				ColorLib.rgba(129, 207, 255, 200),
				ColorLib.rgba(109, 199, 255, 200),
				ColorLib.rgba(105, 198, 255, 200),
				ColorLib.rgba( 87, 191, 255, 200),
				ColorLib.rgba( 67, 183, 255, 200),
				ColorLib.rgba( 47, 176, 255, 200),
				ColorLib.rgba( 29, 169, 255, 200),
				ColorLib.rgba(9, 161, 255, 200),
				ColorLib.rgba(0, 152, 246, 200),
				ColorLib.rgba(0, 140, 226, 200),
				ColorLib.rgba(0, 129, 208, 200),
				ColorLib.rgba(0, 116, 188, 200),
				ColorLib.rgba(0, 104, 168, 200)
			};

			// Fall back to a generated palette when there are more files than colors.
			if (fileCount > palette.length) {
				// With more than 16 directory entries, the fixed 16-color ramp is replaced.
				palette = ColorLib.getCoolPalette();
			}

			// NOMINAL maps each distinct year value to its own palette entry.
			DataColorAction fill = new DataColorAction("graph.nodes", "year",
				Constants.NOMINAL, VisualItem.FILLCOLOR, palette);

			ColorAction text = new ColorAction("graph.nodes", VisualItem.TEXTCOLOR, ColorLib.gray(0));
			// Built but never added to the color list. Edges take their stroke from the year
			// palette.
			DataColorAction edgeColor = new DataColorAction("graph.edges", "year", Constants.NOMINAL, VisualItem.STROKECOLOR, palette);
			
			CompositeAction colorList = new ActionList();
			colorList.add(fill);
			colorList.add(edgeColor);
			colorList.add(text);

			// The duration is in milliseconds, so the layout runs for 500 s, a bit over 8 minutes.
			CompositeAction layoutList = new ActionList(500000);
			layoutList.add(new ForceDirectedLayout("graph"));
			layoutList.add(new RepaintAction());
			
			// Add actions to the visualization.
			visualization.putAction("color", colorList);
			visualization.putAction("layout", layoutList);
			display = new Display(visualization);
			display.setSize(720, 500);
			display.addControlListener(new DragControl());
			display.addControlListener(new PanControl());
			display.addControlListener(new ZoomControl());

			// Create a new window to hold the visualization.
			JFrame frame = new JFrame(dataset + " (zoom in: hold down the right-mouse button and move upwards)");
			frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);
			frame.add(display);
			frame.pack();
			frame.setLocationRelativeTo(null);
			frame.setVisible(true);

			// Assign the colors and layout to the display's visualization object.
			visualization.run("color");
			visualization.run("layout");
		} else {
			JOptionPane.showMessageDialog(null, "Found no links in the graph.");
		}
	}

	// Escapes characters that would otherwise break the GraphML markup.
	private static String escapeXml(String text) {
		// The & must be replaced first. Otherwise the & inside "&lt;" would become "&amp;lt;".
		return text.replace("&", "&amp;").replace("<", "&lt;")
			.replace(">", "&gt;").replace("\"", "&quot;");
	}
}
