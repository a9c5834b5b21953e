package unnamed;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

/**
 * Tells the words that term counts skip: common English function words, and the words of the
 * user's own stop-word list (WosRecord.loadStopwords) when there is one.
 */
public final class StopwordFilter {

	private static final Set<String> COMMON = new HashSet<String>(Arrays.asList("about", "above", "after",
			"again", "against", "also", "among", "been", "before", "being", "below", "between", "both", "could",
			"does", "doing", "down", "during", "each", "from", "further", "have", "having", "here", "however",
			"into", "itself", "more", "most", "much", "must", "only", "other", "ours", "over", "same", "should",
			"some", "such", "than", "that", "their", "theirs", "them", "themselves", "then", "there", "therefore",
			"these", "they", "this", "those", "through", "thus", "under", "until", "upon", "very", "were", "what",
			"when", "where", "whether", "which", "while", "whom", "whose", "will", "with", "within", "without",
			"would", "your", "yours"));

	private final Set userWords = WosRecord.loadStopwords();

	public final boolean isStopword(String token) {
		String word = token.toLowerCase();
		return COMMON.contains(word) || userWords != null && userWords.contains(word);
	}
}
