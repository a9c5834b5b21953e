package unnamed;

/**
 * Operations that can be performed
 */
public enum ClipOperation {
	/**
	 * Declaration order fixes ordinal(), so reordering changes stored ordinals.
	 */
	INTERSECTION,
	UNION,
	DIFFERENCE,
	XOR
}
