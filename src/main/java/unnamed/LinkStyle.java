/*
 * Groups a start point, an end point and a Stroke into one value.
 */
package unnamed;

import java.awt.Point;
import java.awt.Stroke;

public final class LinkStyle {

	Point from;
	Point to;
	Stroke stroke;

	public LinkStyle( Point from, Point to, Stroke stroke ){
	    this.from = from;
	    this.to = to;
	    this.stroke = stroke;
	}
	
}
