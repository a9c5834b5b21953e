/*
 * Reads a layout file as one JSON object into a NetworkSnapshot. On success it builds a
 * ClusterFrame from that snapshot and queues a LayoutApplier to fill the frame on the Swing event
 * thread. Every top-level key is optional while parsing; an absent key leaves its snapshot field
 * as NetworkSnapshot sets it. Any JSONException or IOException ends the parse with graph set to
 * null and shows a message dialog. The graph field is package-visible so that LayoutApplier can
 * read it after run returns.
 */
package unnamed;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.TreeMap;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

final class LayoutFileLoader implements Runnable {
    /**
     * Stays null until run starts and becomes null again after a failed parse; LayoutApplier
     * treats null as nothing to show.
     */
    NetworkSnapshot graph;
    private File file;

    LayoutFileLoader(File file) {
        this.file = file;
        graph = null;
    }

    @Override
    public final void run() {
        try {
            // The snapshot is created before parsing so the catch block can reset it to null; from
            // then on, null at the check below is the only failure signal.
            this.graph = new NetworkSnapshot();
            // The whole file is read at once and decoded with the platform's default charset.
            String content = new String(Files.readAllBytes(Paths.get(file.getAbsolutePath())));
            JSONObject obj = new JSONObject(content);

            NetworkSnapshot g = graph;

            if (obj.has("citations")) {
                JSONArray jarray = obj.getJSONArray("citations");
                int len = jarray.length();
                // Each double is narrowed to float. This key decides later whether the file is
                // accepted at all.
                g.citations = new float[len];
                for (int i = 0; i < len; ++i) {
                    g.citations[i] = (float) jarray.getDouble(i);
                }
            }

            if (obj.has("intervals")) {
                JSONArray jarray = obj.getJSONArray("intervals");
                int len = jarray.length();
                // intervalCount is taken from the array length, so it always matches the size of
                // the list built below.
                g.intervalCount = len;
                g.intervals = new ArrayList<Interval>();
                for (int i = 0; i < len; ++i) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    Interval itval = Interval.fromAttributes(jobj);
                    g.intervals.add(itval);
                }
            }

            if (obj.has("selectedRepository")) {
                g.selectedRepository = obj.getString("selectedRepository");
            }
            
            if (obj.has("threshold_ccv")) {
                g.ccvThreshold = (float) obj.getDouble("threshold_ccv");
            }
            if (obj.has("docFontSize")) {
                g.docFontSize = obj.getInt("docFontSize");
            }
            if (obj.has("termFontSize")) {
                g.termFontSize = obj.getInt("termFontSize");
            }
            if (obj.has("docLabelThreshold")) {
                g.docLabelThreshold = obj.getInt("docLabelThreshold");
            }
            if (obj.has("termLabelThreshold")) {
                g.termLabelThreshold = obj.getInt("termLabelThreshold");
            }
            // The three scrollbar values are read here and are applied by LayoutApplier only after
            // the view is locked.
            if (obj.has("zoomBarValue")) {
                g.zoomValue = obj.getInt("zoomBarValue");
            }
            if (obj.has("horizontalBarValue")) {
                g.horizontalValue = obj.getInt("horizontalBarValue");
            }
            if (obj.has("verticalBarValue")) {
                g.verticalValue = obj.getInt("verticalBarValue");
            }
            if (obj.has("docNodeSizeScale")) {
                g.docNodeSizeScale = obj.getInt("docNodeSizeScale");
            }

            if (obj.has("linkAlpha")) {
                g.linkAlpha = (float) obj.getDouble("linkAlpha");
            }
            if (obj.has("areaAlpha")) {
                g.areaAlpha = (float) obj.getDouble("areaAlpha");
            }

            // Partition rows may differ in length and each inner array is copied as is; for
            // example, [[0,1],[2]] gives rows of lengths 2 and 1.
            if (obj.has("partition")) {
                JSONArray jarray = obj.getJSONArray("partition");
                int len = jarray.length();
                g.partition = new int[len][];
                for (int i = 0; i < len; ++i) {
                    JSONArray subArray = jarray.getJSONArray(i);
                    int subLen = subArray.length();
                    g.partition[i] = new int[subLen];
                    for (int j = 0; j < subLen; ++j) {
                        g.partition[i][j] = subArray.getInt(j);
                    }
                }
            }

            if (obj.has("mat")) {
                JSONArray jarray = obj.getJSONArray("mat");
                int size = jarray.length();
                // The matrix is square, with its side equal to the number of rows. A row shorter
                // than that makes getDouble throw JSONException, which rejects the whole file,
                // while extra entries in a row are ignored.
                g.matrix = new Matrix(size, size);
                for (int i = 0; i < size; ++i) {
                    JSONArray jarray2 = jarray.getJSONArray(i);
                    for (int j = 0; j < size; ++j) {
                        double v = jarray2.getDouble(j);
                        g.matrix.set(i, j, v);
                    }
                }
            }

            if (obj.has("timed")) {
                JSONArray jarray = obj.getJSONArray("timed");
                int size = jarray.length();
                // The same square rule as for mat applies to the timed matrix.
                g.timedMatrix = new Matrix(size, size);
                for (int i = 0; i < size; ++i) {
                    JSONArray jarray2 = jarray.getJSONArray(i);
                    for (int j = 0; j < size; ++j) {
                        double v = jarray2.getDouble(j);
                        g.timedMatrix.set(i, j, v);
                    }
                }
            }

            if (obj.has("nodes")) {
                JSONArray jarray = obj.getJSONArray("nodes");
                int size = jarray.length();
                g.nodes = new ArrayList<GraphNode>();
                for (int i = 0; i < size; ++i) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    // Nodes keep their order from the file, and that order sets the indexes of the
                    // labels and degrees built after parsing.
                    GraphNode node = GraphNode.fromXml(jobj);
                    g.nodes.add(node);
                }
            }

