package unnamed;

import java.io.Serializable;

/**
 * A candidate burst term as stored in word.list; its position in that list is the term id that
 * burst.out refers to.
 */
public class TermRecord implements Serializable {
	private static final long serialVersionUID = 1L;
	public String term;
}
