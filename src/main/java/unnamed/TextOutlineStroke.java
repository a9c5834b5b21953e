/*
 * Implements Stroke so that drawing any Shape with it lays the glyphs of a fixed text along the
 * shape's outline instead of tracing a line. createStrokedShape flattens the outline into straight
 * segments. With stretchToFit, which the constructor turns on, a first pass sums the segment
 * lengths and scales glyph spacing so the text spans the whole path. A second pass walks the
 * segments, places each glyph centre at a running distance along the path and rotates the glyph to
 * the segment's angle. One AffineTransform field is reused for every glyph and every call.
 */
package unnamed;

import java.awt.Font;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphMetrics;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

/**
 * Stroker to render text along the outline of a Shape.
 */
final public class TextOutlineStroke implements Stroke
{
    private String text;
    private Font font;
    private boolean stretchToFit = false;
    private boolean reversed = false;
    private AffineTransform transform = new AffineTransform();

    /**
     * Constructs a new stroker using the specified text and font.
     */
    public TextOutlineStroke(String text, Font font)
    {
		this.text = text;
		this.font = font;
		stretchToFit = true;
		reversed = false;
    }

    /**
     * Do not call this directly.  Required to implement the Stroke interface.
     * @exclude
     */
    @Override
    public final Shape createStrokedShape(Shape shape) 
	{
		// The context uses an identity transform with antialiasing and fractional metrics, so
		// glyph advances are not rounded to whole pixels.
		FontRenderContext frc = new FontRenderContext(null, true, true);
        GlyphVector gly = font.createGlyphVector(frc, text);

        GeneralPath result = new GeneralPath();
        // A flatness of 1 turns curves into line segments, so only move, line and close segments
        // reach the switch below.
        FlatteningPathIterator it = new FlatteningPathIterator(shape.getPathIterator(null),1d);

        float points[] = new float[6];
        int vertexIndex = 0;
        float moveX, moveY;
        float lastX, lastY;

        moveX = lastX = 0.0f;
        moveY = lastY = 0.0f;
        float centerX = 0.0f;
        float centerY = 0.0f;

        int numGlyphs = gly.getNumGlyphs();
        // Empty text gives an empty path.
        if (numGlyphs == 0) return result;
        
        // nextAdvance is the distance from the start of the current segment to where the next
        // glyph centre belongs.
        float nextAdvance = 0.0f;
        
        float scale = 1.0f;

        if (stretchToFit)
		{
			//measure the length of the outline and scale the advances to it
		    FlatteningPathIterator wIt = new FlatteningPathIterator(shape.getPathIterator(null),1d);
		    float wMoveX = 0.0f;
		    float wMoveY = 0.0f;
		    float wLastX = 0.0f;
		    float wLastY = 0.0f;
		    float curX = 0.0f;
		    float curY = 0.0f;
		    float wPoints[] = new float[6];
		    float width = 0.0f;

		    while (wIt.isDone() == false)
				{
		        int type = wIt.currentSegment(wPoints);
		        switch (type) 
						{
		        case PathIterator.SEG_MOVETO:
		            wMoveX = wLastX = wPoints[0];
		            wMoveY = wLastY = wPoints[1];
		            break;

		        case PathIterator.SEG_CLOSE:
		            // A close segment is measured as a line back to the start of the subpath.
		            wPoints[0] = wMoveX;
		            wPoints[1] = wMoveY;
		            // Fall into....

		        case PathIterator.SEG_LINETO:
		            curX = wPoints[0];
		            curY = wPoints[1];
		            float dX = curX - wLastX;
		            float dY = curY - wLastY;
		            width += (float) Math.sqrt(dX * dX + dY * dY);
		            wLastX = curX;
		            wLastY = curY;
		            break; 
		        }
		        wIt.next();
			}

			// The scale is path length over text width. For example, a 200-unit path and a
			// 100-unit-wide text give 2, which doubles the gaps between glyph centres while the
			// glyphs keep their size.
			scale = width/(float)gly.getLogicalBounds().getWidth();
		}

		float halfAdvance = 0;

		// The loop stops when the glyphs run out or the path ends; glyphs still left when the path
		// ends are not drawn.
		while (vertexIndex < numGlyphs && it.isDone() == false)
		{
			GlyphMetrics metrics;
			Shape glyph;

		    int type = it.currentSegment(points);
		    
		    switch (type) 
				{
			case PathIterator.SEG_MOVETO:
                moveX = lastX = points[0];
                moveY = lastY = points[1];
                result.moveTo(moveX, moveY);
                //start half a glyph advance along the path
                metrics = gly.getGlyphMetrics(vertexIndex);
                // The first glyph's centre sits half its advance past the move point.
                nextAdvance = halfAdvance = metrics.getAdvance()*0.5f;
                break;
				
            case PathIterator.SEG_CLOSE:
                points[0] = moveX;
                points[1] = moveY;
                // Fall into....

            case PathIterator.SEG_LINETO:
	            float x = points[0];
	            float y = points[1];
                float dx = x - lastX;
                float dy = y - lastY;
                float distance = (float) Math.sqrt(dx * dx + dy * dy);
				float advance = 0.0f;
                if (distance >= nextAdvance)
				{
					float r = 1.0f/distance;
					float angle = (float) Math.atan2(dy,dx);
                    // Several glyphs can land on one long segment; each is placed along it using
                    // the unit direction (dx*r, dy*r).
                    while (vertexIndex < numGlyphs && distance >= nextAdvance)
					{
						glyph = gly.getGlyphOutline(vertexIndex);

						Point2D glyphPos =  gly.getGlyphPosition(vertexIndex);
						centerX = (float)glyphPos.getX();
						centerY = (float)glyphPos.getY();

						float px = lastX + (nextAdvance * dx * r);
						float py = lastY + (nextAdvance * dy * r);

						// advance holds the current glyph's half advance, and halfAdvance becomes
						// the next glyph's, so centres are spaced by the sum of the two halves.
						// For example, advances of 10 and 6 at scale 1 put the centres at 5 and
						// 5+5+3=13.
						advance = halfAdvance;

						if(vertexIndex < numGlyphs - 1)
						{
							GlyphMetrics nextMetrics = gly.getGlyphMetrics(vertexIndex+1);
							halfAdvance = nextMetrics.getAdvance()*0.5f;
						}
						else halfAdvance = 0.0f;

                        transform.setToTranslation(px, py);

						//align the glyph with the segment
                        transform.rotate(angle);
                        // Subtracting the glyph's position and half its advance moves its centre
                        // to the origin, so after rotation it is centred on (px, py).
                        transform.translate(-centerX-advance, -centerY);

                        result.append(transform.createTransformedShape(glyph), false);

						//advance appropriately
	                        if(reversed==false)nextAdvance += (advance + halfAdvance)*scale;
						else nextAdvance -= (advance + halfAdvance)*scale;
                        vertexIndex++;
                    }
                    // The segment's length is subtracted so the remaining distance carries over to
                    // the next segment. A segment shorter than nextAdvance simply uses up part of
                    // the gap.
                    nextAdvance -= distance;
                } else {
                    nextAdvance -= distance;
                }
                lastX = x;
                lastY = y;    
                break;
		    }
			it.next();
		}

		return result;
	}

}
