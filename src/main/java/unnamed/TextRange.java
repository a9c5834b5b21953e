package unnamed;

/**
 * Marks a span of a document with a key and value. The end is exclusive, as in
 * PositionedText.isInRange.
 */
public final class TextRange {
	String key;
	String value;
	int start; // the start position of the text range
	int length; // the length of the range within the document

}
