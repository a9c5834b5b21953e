package unnamed;

import java.util.Iterator;
import java.util.Set;
import java.util.TreeSet;

/**
 * A set of terms.
 * 
 */
public final class WordList {

	/** The terms */
	public Set words;

	/**
	 * Construct this object;
	 */
	public WordList() {
		words = new TreeSet();
	}

	/**
	 * Add a term (converted to upper case).
	 * 
	 * @param word
	 */
	public final void add(String word) {
		// Terms are stored in upper case in a TreeSet, so duplicates that differ only in case
		// collapse into one.
		words.add(word.toUpperCase());
	}

	/**
	 * See if the term is present.
	 * 
	 * @param word
	 * @return
	 */
	public final boolean contains(String word) {
		// No case conversion here, so callers must pass an upper-case term to find a match.
		return words.contains(word);
	}

	/**
	 * See if any of the terms start with the prefix.
	 * 
	 * @param pie
	 * @return
	 */
	public final boolean startsWithAny(String pie) {
		boolean bool = false;
		for (Iterator i = words.iterator(); i.hasNext();) {
			// Linear, case-sensitive scan; an empty prefix matches whenever the list is not empty.
			if (((String) i.next()).startsWith(pie)) {
				bool = true;
				break;
			}
		}
		return bool;
	}

	@Override
	public final String toString() {
		int size = words.size();
		StringBuilder out = new StringBuilder();
		// One term per line, in the TreeSet's sorted order.
		for (Iterator i = words.iterator(); i.hasNext() && size-- > 0;) {
			out.append((String) i.next()).append("\n");
		}
		return out.toString();
	}
}
