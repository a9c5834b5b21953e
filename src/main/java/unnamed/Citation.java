package unnamed;

import java.util.HashSet;
import java.util.Set;

/**
 * Journal article citation information holder.
 * <br>
 */
public final class Citation {

    /** PubMed identifier (PMID, or PubMed ID). */
    public String pmid;
    
    /** Article title. */
    public String title;
    
    /** Publication types. */
    WordList publicationTypes;

    /** Major topics (keywords, descriptors). */
    Set majorTopics;
    
    /** Minor topics (keywords, descriptors). */
    Set minorTopics;
    
    /** Constructor. */
    public Citation() {}

    /** Constructor. */
    public Citation(String pmid) {
        // Only this constructor creates the topic sets. The no-argument constructor leaves them,
        // and publicationTypes, null.
        this.pmid = pmid;
        majorTopics = new HashSet();
        minorTopics = new HashSet();
    }

}
