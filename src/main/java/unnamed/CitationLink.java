/*
 * Holds one weighted link between two labelled nodes, tagged with the index of the network it came
 * from. sourceIndex and targetIndex stay 0 until merging fills them, and getLabel returns an empty
 * string instead of null.
 */
package unnamed;

public final class CitationLink {

    /**
     * Index of the source network; when merging, the link with the smaller index wins.
     */
    int clusterIndex;
    public String sourceLabel;
    public String targetLabel;
    public int sourceIndex;
    public int targetIndex;
    public float weight;
    public String label;
    boolean deleted;

    public CitationLink(int clusterIndex, String sourceLabel, String targetLabel, float weight) {
        this.clusterIndex = clusterIndex;
        this.sourceLabel = sourceLabel;
        this.targetLabel = targetLabel;
        this.weight = weight;
    }

    public final void markDeleted() {
        this.deleted = true;
    }

    public final String getLabel() {
        if (this.label != null) {
            return this.label;
        } else {
            return "";
        }
    }

    public final void setLabel(String label) {
        this.label = label;
    }
}
