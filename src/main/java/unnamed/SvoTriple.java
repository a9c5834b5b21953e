package unnamed;

/**
 * A subject-predicate-object triple of a citation context (CitationRecord.contexts).
 */
public final class SvoTriple {
	public String subject;
	public String predicate;
	public String object;

	public SvoTriple(String subject, String predicate, String object) {
		this.subject = subject;
		this.predicate = predicate;
		this.object = object;
	}

	/** The three parts joined by the separator; empty when a part is missing. */
	public final String toText(String separator) {
		if (subject == null || predicate == null || object == null
				|| subject.isEmpty() || predicate.isEmpty() || object.isEmpty()) {
			return "";
		}
		return subject + separator + predicate + separator + object;
	}
}
