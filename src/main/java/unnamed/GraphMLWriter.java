/*
 * Writes a network matrix as an undirected GraphML file and can then open it in a viewer, all
 * inside the constructor. Node data come from the ArticleRecord and the label at the same index of
 * nodes and labels; edges come from the upper triangle of the network matrix, with slice and year
 * read from the optional slice matrix and the years list. A null record drops its node and every
 * edge touching it. Node ids are matrix indices, which ties edges to nodes.
 */
package unnamed;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.Calendar;

/**
 * This class writes a GraphML version of a complete matrix based network for import into
 * other software. Angle brackets and ampersands are stripped from labels, authors and sources;
 * before a node's data is written "&amp;" is replaced by " and " and any other '&' that does not
 * start an "&apos;", "&lt;", "&gt;" or "&quot;" entity by a blank.
 */
public final class GraphMLWriter {
    private String outputDir;
    private ArrayList years, nodes;
    /**
     * Holds the slice matrix passed as infomap; the network matrix lives in a constructor local of
     * the same name.
     */
    private Matrix matrix;
    public GraphMLDisplay viewer;
    private boolean skipCentrality;

    /**
     * Create a GraphML document from a matrix.
     *
     * @param citation   provides the project directory
     * @param data       labels and the network matrix
     * @param infomap    time slice of each edge, may be null
     * @param nodes      the record of each node, null entries are skipped
     * @param fractional if true the file name is prefixed with "H"
     * @param display    if true do not display the network
     * @param years      the time slices
     */
    public GraphMLWriter(final Signature citation, final ListedCluster data, final Matrix infomap,
                         final ArrayList nodes, final boolean fractional, final boolean display,
                         final ArrayList years) {
        ArrayList labels = data.labels;
        this.years = years;
        Matrix matrix = ((NetworkData) data).matrix;
        // A limit of -1 means none; with a limit of 500 a 600-row network skips centrality, while
        // a 400-row one keeps the default false.
        if (CentralityUtil.nodeLimit == -1) {
            skipCentrality = false;
        } else if (matrix.rows() > CentralityUtil.nodeLimit) {
            skipCentrality = true;
        }
        boolean skipCentrality = this.skipCentrality;
        this.matrix = infomap;
        this.nodes = nodes;


        String prefix = "";
        if (fractional) prefix = "H";
        outputDir = citation.projectHomePath;
        // A missing or "Unspecified" project directory falls back to "C:" plus the separator plus
        // "temp".
        if (outputDir == null || outputDir.equals("Unspecified")) {
            outputDir = "C:" + File.separator + "temp";
        }
        // The name is the row count with an optional "H", e.g. 250 rows and fractional give
        // H250.graphml, overwriting any earlier file of that size.
        String filename = outputDir + File.separator + prefix + matrix.rows() + ".graphml";
        try (OutputStreamWriter osw = new OutputStreamWriter(new FileOutputStream(filename),
                    "UTF-8");
             BufferedWriter writer = new BufferedWriter(osw)) {
            StringBuilder sb = new StringBuilder();
            sb.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n");
            sb.append("<graphml xmlns=\"http://graphml.graphdrawing.org/xmlns\">\n");
            sb.append(
                    "<key id=\"name\" for=\"node\" attr.name=\"name\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"label\" for=\"node\" attr.name=\"label\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"author\" for=\"node\" attr.name=\"author\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"year\" for=\"node\" attr.name=\"year\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"title\" for=\"node\" attr.name=\"title\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"so\" for=\"node\" attr.name=\"so\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"vol\" for=\"node\" attr.name=\"vol\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"page\" for=\"node\" attr.name=\"pg\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"ut\" for=\"node\" attr.name=\"ut\" attr.type=\"string\"/>\n");
            sb.append(
                    "<key id=\"freq\" for=\"node\" attr.name=\"freq\" attr.type=\"integer\"/>\n");

            // Only the key is declared; the node data below carry no centrality value.
            if (!skipCentrality) {
                sb.append("<key id=\"centrality\" for=\"node\" attr.name=\"centrality\" attr" +
                        ".type=\"double\"/>\n");
            }
            sb.append(
                    "<key id=\"weight\" for=\"edge\" attr.name=\"weight\" attr.type=\"float\"/>\n");
            sb.append(
                    "<key id=\"slice\" for=\"edge\" attr.name=\"slice\" attr.type=\"integer\"/>\n");
            sb.append(
                    "<key id=\"year\" for=\"edge\" attr.name=\"year\" attr.type=\"string\"/>\n");
            sb.append("<graph edgedefault=\"undirected\">\n");
            writer.write(sb.toString());
            // Nodes follow the label count and edges the matrix row count, so nodes needs at least
            // as many entries as each.
            int size = labels.size();
            try {
                for (int x = 0; x < size; x++) {
                    Object record = this.nodes.get(x);
                    if (record == null) {
                        continue;
                    }
                    ArticleRecord rec = (ArticleRecord) record;
                    String label;
                    String year = rec.year;
                    writer.write("<node id=\"" + x + "\">\n");
                    label = ((String) labels.get(x));
                    label = label.replaceAll("[<>&]", "");
                    // Apostrophes are escaped only when the first one sits after position 0; a
                    // label starting with one keeps them all.
                    if (label.indexOf("'") > 0) {
                        label = label.replaceAll("'", "&apos;");
                    }
                    String name = label;
                    // Labels starting with "@" keep the text before their first comma minus seven
                    // characters, e.g. "@PHRASE network analysis, 12" gives " network analysis",
                    // and lose their year; Math.min keeps a shorter head from throwing.
                    if (label.startsWith("@")) {
                        String[] tmp = label.split(",");
                        label = tmp[0].substring(Math.min(tmp[0].length(), 7));
                        name = label;
                        year = "";
                    } else {
                        // Other labels are named by the part before the first comma, e.g. "SMITH
                        // J, 2001, NATURE" gives "SMITH J".
                        int ndx = label.indexOf(",");
                        if (ndx > 0) {
                            name = label.substring(0, ndx);
                        }
                    }

                    // Ampersands are escaped first so the entities added next are not escaped
                    // twice; backslashes become &quot;.
                    String title = rec.title.replaceAll("&", "&amp;").replaceAll("<", "&lt;")
                            .replaceAll(">", "&gt;").replaceAll("\\\\", "&quot;");
                    if (title.equals("Title not found")) {
                        title = "...";
                    }
                    String ut = rec.uniqueId;
                    if (ut == null) ut = "";
                    String author = rec.authors;
                    if (author.startsWith("@PHRASE")) {
                        author = author.substring(7);
                    }
                    author = author.replaceAll("[<>&]", "");
                    String so = rec.source.replaceAll("[<>&]", "");
                    String vol = rec.volume;
                    int degree = rec.countAllCites();
                    String page = rec.beginPage;
                    StringBuilder sb2 = new StringBuilder();
                    sb2.append("  <data key=\"name\">" + name + "</data>\n");
                    sb2.append("  <data key=\"label\">" + label + "</data>\n");
                    sb2.append("  <data key=\"author\">" + author + "</data>\n");
                    sb2.append("  <data key=\"year\">" + year + "</data>\n");
                    sb2.append("  <data key=\"title\">" + title + "</data>\n");
                    sb2.append("  <data key=\"so\">" + so + "</data>\n");
                    sb2.append("  <data key=\"vol\">" + vol + "</data>\n");
                    sb2.append("  <data key=\"page\">" + page + "</data>\n");
                    sb2.append("  <data key=\"ut\">" + ut + "</data>\n");
                    sb2.append("  <data key=\"freq\">" + degree + "</data>\n");
                    label = sb2.toString();
                    // Applied to the whole data block, this turns the title's escaped ampersands
                    // into words: "A & B" became "A &amp; B" above and becomes "A  and  B" here.
                    label = label.replaceAll("&amp;", " and ").replaceAll("&(?!apos;|lt;|gt;|quot;)", " ");
                    writer.write(label);

                    writer.write("</node>\n");
                }
            } catch (java.io.IOException ioe) {
                System.err.println("GraphMLWriter(210): " + ioe.getMessage());
            } catch (StringIndexOutOfBoundsException soob) {
                System.err.println("GraphMLWriter(212): " + soob.getMessage());
                if (AppSettings.debugLogging) soob.printStackTrace();
            }

            try {
                double value;
                int size1 = matrix.rows();
                // Every edge gets this year when no slice matrix is given.
                int currentYear = Calendar.getInstance().get(Calendar.YEAR);
                for (int r = 0; r < size1; r++) {
                    Object record = this.nodes.get(r);
                    if (record == null) {
                        continue;
                    }
                    // Only cells above the diagonal are read, so each pair yields at most one
                    // edge; values of 0 or less and pairs with a null record are skipped.
                    for (int c = r + 1; c < size1; c++) {
                        record = this.nodes.get(c);
                        if ((value = matrix.get(r, c)) > 0.0 && record != null) {
                            writer.write("<edge source=\"" + r + "\" target=\"" + c + "\">\n");
                            writer.write("  <data key=\"weight\">" + value + "</data>\n");
                            // The slice is the slice matrix's cell cast to int and also indexes
                            // years, e.g. a cell of 2.0 writes slice 2 and the beginYear of
                            // years.get(2).
                            if (this.matrix != null) {
                                writer.write("  <data key=\"slice\">" + (int) this.matrix.get(r, c) + "</data>\n");
                                writer.write("  <data key=\"year\">" + ((Interval)this.years.get((int) this.matrix.get(r,c))).beginYear + "</data>\n");
                            } else {
                                writer.write("  <data key=\"slice\">0</data>\n");
                                writer.write("  <data key=\"year\">" + currentYear + "</data>\n");

                            }
                            writer.write("</edge>\n");
                        }
                    }
                }
            } catch (java.io.IOException ioe) {
                System.err.println("GraphMLWriter(242): " + ioe.getMessage());
            }

            writer.write("</graph>\n</graphml>\n");
            writer.flush();
            writer.close();
        } catch (java.io.IOException ioe) {
            System.err.println("GraphMLWriter(106): " + ioe.getMessage());
        }

        // As documented for display, the viewer is built only when it is false; drawing errors are
        // printed, not thrown.
        if (!display) {
            viewer = new GraphMLDisplay(this.outputDir, filename, display);
            try {
                viewer.drawGraph();
            } catch (Exception e) {
                System.err.println("GraphMLWriter(74): " + e.getMessage());
            }
        }
    }

}
