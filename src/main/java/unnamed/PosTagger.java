package unnamed;

import java.util.Properties;

import edu.stanford.nlp.tagger.maxent.MaxentTagger;

/**
 * Holds the one part-of-speech tagger that the static tagString calls use. Constructing a
 * PosTagger loads the model file (a Stanford CoreNLP .tagger model) and makes it the current one.
 * Tagged text is written as "word/TAG word/TAG ...".
 */
public final class PosTagger {

  private static MaxentTagger tagger;

  public PosTagger(String modelPath) {
    Properties config = new Properties();
    config.setProperty("tagSeparator", "/");
    tagger = new MaxentTagger(modelPath, config, false);
  }

  public static String tagString(String text) {
    return tagger.tagString(text);
  }
}
