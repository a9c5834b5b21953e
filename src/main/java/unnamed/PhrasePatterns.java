/*
 * Assembles regular expressions over part-of-speech tagged text, where each token reads word/tag
 * with the tag in lower case, such as "network/nn". A static initializer builds them bottom-up,
 * from tagged words to noun phrases, verb groups and whole clause shapes, each built from the ones
 * before it. getPattern hands out one of four finished patterns by number.
 */
package unnamed;

public final class PhrasePatterns
{
  /**
   * Optional commas or semicolons followed by whitespace, used between tokens.
   */
  private static String separatorPattern = "[,;]*\\s+";
  /**
   * Letters, digits, underscores and hyphens, so "state-of-the-art" counts as one word.
   */
  private static String wordPattern = "(?:[-\\w]+)";
  private static String taggedWordsPattern;
  private static String verbGroupPattern;
  private static String verbPhrasePattern;
  private static String relationPattern;
  private static String determinerPattern;
  private static String adjectivePattern;
  private static String adjectivePhrasePattern;
  private static String nounPattern;
  private static String nounPhrasePattern;
  private static String nounOfNounPattern;
  private static String nounPhrasesPattern;
  private static String gerundPhrasePattern;
  private static String subjectPattern;
  private static String comparativePattern;
  private static String verbChainPattern;
  private static String predicatePattern;
  private static String thatClausePattern;
  private static String objectPattern;
  private static String thatRelationPattern;
  
  static
  {
    String taggedWordPattern = "(?:" + "(?:[-\\w]+)" + "/[\\w+]+)";
    // One or more tagged tokens of any tag, each followed by a separator.
    taggedWordsPattern = "(?:" + taggedWordPattern + separatorPattern + ")+";
    verbPhrasePattern = "(?:" + wordPattern + "/vb[dzpn[^g]](?:\\s+)*)+";
    verbGroupPattern = "(?:" + verbPhrasePattern + "(?:" + separatorPattern + wordPattern + "/cc" + separatorPattern + verbPhrasePattern + ")*)";
    relationPattern = "(?:" + wordPattern + "/md\\s+)*(" + verbGroupPattern + "(?:(?:\\s+" + wordPattern + "/in)|(?:\\s+" + wordPattern + "/to\\s+" + verbGroupPattern + "))*)+";
    determinerPattern = "(?:" + wordPattern + "/dt)";
    String adverbPattern = "(?:" + wordPattern + "/rb)";
    adjectivePattern = "(?:(?:" + adverbPattern + "\\s+)*" + wordPattern + "/jj[s]*)+";
    adjectivePhrasePattern = "(?:" + adjectivePattern + "(?:\\s+" + wordPattern + "/cc\\s+" + adjectivePattern + ")*)";
    nounPattern = "(?:" + wordPattern + "/nn[sp]*)";
    // Optional determiners and adjective phrases, then one noun: "the/dt large/jj network/nn".
    nounPhrasePattern = "(?:(?:" + determinerPattern + "\\s+)*(?:" + adjectivePhrasePattern + "\\s+)*" + nounPattern + ")";
    nounPhrasesPattern = "(?:(?:" + nounPhrasePattern + "(?:" + separatorPattern + ")*(?:" + wordPattern + "[,;]*/cc" + separatorPattern + ")*)*" + nounPhrasePattern + ")";
    // Chains noun phrases with "of/in", as in "analysis/nn of/in citation/nn networks/nns"; group
    // 1 captures the whole chain.
    nounOfNounPattern = "((?:" + nounPhrasesPattern + separatorPattern + "of/in" + separatorPattern + ")*" + nounPhrasesPattern + ")";
    gerundPhrasePattern = "(" + wordPattern + "/vbg" + separatorPattern + taggedWordsPattern + "(?:" + nounPhrasePattern + "|" + nounOfNounPattern + ")*)";
    subjectPattern = "(" + nounPhrasePattern + "|" + nounOfNounPattern + "|" + wordPattern + "/prp)";
    comparativePattern = "(?:" + wordPattern + "/jjr\\s+" + wordPattern + "/in)";
    verbChainPattern = "(" + wordPattern + "/md\\s+)*" + "(?:" + wordPattern + "/rb\\s+)*" + "(?:" + verbPhrasePattern + "[\\s+]*)+";
    predicatePattern = "((?:" + verbChainPattern + "(?:\\s+" + wordPattern + "/cc\\s+" + verbChainPattern + ")*)|" + comparativePattern + ")";
    thatClausePattern = "(" + nounPhrasePattern + separatorPattern + "that/in" + separatorPattern + taggedWordsPattern + ")";
    // A subject, a relation with optional modal and preposition, then an object that is a noun
    // phrase chain, a gerund phrase or an adjective.
    objectPattern = "(?:" + subjectPattern + separatorPattern + relationPattern + separatorPattern + "(" + nounOfNounPattern + "|" + nounPhrasePattern + "|" + gerundPhrasePattern + "|" + adjectivePattern + "))";
    // A subject, a verb chain or comparative, and then "that/in".
    thatRelationPattern = "(" + subjectPattern + "\\s+" + predicatePattern + "\\s+that/in)";
  }
  
  /**
   * 0 gives the object pattern, 1 the that-relation, 2 the noun-of-noun chain and 3 the relation;
   * any other number falls back to the object pattern.
   */
  public static String getPattern(int kind)
  {
    switch (kind)
    {
    case 0: 
      return objectPattern;
    case 1: 
      return thatRelationPattern;
    case 2: 
      return nounOfNounPattern;
    case 3: 
      return relationPattern;
    }
    return objectPattern;
  }
}
