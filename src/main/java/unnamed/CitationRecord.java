package unnamed;

import java.util.ArrayList;

/**
 * Data structure for citing publication with references and contexts
 * 
 * 
 *
 */
public final class CitationRecord {
	public String doi;
	/**
	 * Source and title joined by '#', as CitationContextLoader splits it.
	 */
	public String sourceAndTitle;
	public String sentence;
	/**
	 * Holds SvoTriple objects.
	 */
	public ArrayList contexts;
}
