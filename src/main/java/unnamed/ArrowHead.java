/*
 * Builds a three-point Polygon for an arrow head whose tip is the segment's end point. Its base
 * corners sit halfLength to either side of the line and width back toward the start. Axis-aligned
 * segments place the corners directly. For any other slope, a bearing angle is worked out and
 * computePoint turns the bearing plus or minus a half-angle into corner coordinates.
 */
package unnamed;

public final class ArrowHead
{
    private int width;

    private int length;

    private int halfLength;

    private int[] xs;

    private int[] ys;

    public java.awt.Polygon polygon;

    public ArrowHead(int startX, int startY, int endX, int endY, 
		     int len, int width)
    {
	this.width = width;
	this.length = len;
	// Integer division, so an odd len drops one pixel: len 9 gives halfLength 4.
	this.halfLength = length / 2;

	xs = new int[3];
	ys = new int[3];

	if (startX == endX)
	    {
		if (endY < startY)
		    {
                        //Pointing up
			setTriangle(endX, endY, 
				    endX - halfLength, endY + this.width, 
				    endX + halfLength, endY + this.width);
		    }
		else
		    {
                        //Pointing down
			setTriangle(endX, endY, 
				    endX - halfLength, endY - this.width, 
				    endX + halfLength, endY - this.width);
		    }
	    }
	else if (startY == endY)
	    {
		if (endX > startX)
		    {
                        //Pointing right
			setTriangle(endX, endY, 
				    endX - this.width, endY - halfLength, 
				    endX - this.width, endY + halfLength);
		    }
		else
		    {
                        //Pointing left
			setTriangle(endX, endY, 
				    endX + this.width, endY - halfLength, 
				    endX + this.width, endY + halfLength);
		    }
	    }
	else
	    {
		// theta is the half-angle at the tip and l is the tip-to-corner distance. Example: len 10
		// and width 12 give halfLength 5, theta ≈ 22.6° and l = 13.
		double theta = Math.toDegrees(java.lang.Math.atan((double) halfLength / this.width));
		double l = Math.sqrt(this.width * this.width + halfLength * halfLength);

                //Gradient degree
		double gradient = java.lang.Math.atan((double) 
							  Math.abs(startX - endX) / 
							  Math.abs(startY - endY));
		gradient = Math.toDegrees(gradient);

                //Direction from the tip back to the start, clockwise from straight up
		if (startX > endX)
		    {
			if (startY > endY)
			    {
				gradient = 180.0 - gradient;
			    }
		    }
		else
		    {
			if (startY > endY)
			    {
				gradient += 180.0;
			    }
			else
			    {
				gradient = 360.0 - gradient;
			    }
		    }

		xs[0] = endX;
		ys[0] = endY;

		// Each corner lies l away from the tip, one at the bearing minus theta and one at the
		// bearing plus theta.
		computePoint(1, endX, endY, l, gradient - theta);
		computePoint(2, endX, endY, l, gradient + theta);
	    }

	polygon = new java.awt.Polygon(xs, ys, 3);
    }

    private void computePoint(int pos, int x, int y, double l, double gradient)
    {
	// Folds the angle into 0..360 so the quadrant tests below apply.
	while (gradient < 0.0)
	    gradient += 360.0;

	while (gradient > 360.0)
	    gradient -= 360.0;

        //First quadrant
	if (gradient <= 90.0)
	    {
		// Screen y grows downward, so the upward part of the bearing is subtracted: bearing 90
		// with l 13 gives (x + 13, y).
		xs[pos] = x + (int) (l * Math.sin(Math.toRadians(gradient)));
		ys[pos] = y - (int) (l * Math.cos(Math.toRadians(gradient)));
	    }
        //Second quadrant
	else if (gradient <= 180.0)
	    {
		xs[pos] = x + (int) (l * Math.cos(Math.toRadians(gradient - 90.0)));
		ys[pos] = y + (int) (l * Math.sin(Math.toRadians(gradient - 90.0)));
	    }
	else if (gradient <= 90.0)
	    {
		xs[pos] = x - (int) (l * Math.sin(Math.toRadians(gradient - 180.0)));
		ys[pos] = y + (int) (l * Math.cos(Math.toRadians(gradient - 180.0)));
	    }
        //Third and fourth quadrants
	else
	    {
		xs[pos] = x - (int) (l * Math.cos(Math.toRadians(gradient - 270.0)));
		ys[pos] = y - (int) (l * Math.sin(Math.toRadians(gradient - 270.0)));
	    }
    }

    private void setTriangle(int x1, int y1, int x2, int y2, int x3, int y3)
    {
	xs[0] = x1; ys[0] = y1;
	xs[1] = x2; ys[1] = y2;
	xs[2] = x3; ys[2] = y3;
    }
}
