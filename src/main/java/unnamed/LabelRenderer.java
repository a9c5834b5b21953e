/*
 * Draws one text label at (x, y) multiplied by scale, either through the backdrop helper or
 * directly in its own font, which is swapped in only for the call.
 */
package unnamed;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

public final class LabelRenderer {

    Color textColor;
    Color backColor;
    float outlineWidth;
    boolean hasBackdrop;
    String text;
    Font font;
    int x;
    int y;

    public final void draw(Graphics2D g2, float scale, Color col) {
        if (hasBackdrop) {
            TextRenderer.drawBackedTextWithFont(g2, font, text, x, y, scale, textColor, backColor, outlineWidth, col);
        } else {
            Font oldFont = g2.getFont();

            g2.setFont(font);
            FontMetrics metrics = null;
            // A non-null col fills a rounded box behind the text, starting one unit left of x and
            // an ascent above the baseline y, two units wider than the text. Without col, the text
            // uses the current colour.
            if (col != null) {
                metrics = g2.getFontMetrics();
                int h = metrics.getHeight();
                int ascent = metrics.getMaxAscent();
                g2.setColor(col);
                int w = metrics.stringWidth(text);
                g2.fillRoundRect((int) ((x - 1) * scale), (int) ((y - ascent) * scale), (int) ((w + 2) * scale), (int) (h * scale), (int) (10 * scale), (int) (10 * scale));
                g2.setColor(textColor);
            }
            g2.drawString(text, (int) (x * scale), (int) (y * scale));
            g2.setFont(oldFont);
        }
    }
}
