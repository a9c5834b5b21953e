package unnamed;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * A collection of TermCount objects.
 * 
 */
public final class TopTerms {
	
	/** The most frequent terms with their counts. */
	public ArrayList topTerms = new ArrayList();

	/**
	 * Creates a frequency distribution (with counts) of the given list of words.
	 */
	public TopTerms(ArrayList text, int maxSize) {

		Map count = new TreeMap();

		// Count the instances of each term
		Iterator<String> itr = text.iterator();
		String word;
		while (itr.hasNext()) {
			word = itr.next();
			if (word.length() > 0) {
				int c = 0;
				if (count.containsKey(word)) {
					c = ((TermCount) count.get(word)).count;
				}
				count.put(word, new TermCount(word, c + 1));
			}
		}

		// Sort by counts
		List<TermCount> countList = new ArrayList<TermCount>(count.values());
		Collections.sort(countList, new DescendingCountComparator());

		// Keep the first maxSize word counts
		int size = countList.size();
		for (int i = 0; i < size && i < maxSize; i++) {
			TermCount entity = countList.get(i);
			topTerms.add(entity);
		}
	}
}
