/*
 * Groups two HullVertex references and a LongPoint as plain package-private fields.
 */
package unnamed;

final class Bracket {
    HullVertex left;
    HullVertex right;
    LongPoint point;
}
