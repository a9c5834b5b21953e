/*
 * Plain holder for line, fill and text colors, font, visibility and spacing values.
 */
package unnamed;

import java.awt.Color;

public final class ColorScheme {
  Color lineColor;
  Color fillColor;
  Color textColor;
  int fontSize;
  boolean visible;
  String fontName;
  int gap;
  int padding;
}
