package unnamed;

/**
 * The running number of cited base-map journals that the overlays matched while the dual map's
 * journal dots were built.
 */
final class MatchCounter {
	float count;
}
