package unnamed;

/**
 * Transient per-node cache slot held by GraphNode (cacheA, cacheB, cacheC); not serialised.
 */
final class NodeCache {
}
