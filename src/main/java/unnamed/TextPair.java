/*
 * Holds two strings that start as null and are set only within the package.
 */
package unnamed;

public final class TextPair
{
  String firstValue = null;
  String secondValue = null;
}
