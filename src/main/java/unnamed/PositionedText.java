/*
 * Holds a text split on whitespace into words, together with an integer position. Instances sort
 * by ascending position and can be tested against a TextRange.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Iterator;

/**
 * The textual unit with positional information
 *
 */
public final class PositionedText implements Comparable {
	ArrayList words;
	int position;

	public PositionedText() {
	}

	public PositionedText(String text, int position) {
		String[] wordString = text.split("\\s+");
		this.words = new ArrayList();
		this.words.addAll(Arrays.asList(wordString));
		this.position = position;
	}

	public final boolean isInRange(TextRange range) {
		// Half-open test: start 10 with length 5 accepts positions 10 to 14 and rejects 15.
		if (this.position >= range.start && this.position < range.start + range.length) return true;
		else return false;
	}

	@Override
	public final String toString() {
		StringBuilder stringBuilder = new StringBuilder();
		for (Iterator iterator = this.words.iterator(); iterator.hasNext(); ) {
			String word = (String)iterator.next();
			stringBuilder.append(word + " ");
		}
		// Words are rejoined with single spaces, so runs of whitespace in the source collapse.
		return stringBuilder.toString().trim();
	}

	@Override
	public final int compareTo(Object t) {
		PositionedText thatText = (PositionedText) t;
		return Integer.compare(this.position, thatText.position);
	}
}
