package unnamed;

/**
 * Edge specifications for GraphML files. Specifies the edge's source and target ids and year,
 * if required.
 */
public final class Edge {
    String sourceLabel, source;
    String targetLabel, target;
    private float weight;
    private String year;

    /**
     * @param source GraphML id
     * @param target GraphML id
     * @param weight edge weight
     * @param year   a four-digit year, if null the year property is not exported.
     */
    public Edge(final String source, final String target, final float weight, final String year) {
        super();
        this.sourceLabel = source;
        this.targetLabel = target;
        this.weight = weight;
        this.year = year;
    }

    @Override
    public final String toString() {
        StringBuilder edgeElement = new StringBuilder();
        // Ids are written as they are, so they must not contain quotes or angle brackets.
        edgeElement.append("<edge source=\"").append(source).append("\" target=\"")
                .append(target).append("\">\n");
        edgeElement.append("  <data key=\"weight\">").append(weight).append("</data>\n");
        // A null year omits the year element. The weight prints in Java float form, for example
        // 2.0.
        if (year != null) edgeElement.append("  <data key=\"year\">").append(year)
                .append("</data>\n");
        edgeElement.append("</edge>\n");
        return edgeElement.toString();
    }
}
