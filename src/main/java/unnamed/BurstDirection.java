/*
 * The two directions a Burst can carry: HIGHER or LOWER.
 */
package unnamed;

public enum BurstDirection {
  HIGHER,
  LOWER
}
