package unnamed;

import java.util.ArrayList;

/**
 * This class stores information about an individual reference entry.
 * 
 */
public class Reference2 { 

	/**
	 * Every field starts non-null; the date defaults to JUN 15 with a blank year.
	 */
	public Reference2() {
		journal = "";
		authors = new ArrayList<>();
		volume = "";
		doi = "";
		issue = "";
		pages = "";
		publicationDate = new PublicationDate();
		extra = "";
	} // Reference

	/** ArrayList of of the author names associated with a reference */
	public ArrayList authors;

	/** Field containing the journal in which the reference was published. */
	public String journal;

	/** Field containing the reference's volume. */
	public String volume;

	/** Digital Object Identifier */
	public String doi;

	/** Field containing the reference's issue. */
	public String issue;

	/** Field containing the page range for the reference. */
	public String pages;
	
	/** Stores the publication date for the reference. */
	public PublicationDate publicationDate;
	
	/** Stores any additional information about a reference. */
	public String extra;
	
	/**
	 * Adds an author to the reference, creating the author list if needed.
	 * 
	 * @param a The author to add.
	 */
	public void addAuthor(RecordAuthor a) {
		// authors is public and can be replaced with null, so the list is recreated on demand.
		if (authors == null) {
			authors = new ArrayList<>();
		}
			
		authors.add(a);
	}
	
	/**
	 * Set the DOI number associated with an entry, unless the given value is null.
	 */
	public final void setDoi(String t) {
		// A null DOI keeps the previous value, which is "" after construction.
		if (t != null) {
			doi = t;
	    }
    }

	public final void appendAuthor(RecordAuthor author) {
		// Unlike addAuthor, this requires the list to exist.
		authors.add(author);
	} // appendAuthor

} // Reference
