package unnamed;

/**
 *
 * Info for an article entry is stored in this class.
 */
public class Article extends Reference2 {

	/** Stores the title of a particular reference */
	private Section title;

	/** Stores the abstract for a particular reference */
	private Section summary;

	/**
	 * Creates a new article with empty title and summary sections.
	 */
        public Article() {
            super();
            // Both sections start with only a fixed heading and a null body.
            title = new Section("title");
            summary = new Section("summary");
            
        }
}
