/*
 * Splits text on whitespace into a set of distinct lowercased words, dropping one-character and
 * empty tokens.
 */
package unnamed;

import java.util.HashSet;

public final class KeywordParser {
	public static HashSet parseKeywords(String keywords) {
		HashSet keywordSet = new HashSet();
		String[] words = keywords.split("\\s+");
		for (String word : words) {
			if (word.length() > 1) {
				keywordSet.add(word.toLowerCase());
			}
		}
		return keywordSet;
	}
}