            if (obj.has("links")) {
                JSONArray jarray = obj.getJSONArray("links");
                int size = jarray.length();
                g.links = new ArrayList<NetworkEdge>();
                for (int i = 0; i < size; ++i) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    NetworkEdge link = NetworkEdge.fromXml(jobj);
                    g.links.add(link);
                }
            }

            if (obj.has("clusters")) {
                JSONArray jarray = obj.getJSONArray("clusters");
                // Keys are positions in the array, so the first cluster object gets key 0 and the
                // second gets key 1, whatever the object itself holds.
                g.clusters = new TreeMap<Integer, ClusterInfo>();
                int size = jarray.length();
                for (int i = 0; i < size; ++i) {
                    JSONObject jobj = jarray.getJSONObject(i);
                    ClusterInfo info = ClusterInfo.fromJson(jobj);
                    g.clusters.put(Integer.valueOf(i), info);
                }
            }

            if (obj.has("signature")) {
                g.signature = Signature.fromJson(obj.getJSONObject("signature"));
            }

        } catch (JSONException | IOException jex) {
            // Only the exception message reaches stderr, and graph becomes null even if part of it
            // was already filled in.
            System.err.println("Spring(10520): " + jex.getMessage());
            this.graph = null;
        }

        // After a failed parse a dialog is shown and nothing is built.
        if (graph == null) {
            JOptionPane.showMessageDialog(null, "The selected file is invalid or incompatiable. You may try to open it with the original version of CiteSpace that was used to create the file.");
            return;
        }

        // Load the graph into the visualization window
        Project project = new Project();
        Signature signature = graph.signature;
        String repository = graph.selectedRepository;
        int intervalCount = graph.intervalCount;
        ArrayList<Interval> intervals = graph.intervals;
        Matrix matrix = graph.matrix;
        float[] citations = graph.citations;
        // A file that parsed but has no citations is turned away with a different message.
        if (citations == null) {
            JOptionPane.showMessageDialog(null, "You are attempting to open a layout file generated by an earlier version of CiteSpace. Please run the demo project and open the layout file from within the visualization window there.");
            return;
        }
        int nodeCount = graph.nodes.size();
        ArrayList<String> labels = new ArrayList<String>();
        ArrayList<Double> degrees = new ArrayList<Double>(nodeCount);
        // Each node adds its label and degree at the same index, so labels.get(i) and
        // degrees.get(i) both describe node i.
        for (int i = 0; i < nodeCount; ++i) {
            GraphNode node = (GraphNode) graph.nodes.get(i);
            node.getX();
            node.getY();
            double degree = node.degree;
            degrees.add(degree);
            labels.add(node.label);
        }

        ListedCluster cluster = new ListedCluster(matrix, labels, degrees);
        float ccvThreshold = graph.ccvThreshold;
        Matrix timedMatrix = graph.timedMatrix;

        // The frame is constructed on whatever thread runs this loader; only filling in its
        // contents is deferred to the event thread.
        ClusterFrame frame = new ClusterFrame(project, signature, repository, true, false, 1.0f, intervalCount, intervals, nodeCount, cluster, citations, ccvThreshold, degrees, timedMatrix, intervalCount, true);
        // LayoutApplier reads this loader's graph later, so graph must stay as it is from this
        // point on.
        SwingUtilities.invokeLater(new LayoutApplier(this, frame));
    }
}
