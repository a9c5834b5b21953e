package unnamed;

/**
 * Adds getLabel to whatever Describable already requires.
 */
public interface Labeled extends Describable {

	/**
	 * 
	 * @return The label of this record.
	 */
	String getLabel();

}
