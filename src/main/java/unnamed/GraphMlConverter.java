/*
 * Turns a tab-separated file of association rules into a GraphML graph, and does all of it inside
 * the constructor. It asks for an input file with a Swing chooser and reads each rule row into a
 * sorted map of unique nodes and a list of edges. It then writes the nodes and edges to "<input
 * name>.graphml" beside the input. Node IDs are numbered only while the nodes are written, so the
 * edge IDs depend on the nodes being written first. Nothing happens if the dialog is cancelled,
 * and I/O errors are only logged to standard error.
 */
package unnamed;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import javax.swing.JFileChooser;

/**
 * GraphML utility: converts a chosen tab-separated rule file into a GraphML
 * file next to it.
 *
 */
public final class GraphMlConverter {

    /**
     * Never set to false, so edgedefault is always "directed".
     */
    private boolean directed = true;
    /**
     * Maps each label to its GraphMlNode; the TreeMap keeps labels sorted, which fixes the order
     * in which nodes are numbered and written.
     */
    private Map nodes = new TreeMap();
    /**
     * Holds one Edge per source item of each row, so the same pair appearing in several rows
     * produces several edges.
     */
    private ArrayList edges = new ArrayList();
    private File inputFile;
    private File outputFile;

    public GraphMlConverter() {
        JFileChooser fc = new JFileChooser();
        int option = fc.showOpenDialog(null);
        if (option == JFileChooser.APPROVE_OPTION) {
            inputFile = fc.getSelectedFile();

            // Every node and edge gets this same year value.
            String year = "2005";
            try {
                FileInputStream in = new FileInputStream(inputFile);
                try {
                BufferedReader br = new BufferedReader(new InputStreamReader(in, "UTF-8"));
                // The first readLine result is discarded as the header; an empty file leaves both
                // collections empty.
                String data = br.readLine(); // 1st line (header) skipped
                while ((data = br.readLine()) != null) {
                    String[] parts = data.split("\t");
                    // The third column is the edge weight, and every edge produced from this row
                    // shares it.
                    float oddsratio = Float.parseFloat(parts[2]);
                    // Double quotes and closing braces are stripped, then the rule is split on
                    // "=>" into the source list (index 0) and the target (index 1).
                    String[] items = parts[1].replaceAll("[\"}]", "").split("=>"); // "{source1,source2,...=>target"
                    String target = items[1];
                    if (!nodes.containsKey(target)) {
                        GraphMlNode n = new GraphMlNode(target, year);
                        // insert into collection of unique nodes
                        nodes.put(target, n);
                    }
                    // A rule with several sources fans out into one edge per source, all pointing
                    // at the same target.
                    String[] sources = items[0].split(",");    // split source -> multiple snippets
                    for (String source : sources) {
                        if (!nodes.containsKey(source)) {
                            GraphMlNode n = new GraphMlNode(source, year);
                            // insert into collection of unique nodes
                            nodes.put(source, n);
                        }
                        Edge e = new Edge(source, target, oddsratio, year);
                        edges.add(e);   // ArrayList
                    }
                }
                br.close();
                } finally {
                    in.close();
                }
                System.err.println("# unique nodes: " + nodes.size());
            } catch (IOException ioex) {
                System.err.println("GraphML(204): " + ioex.getMessage());
            }
            // Built from the parent directory and the full input name, so data.txt becomes
            // data.txt.graphml; this also runs after a read error, writing whatever was collected.
            outputFile = new File(inputFile.getParent() + File.separator + inputFile.getName() + ".graphml");
            try {
                FileWriter fw = new FileWriter(outputFile);
                BufferedWriter out = new BufferedWriter(fw);
                out.write("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
                out.write("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n");
                StringBuilder sb = new StringBuilder();
                sb.append("<key id=\"name\" for=\"node\" attr.name=\"name\" attr.type=\"string\"/>\n");
                sb.append("<key id=\"year\" for=\"node\" attr.name=\"year\" attr.type=\"string\"/>\n");
                out.write(sb.toString());
                sb = new StringBuilder();
                sb.append("<key id=\"weight\" for=\"edge\" attr.name=\"weight\" attr.type=\"float\"/>\n");
                sb.append("<key id=\"year\" for=\"edge\" attr.name=\"year\" attr.type=\"string\"/>\n");
                out.write(sb.toString());
                String edgeDefault = "undirected";
                if (directed) {
                    edgeDefault = "directed";
                }
                out.write("<graph edgedefault=\"" + edgeDefault + "\">\n");
                // Write Nodes
                int nodeCount = 0;
                Iterator it = nodes.keySet().iterator();
                while (it.hasNext()) {
                    String label = (String) it.next();
                    GraphMlNode n = (GraphMlNode) nodes.get(label);
                    // IDs are assigned here in sorted label order (0, 1, 2, ...); the edge loop
                    // below reads them, so nodes must be written before edges.
                    n.id = String.valueOf(nodeCount++);   // set nodeID
                    out.write(n.toString());
                }
                // Write Edges
                for (Object o : edges) {
                    Edge e = (Edge) o;
                    String sourceLabel = e.sourceLabel;
                    String targetLabel = e.targetLabel;
                    // Get nodeID
                    GraphMlNode sourceNode = (GraphMlNode) nodes.get(sourceLabel);
                    GraphMlNode targetNode = (GraphMlNode) nodes.get(targetLabel);
                    // Every label used by an edge was put into nodes while reading, so both
                    // lookups find a node whose ID was set above.
                    e.source = sourceNode.id;
                    e.target = targetNode.id;
                    out.write(e.toString());    
                }
                out.write("</graph>\n");
                out.write("</graphml>\n");
                // The buffered writer is flushed and closed first, so its contents reach the
                // FileWriter before that is closed.
                out.flush();
                fw.flush();
                out.close();
                fw.close();
            } catch (IOException ioex) {
                System.err.println("GraphML(110): " + ioex.getMessage());
            }

        }

    }

}
