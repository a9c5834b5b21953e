package unnamed;

/**
 * Label set for JVM command line options.
 */
public final class JvmOptions extends AbstractLabelSet {

	public final String[] getLabels() {
		String[] labels = new String[7];
		labels[0] = "-X";
		new StringBuffer();
		throw null;
	}
	
	public final String toString() {
		throw null;
	}
}
