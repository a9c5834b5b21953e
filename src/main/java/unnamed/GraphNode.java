/*
 * Represents one drawn network node: its layout position and velocity, label placement, display
 * flags, network metrics and the article record it stands for. The article and the label string
 * drive most output. getRowData and getTableRow turn them into table rows whose cells follow
 * getColumnNames and getCategoryNames, parseLabel derives the label from the key's prefix, and
 * getShortLabel shortens it. fromXml and toXml move a node to and from a JSONObject with the same
 * property names, and toString writes a tab-separated line whose first columns follow
 * getHeaderRow.
 */
package unnamed;

import citespace.main.CiteSpace;

import java.awt.Color;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class GraphNode extends Rectangle implements MouseListener {

    public double posX;
    public double posY;
    public double anchorX;
    public double anchorY;
    public double velocityX;
    public double velocityY;
    public Point labelPosition;
    public Point optimizedLabelPosition;
    boolean active;
    public String id;
    public int size;
    public int labelOffset;
    public float labelScale;
    public String key;
    String label;
    public boolean fromPhrase;
    boolean visible;
    boolean highlighted;
    public boolean selected;
    /**
     * Set by setSizeFromWeight and doubled by parseLabel for phrase keys.
     */
    int fontSize;
    public BurstRecord articleStats;
    public Color color;
    Color borderColor;
    public int degree;
    public double centrality;
    public double score;
    /**
     * Cache for getWeightedCentrality; a value of 1.0 or below counts as not yet computed.
     */
    double weightedCentrality;
    double pageRank;
    float rotation;
    private float scale;
    float alpha;
    /**
     * A value of -1, set by the no-argument constructor, means the node belongs to no cluster.
     */
    public int cluster;
    private String clusterLabel;
    private double bridgeThreshold = 0.10f;
    public ArticleRecord article;
    boolean dirty;
    public String displayName;
    public Set incoming;
    public Set outgoing;
    public boolean flagged;
    public double normalizedWeight;
    public int occurrences = 0;
    Set related;
    public double distanceSum;
    public double maxWeight;
    public double avgWeight;
    public ArrayList neighbors;
    public ArrayList edgeList;
    transient NodeCache cacheA;
    transient NodeCache cacheB;
    transient NodeCache cacheC;
    transient ArrayList history;
    public transient int sortIndex;
    /** The colour of a search flag (funding, organisation) */
    public Color highlightColor;
    /** The fields a search matched: LB, TI, DE, ID */
    public Set matchTerms;
    /** MeSH topics and the link of the PubMed record found for the node */
    public Set majorTopics;
    public Set minorTopics;
    public String linkHtml;
    /** Citation contexts of the node, its claim sentences, and their uncertainty scores */
    public ArrayList citances, sentences, claimSentences;
    public double uncertaintyE, uncertaintyH, uncertaintyT;
    /** How far the node's label is moved from its place under the node */
    public double dx, dy, dz;

    /**
     * Defaults shared by both constructors; -1 in cluster and sortIndex marks an unset value.
     */
    public GraphNode() {
        dirty = false;
        rotation = 0;
        scale = 0;
        alpha = 0;
        cluster = -1;
        weightedCentrality = 0;
        visible = true;
        highlighted = false;
        flagged = false;
        size = 0;
        labelOffset = 0;
        labelScale = 0;
        sortIndex = -1;
    }

    /** A layout node: its id and its weighted degree, rounded. */
    public GraphNode(String id, double degree) {
        this();
        this.id = id;
        // Math.round rounds halves up, so a degree of 2.5 becomes 3 and 2.4 becomes 2.
        this.degree = (int) Math.round(degree);
    }

    @Override
    public final Point getLocation() {
        return new Point((int) this.posX, (int) this.posY);
    }

    /** The publication year of the node's article; 0 when unknown. */
    public final int getYear() {
        try {
            // Trims before parsing, so " 1998 " gives 1998, while a year such as "n.d." reaches
            // the catch and gives 0.
            return article == null || article.year == null ? 0 : Integer.parseInt(article.year.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public final boolean isClustered() {
        if (cluster < 0) {
            return false;
        }
        return true;
    }

    public final WordList getCallback() {
        if (article != null) {
            return article.callback;
        }
        return null;
    }

    public static Set splitWords(String text) {
        Set words = new HashSet();
        // Splits on runs of whitespace and collapses repeats, so "big data big" gives {big, data}.
        words.addAll(Arrays.asList(text.split("\\s+")));
        return words;
    }

    public final String getAuthorYear() {
        return article == null ? "" : article.authors + ", " + article.year;
    }

    public final String getLabel() {
        // A label with this tail is cut to the text before its first comma and stored back, so
        // "SMITH J, 1900, SO, VL, PG" becomes "SMITH J" for this and every later call.
        if (label.endsWith("1900, SO, VL, PG")) {
            label = label.split(",")[0];
        }

        return label;
    }

    public final void setSizeFromWeight(double weight) {
        // Floor of the square root of a quarter of size times weight: size 16 and weight 4 give
        // sqrt(16) = 4.
        this.fontSize = (int) Math.sqrt(0.25 * size * weight);
    }

    public static String[] getColumnNames() {

        // Eighteen names whose positions match the indexes getRowData fills, e.g. index 6 holds
        // the weighted centrality and index 17 the cluster.
        String[] names = new String[]{
            "Freq", "Burst", "BurstBegin", "BurstEnd", "Degree", "Centrality", "\u03C2".toUpperCase(), "PageRank",
            "Label", "Author", "Year", "Title", "Source", "Vol", "Page", "HalfLife", "DOI", "Cluster"
        };

        return names;
    }

    public static String[] getCategoryNames() {

        // Enabled analysis types are gathered from the global analysis options in this fixed
        // order.
        ArrayList selectedCategories = new ArrayList();

        if (CiteSpace.analysisOptions.aca) {
            selectedCategories.add("Cited Authors");
        }
        if (CiteSpace.analysisOptions.dca) {
            selectedCategories.add("Cited References");
        }
        if (CiteSpace.analysisOptions.jca) {
            selectedCategories.add("Cited Journals");
        }
        if (CiteSpace.analysisOptions.coDesc) {
            selectedCategories.add("Keywords");
        }

        if (CiteSpace.analysisOptions.coa) {
            selectedCategories.add("Authors");
        }

        if (CiteSpace.analysisOptions.org) {
            selectedCategories.add("Institutions");
        }
        if (CiteSpace.analysisOptions.collaboratingCountries) {
            selectedCategories.add("Countries");
        }
        if (CiteSpace.analysisOptions.cot) {
            selectedCategories.add("Noun Phrases");
        }

        if (CiteSpace.analysisOptions.subjectCategories) {
            selectedCategories.add("WoS Categories");
        }
        if (CiteSpace.analysisOptions.paperMode) {
            selectedCategories.add("Articles");
        }
        if (CiteSpace.analysisOptions.grants) {
            selectedCategories.add("Awards");
        }
        if (CiteSpace.analysisOptions.sources) {
            selectedCategories.add("Sources");
        }

        // Joined with " | " and no trailing separator: with cited references and authors enabled,
        // the fifth header reads "Cited References | Authors", and it is empty when none are
        // enabled.
        StringBuilder sb = new StringBuilder();
        int count = selectedCategories.size();
        for (int i = 0; i < count; i++) {
            sb.append((String) selectedCategories.get(i));
            if (i < count - 1) {
                sb.append(" | ");
            }
        }
        return new String[]{
            "Visible",
            "Count",
            "Centrality",
            "Year",
            sb.toString()
        };

    }

    public final Object[] getTableRow() {

        // One cell per header of getCategoryNames, five in all; the article must be set because
        // its year is read.
        Object[] row = new Object[this.getCategoryNames().length];
        DecimalFormat fmt = new DecimalFormat("0.00");

        row[0] = (Object) this.visible;
        row[1] = (Object) String.valueOf(this.size);
        row[2] = (Object) String.valueOf(fmt.format(this.centrality));
        row[3] = (Object) String.valueOf(this.article.year);

        // Phrase-derived nodes show their label, and all other nodes show the article's key.
        if (this.fromPhrase) {
            row[4] = (Object) this.label;
        } else {
            row[4] = (Object) this.article.getKey();
        }

        return row;

    }

    public final double getWeightedCentrality() {

        // Values above 1.0 are returned from the cache; anything else is computed again, so a
        // result of exactly 1.0 is recomputed on every call.
        if (this.weightedCentrality > 1.0) {
            return this.weightedCentrality;
        }

        double burstStrength = 0;
        if (this.articleStats != null) {
            burstStrength = articleStats.burstStrength;
        }

        // Raises centrality + 1 to the burst strength: centrality 0.2 with burst 3 gives 1.2^3 =
        // 1.728, while a missing burst record gives exponent 0 and a value of 1.
        this.weightedCentrality = Math.pow(centrality + 1, burstStrength);

        return this.weightedCentrality;
    }

    public final String[] getRowData() {

        String[] rowData = new String[getColumnNames().length];
        DecimalFormat formatter = new DecimalFormat("0.00");

        rowData[0] = String.valueOf(size);

        // Without burst data the strength shows as 0.00 and both burst years stay blank.
        if (this.articleStats == null) {
            rowData[1] = "0.00";
            rowData[2] = "";
            rowData[3] = "";
        } else {
            rowData[1] = String.valueOf(formatter.format(this.articleStats.burstStrength));
            rowData[2] = this.articleStats.beginYear;
            rowData[3] = this.articleStats.endYear;
        }

        rowData[4] = String.valueOf(this.degree);
        rowData[5] = String.valueOf(formatter.format(this.centrality));

        this.weightedCentrality = this.getWeightedCentrality();
        rowData[6] = String.valueOf(formatter.format(this.weightedCentrality));

        rowData[7] = String.valueOf(formatter.format(this.pageRank));

        // Phrase nodes show only their label and year; columns 15 and 16 stay null in this branch.
        if (this.fromPhrase) {
            rowData[8] = label;
            rowData[9] = "";
            rowData[10] = this.article.year;
            rowData[11] = "";
            rowData[12] = "";
            rowData[13] = "";
            rowData[14] = "";
        } else {
            rowData[8] = getShortLabel();
            // A two-part label is taken as author and year; longer ones are read as author, year,
            // source, volume and page, so "SMITH J, 2001, NATURE, V5, P10" puts NATURE, V5 and P10
            // into columns 12 to 14.
            String[] fields = label.split(", ");
            if (fields.length == 2) {
                rowData[9] = label;
                rowData[10] = this.article.year;
            } else {
                rowData[9] = fields[0];
                rowData[10] = this.article.year;

                // The title is set first, so a label with fewer than five parts still shows the
                // title, and the cells from the first missing part on stay null.
                try {
                    rowData[11] = article.title;
                    rowData[12] = fields[2];
                    rowData[13] = fields[3];
                    rowData[14] = fields[4];
                } catch (ArrayIndexOutOfBoundsException outOfBounds) {
                }
            }

            // The HalfLife column comes from the article's weightedOffset, formatted by
            // RoundedNumber.
            rowData[15] = String.valueOf((new RoundedNumber(this.article.weightedOffset)).formatted);
            rowData[16] = this.article.getDoi();

        }

        // A negative cluster shows as blank rather than as -1.
        if (cluster < 0) {
            rowData[17] = "";
        } else {
            rowData[17] = String.valueOf(cluster);
        }

        return rowData;
    }

    public final void parseLabel() {

        // The label starts as the key and is replaced only for the prefixes below; these prefixes
        // are distinct, so at most one branch applies.
        label = key;

        if (this.key.startsWith("@URL")) {
            // Keeps the text from index 9 up to the first ", V0", which the key must contain.
            label = key.substring(9, label.indexOf(", V0"));
        }

        if (this.key.startsWith("@PUBMEDMH")) {
            // Drops the nine-character prefix and cuts at the first comma-space, or keeps the rest
            // when there is none: "@PUBMEDMHNeoplasms, x" gives "Neoplasms".
            if (label.indexOf(", ", 0) > 0) {
                label = key.substring(9, label.indexOf(", ", 0));
            } else {
                label = key.substring(9);
            }
            this.fromPhrase = true;
        }

        if (this.key.startsWith("@PUBMEDID")) {
            // Keeps the key from index 17 on.
            label = key.substring(17);
        }

        if (this.key.startsWith("@PHRASE")) {

            // Drops the seven-character prefix and removes every comma, so "@PHRASEdata, mining"
            // gives "data mining".
            label = key.substring(7);

            if (label.indexOf(",") > 0) {
                label = label.replaceAll(",", "");
            }
            this.fromPhrase = true;
            this.fontSize *= 2;
        }
    }

    public final boolean isBridge() {
        // Centrality must reach the threshold: 0.2 counts, but exactly 0.1 does not, because the
        // stored threshold is the float 0.10f widened to 0.10000000149....
        if (this.centrality >= this.bridgeThreshold) {
            return true;
        }
        return false;
    }

    /**
     * Reads a node from the JSONObject written by toXml. The properties id, key, label, cid,
     * degree, centrality, size, x and y are required, and a missing one throws JSONException; the
     * rest are optional.
     */
    public static GraphNode fromXml(JSONObject e) throws JSONException {

        GraphNode node = new GraphNode();
        node.id = e.getString("id");
        node.key = e.getString("key");
        node.label = e.getString("label");
        node.cluster = e.getInt("cid");
        node.degree = e.getInt("degree");
        node.centrality = e.getDouble("centrality");
        node.size = e.getInt("size");

        node.posX = e.getDouble("x");
        node.posY = e.getDouble("y");

        // A label position is restored only when both of its coordinates are present.
        if (e.has("labelPosition_x") && e.has("labelPosition_y") == true) {
            node.labelPosition = new Point(e.getInt("labelPosition_x"), e.getInt("labelPosition_y"));
        }

        if (e.has("optimizedLabelPosition_x") && e.has("optimizedLabelPosition_y") == true) {
            node.optimizedLabelPosition = new Point(e.getInt("optimizedLabelPosition_x"), e.getInt("optimizedLabelPosition_y"));
        }

        if (e.has("color") == true) {

            JSONObject colorElement = e.getJSONObject("color");

            int r = colorElement.getInt("red");
            int g = colorElement.getInt("green");
            int b = colorElement.getInt("blue");
            int a = colorElement.getInt("alpha");
            node.color = new Color(r, g, b, a);

        }

        // Each article field is copied only when present, so absent ones keep ArticleRecord's
        // defaults.
        if (e.has("article")) {
            JSONObject articleElement = e.getJSONObject("article");
            ArticleRecord article = new ArticleRecord();

            if (articleElement.has("localCites")) {
                article.citations = (float) articleElement.getDouble("localCites");
            }

            if (articleElement.has("Key")) {
                article.key = articleElement.getString("Key");
            }

            if (articleElement.has("AU")) {
                article.authors = articleElement.getString("AU");
            }

            if (articleElement.has("PY")) {
                article.year = articleElement.getString("PY");
            }

            if (articleElement.has("SO")) {
                article.source = articleElement.getString("SO");
            }

            if (articleElement.has("VL")) {
                article.volume = articleElement.getString("VL");
            }

            if (articleElement.has("BP")) {
                article.beginPage = articleElement.getString("BP");
            }

            if (articleElement.has("TC")) {
                article.timesCited = articleElement.getString("TC");
            }

            if (articleElement.has("DOI")) {
                article.doi = articleElement.getString("DOI");
            }

            if (articleElement.has("DE")) {
                article.keywords = articleElement.getString("DE");
            }

            // Each year maps to an array of citers; the TreeMap keyed by Float keeps years in
            // numeric order, and a citer repeated within one year is kept once.
            if (articleElement.has("yearCited") == true) {

                Map yearCited = new TreeMap();
                JSONObject citedElement = articleElement.getJSONObject("yearCited");
                Iterator i_colYear = citedElement.keys();

                while (i_colYear.hasNext()) {
                    String currentYear = (String) i_colYear.next();

                    JSONArray jsonCitations = citedElement.getJSONArray(currentYear);
                    Set citers = new HashSet();
                    int count = jsonCitations.length();
                    for (int i = 0; i < count; i++) {
                        String citer = jsonCitations.getString(i);
                        citers.add(citer);
                    }

                    // A year key that is not a number makes the Float constructor throw
                    // NumberFormatException.
                    yearCited.put(new java.lang.Float(currentYear), citers);
                }

                article.citingByYear = yearCited;
            }

            node.article = article;
        }

        return node;
    }

    /**
     * Writes the properties fromXml reads, plus clabel; the article must be set, since it is
     * serialized unconditionally.
     */
    public final JSONObject toXml() throws JSONException {

        JSONObject nodeElement = new JSONObject();

        nodeElement.put("id", this.id);
        nodeElement.put("key", this.key);
        nodeElement.put("label", this.label);
        nodeElement.put("cid", this.cluster);
        nodeElement.put("clabel", this.clusterLabel);
        nodeElement.put("degree", this.degree);
        nodeElement.put("centrality", this.centrality);
        nodeElement.put("x", this.posX);
        nodeElement.put("y", this.posY);
        nodeElement.put("size", this.size);

        if (this.labelPosition != null) {
            nodeElement.put("labelPosition_x", this.labelPosition.x);
            nodeElement.put("labelPosition_y", this.labelPosition.y);
        }

        if (this.optimizedLabelPosition != null) {
            nodeElement.put("optimizedLabelPosition_x", this.optimizedLabelPosition.x);
            nodeElement.put("optimizedLabelPosition_y", this.optimizedLabelPosition.y);
        }

        nodeElement.put("article", this.article.toJsonObject());

        if (color != null) {
            JSONObject colorElement = new JSONObject();
            colorElement.put("red", this.color.getRed());
            colorElement.put("green", this.color.getGreen());
            colorElement.put("blue", this.color.getBlue());
            colorElement.put("alpha", this.color.getAlpha());
            nodeElement.put("color", colorElement);
        }
        return nodeElement;

    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder();
        String s = "\t";

        // The local named size holds the rounded centrality, not the size field.
        RoundedNumber size = new RoundedNumber(this.centrality);
        RoundedNumber px = new RoundedNumber(this.posX);
        RoundedNumber py = new RoundedNumber(this.posY);

        // Writes id, size, centrality, x and y, followed by the article's own fields joined with
        // the same tab.
        sb.append(this.id + s + this.size + s + size.formatted + s
                + px.formatted + s + py.formatted + s
                + this.article.joinFields(s));

        return sb.toString();

    }

    /**
     * Header for toString lines; its first five names match id, size, centrality, x and y.
     */
    public static String getHeaderRow(final String s) {
        return "id" + s + "freq" + s + "bc" + s + "x" + s + "y" + s + "au" + s + "py" + s + "ti" + s + "so" + s + "vl" + s + "pg";
    }

    /**
     * The five listener methods have empty bodies, so mouse events on a node change nothing.
     */
    @Override
    public final void mouseEntered(MouseEvent e) {
    }

    @Override
    public final void mouseExited(MouseEvent e) {
    }

    @Override
    public final void mouseClicked(MouseEvent e) {
    }

    @Override
    public final void mousePressed(MouseEvent e) {
    }

    @Override
    public final void mouseReleased(MouseEvent e) {
    }

    public final String getShortLabel() {

        String returnString = "";
        // A null label, or one whose first comma part is empty, gives "".
        if (label == null) {
            return returnString;
        }

        String[] splitLabel = label.split(",");
        if (splitLabel[0].length() > 0) {

            // A label with this tail is cut to its first part and stored back into label.
            if (label.endsWith("1900, SO, V, P")) {
                label = splitLabel[0];
                return label;
            }

            // A label with up to three comma parts is returned whole, unless the article's source
            // starts with the prefix tested below; then the title is returned instead, cut to 20
            // characters plus "...".
            if (splitLabel.length <= 3) {
                returnString = label;

                String string = article == null ? null : article.source;
                if (string != null && string.startsWith("http://citeseer")) {
                    string = article.title;

                    if (string.length() > 20) {
                        string = string.substring(0, 20) + "...";
                    }

                    return string;
                }
            } else {
                // Longer labels become the first part plus the trimmed second part: "SMITH J,
                // 2001, NATURE, V5" gives "SMITH J (2001)".
                returnString = splitLabel[0] + " (" + splitLabel[1].trim() + ")";
            }
        }
        return returnString;
    }

    /**
     * Sets only optimizedLabelPosition; labelPosition is left as it was.
     */
    public final void setLabelPosition(int x, int y) {
        optimizedLabelPosition = new Point(x, y);
    }
}
