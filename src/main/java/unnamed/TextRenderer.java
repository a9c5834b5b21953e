/*
 * Static helpers that draw a string into a Graphics2D as filled glyph outlines, optionally with a
 * stroked outline, a one-unit offset backing copy, a rounded frame or a rotation. The methods that
 * take alpha set the composite from it first. drawOutlinedText, drawBackedTextWithFont and
 * drawRotatedOutlinedText end by setting SRC_OVER at 0.8 rather than restoring the earlier
 * composite. Any font or transform a method changes is set back before it returns.
 */
package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;

final public class TextRenderer
{

	/**
	 * Draws text composed with the given text, font, and color at x,y.  The text is rendered
	 * with the desired color at the desired alpha level and an outline of the
	 * text is rendered in the outlineColor with the desired alpha level.
	 */
	public static void drawOutlinedText(Graphics2D g, Font font, String text, int x, int y, Color color, Color outlineColor, float alpha)
	{
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		TextLayout textLayout = new TextLayout(text, font, g.getFontRenderContext());
		// The outline is built already translated to (x, y), so the graphics transform is left
		// alone.
		Shape outline = textLayout.getOutline(AffineTransform.getTranslateInstance(x,y));

		// The outline stroke is drawn before the fill, so the fill covers its inner half.
		if(outlineColor != null)
		{
			g.setColor(outlineColor);
			g.draw(outline);
		}

		g.setColor(color);
		g.fill(outline);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
	}

	public
	static void drawBackedText(Graphics2D g, Font font, String text, int x, int y, float scale, Color textColor, Color backingColor, float alpha, Color frameColor)
	{
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		TextLayout textLayout = new TextLayout(text, font, g.getFontRenderContext());
		// The metrics come from the graphics object's current font, not the font argument, so the
		// frame is sized for whatever font g holds.
		FontMetrics fm = g.getFontMetrics();
		int l = fm.stringWidth(text);
		int ti = fm.getHeight();
		// The frame's top edge is y minus this value plus one, all multiplied by scale.
		int descent = fm.getMaxAscent();
		int arc = 10;

		if(frameColor != null)
		{
			g.setColor(frameColor);
			// Scaling is applied to the coordinates rather than through the transform. For
			// example, x=10 with scale 2 puts the frame's left edge at 18.
			g.fillRoundRect((int)((x-1)*scale), (int)((y-descent+1)*scale), (int)((l+2)*scale), (int)(ti*scale), (int)(arc*scale), (int)(arc*scale));
		}

		g.setPaint(backingColor);
		// The backing colour is drawn one unit down and right (scaled), and then the text on top
		// of it, which gives a shadow.
		textLayout.draw(g, (x+1)*scale, (y+1)*scale);

		g.setPaint(textColor);
		textLayout.draw(g, x*scale, y*scale);
	}

	public
	static void drawBackedTextWithFont(Graphics2D g, Font font, String text, int x, int y, float scale, Color textColor, Color backingColor, float alpha, Color frameColor)
	{
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));
		Font fM = g.getFont();
		// Setting the font first makes the metrics below match the drawn text; the old font is
		// restored at the end.
		g.setFont(font);

		TextLayout textLayout = new TextLayout(text, font, g.getFontRenderContext());
		Shape outline = textLayout.getOutline(AffineTransform.getTranslateInstance(x*scale, y*scale));

		if(frameColor != null)
		{
			FontMetrics fm = g.getFontMetrics();
			int ti = fm.getHeight();
			int descent = fm.getMaxAscent();
			int l = fm.stringWidth(text);
			int arc = 10;

			g.setColor(frameColor);
			g.fillRoundRect((int)((x-1)*scale), (int)((y-descent)*scale), (int)((l+2)*scale), (int)(ti*scale), (int)(arc*scale), (int)(arc*scale));
		}
		// Here the backing colour strokes the outline rather than drawing an offset copy.
		if(backingColor != null)
		{
			g.setColor(backingColor);
			g.draw(outline);
		}
		g.setColor(textColor);
		g.fill(outline);

		g.setFont(fM);
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));
	}

	public static
	void drawRotatedOutlinedText(Graphics2D g, Font font, String text, double x, double y, float scale, Color color, Color outlineColor, float alpha, double degrees)
	{
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, alpha));

		TextLayout textLayout = new TextLayout(text, font, g.getFontRenderContext());
		Shape outline = textLayout.getOutline(null);

		// The bounds supply the text width used to centre the string.
		Rectangle r = outline.getBounds();

		// Graphics2D.rotate takes radians, so the angle argument is applied unchanged as radians.
		double radians = degrees;

		//move to position
		g.transform(AffineTransform.getTranslateInstance(x*scale, y*scale));
		g.rotate(radians);

		//translate to begin
		g.transform(AffineTransform.getTranslateInstance(-Math.cos(radians)*r.width*0.5d,0));

		if(outlineColor != null)
		{
			g.setColor(outlineColor);
			g.draw(outline);
		}

		g.setColor(color);
		g.fill(outline);
		// The composite is reset first. The translate, rotate and translate that follow undo the
		// earlier steps in reverse order, so g's transform ends as it began.
		g.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.8f));

		//translate to center
		g.transform(AffineTransform.getTranslateInstance(Math.cos(radians)*r.width*0.5d,0));
		//rotate to normal position
		g.rotate(-radians);
		//translate to origins
		g.transform(AffineTransform.getTranslateInstance(-x*scale, -y*scale));
	}

	public static
	void drawRotatedString(Graphics2D g, double x, double y, double degrees, String s)
	{
			AffineTransform f = new AffineTransform();
			// The rotation goes into a derived font rather than g's transform, so only the glyphs
			// turn, and the text is placed at the unrotated (x, y) truncated to int.
			double radians = Math.toRadians(degrees);
			Font fM = g.getFont();
			f.rotate(radians);
			Font derivedFont = fM.deriveFont(f);
			g.setFont(derivedFont);
			g.drawString(s,(int)x,(int)y);
			g.setFont(fM);
	}

}
