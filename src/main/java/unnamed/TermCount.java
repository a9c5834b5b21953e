package unnamed;

/**
 * Representation of an item and its count.
 * 
 */
public final class TermCount {

	/** The tagged word. */
	public String word;

	/** The term's count. */
	public Integer count;

	/** A weight associated with the term. */
	public double weight;

	public TermCount() {
	}

	/**
	 * Creates a new term count object.
	 * 
	 * @param word the tagged word
	 * @param count the number of times the word appeared
	 */
	public TermCount(String word, int count) {
		this.word = word;
		this.count = count;
	}

	/**
	 * Increases the counts by the given amount.
	 * 
	 * @param count the amount to increase the count by
	 */
	public final void addCount(int count) {
		this.count = (this.count == null ? 0 : this.count) + count;
	}

	/**
	 * Returns a string representation of the object.
	 */
	@Override
	public final String toString() {
		return "(" + this.count + ") " + this.word;
	}
}
