package unnamed;

/**
 * One query of an uncertainty study: the label that names its files and its position in the
 * summaries.
 */
public final class SearchQuery {

	public String label;
	public int id;
}
