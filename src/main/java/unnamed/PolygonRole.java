package unnamed;

/**
 * Role enum
 */
public enum PolygonRole {
	/**
	 * Declaration order fixes ordinal(), so reordering changes stored ordinals.
	 */
	SUBJECT,
	CLIP
}
