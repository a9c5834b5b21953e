package unnamed;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Point;
import java.awt.geom.Ellipse2D;
import java.awt.geom.GeneralPath;

/**
 * Plain drawing-state holder; the no-argument constructor leaves every field null or zero.
 */
public final class CitationArc {
  Point start;
  Point end;

  Point center;
  Point corner;

  String caption;
  String label;
  String tooltip;
  Color color;
  BasicStroke stroke;
  TextOutlineStroke hint;
  float scale;
  int index;
  Ellipse2D.Double outerEllipse;
  Ellipse2D.Double innerEllipse;

  GeneralPath outline;
  GeneralPath fill;

  public CitationArc(Point p1, Point p2) {
    start = p1;
    end = p2;
  }

  public CitationArc() {}
}
