package unnamed;

/**
 * Marker interface.
 */
public interface Flag {
}
