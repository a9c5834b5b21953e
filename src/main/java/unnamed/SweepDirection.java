package unnamed;

/**
 * Sweep direction
 */
public enum SweepDirection {
	/**
	 * Declaration order fixes ordinal(), so reordering changes stored ordinals.
	 */
	RIGHT_TO_LEFT,
	LEFT_TO_RIGHT
}
