package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Extracts terms from part-of-speech tagged text ("word/TAG word/TAG ..."). A term is a run of
 * adjectives and nouns that ends at a word whose tag matches the head pattern (for example
 * "NN([SP]?)"), and is between minWords and maxWords words long. Counts go into terms, under
 * the singular form that PluralRemoval gives.
 */
public final class TermExtractor {

    /** term (lower case, after stopwords and aliases) to its count */
    public Map terms = new HashMap();
    /** matches one tagged word whose tag fits the head pattern, in lower-cased tagged text */
    public Pattern pattern;
    public Matcher matcher;
    private final int minWords;
    private final int maxWords;
    private final String headTag;
    private static PluralRemoval plurals = new PluralRemoval();

    public TermExtractor(int minWords, int maxWords, String headTag) {
        this.minWords = minWords;
        this.maxWords = maxWords;
        this.headTag = headTag;
        this.pattern = Pattern.compile("[^\\s/]+/" + headTag.toLowerCase() + "(?=\\s|$)");
    }

    /**
     * Adds the terms of one tagged sentence to terms. A term in stopwords is skipped; a term found
     * in aliases is counted under its alias. Either may be null.
     */
    public void extract(String taggedText, Set stopwords, Map aliases) {
        for (Object o : extractTerms(taggedText, headTag, minWords, maxWords)) {
            String term = plurals.removePlural(((String) o).toLowerCase());
            if (stopwords != null && stopwords.contains(term)) {
                continue;
            }
            if (aliases != null && aliases.containsKey(term)) {
                term = (String) aliases.get(term);
            }
            Integer freq = (Integer) terms.get(term);
            terms.put(term, freq == null ? 1 : freq + 1);
        }
    }

    /**
     * Reads the list of words that keep their plural ending (suffixes_to_retain.list) again.
     */
    public static void loadSuffixes() {
        plurals = new PluralRemoval();
    }

    public void clear() {
        terms.clear();
    }

    /**
     * Splits the text into sentences and tags each one.
     */
    public static ArrayList tagSentences(String text) {
        ArrayList tagged = new ArrayList();
        for (String sentence : text.split("[\\!\\.\\?\\;]+(\\s+|$)")) {
            if (!sentence.isBlank()) {
                tagged.add(PosTagger.tagString(sentence.trim()).replaceAll("%27", ""));
            }
        }
        return tagged;
    }

    /**
     * Returns the terms of one tagged sentence: for each word whose tag matches headTag and that
     * does not stand before another such word, the runs of minWords to maxWords adjectives and
     * nouns ending at it, in the words' own case.
     */
    public static ArrayList extractTerms(String taggedSentence, String headTag, int minWords, int maxWords) {
        ArrayList phrases = new ArrayList();
        String[] tokens = taggedSentence.trim().split("\\s+");
        int n = tokens.length;
        String[] words = new String[n];
        String[] tags = new String[n];
        for (int i = 0; i < n; i++) {
            int slash = tokens[i].lastIndexOf('/');
            words[i] = slash > 0 ? tokens[i].substring(0, slash) : tokens[i];
            tags[i] = slash > 0 ? tokens[i].substring(slash + 1) : "";
        }
        int runStart = 0;
        for (int i = 0; i < n; i++) {
            if (!tags[i].matches("JJ[RS]?|NN[SP]?|NNPS")) {
                runStart = i + 1;
                continue;
            }
            if (!tags[i].matches(headTag) || (i + 1 < n && tags[i + 1].matches(headTag))) {
                continue;
            }
            for (int len = Math.max(1, minWords); len <= maxWords && i - len + 1 >= runStart; len++) {
                phrases.add(String.join(" ", java.util.Arrays.copyOfRange(words, i - len + 1, i + 1)));
            }
        }
        return phrases;
    }
}
