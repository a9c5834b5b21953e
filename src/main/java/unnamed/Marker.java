/*
 * Package-private class with no members; BaseRecord reads one from its config.
 */
package unnamed;

final class Marker {
}
