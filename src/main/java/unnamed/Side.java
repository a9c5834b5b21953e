/*
 * Declares a two-valued enum naming the left and right sides.
 */
package unnamed;

enum Side { LEFT, RIGHT }
