package unnamed;

/**
 * Node specification for GraphML files: an id, a name and a year, each written only if set.
 */
public final class GraphMlNode {
    String id;
    private String name, year;


    public GraphMlNode() {
        super();
    }

    /**
     * A node for a graphml document. name will mirror the id.
     *
     * @param id   a graphml id number
     * @param year four-digit year, if required
     */
    public GraphMlNode(final String id, final String year) {
        this.id = id;
        // name starts as a copy of id, so both elements carry the same text.
        name = id;
        this.year = year;
    }//constructor


    @Override
    public final String toString() {
        StringBuilder nodeElement = new StringBuilder();
        // Each element is written only when its field is non-null; the closing tag always is.
        if (id != null) nodeElement.append("<node id = \"").append(id).append("\">\n");
        if (name != null) nodeElement.append("  <data key=\"name\">").append(name)
                .append("</data>\n");
        if (year != null) nodeElement.append("  <data key=\"year\">").append(year)
                .append("</data>\n");
        nodeElement.append("</node>\n");
        return nodeElement.toString();
    }
}
