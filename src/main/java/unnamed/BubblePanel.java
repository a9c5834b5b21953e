package unnamed;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RadialGradientPaint;
import java.awt.RenderingHints;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JPanel;

/**
 * Panel that packs labelled bubbles around its centre and paints each
 * with a radial gradient.
 */
public final class BubblePanel extends JPanel {
    /**
     * the width.
     */
    float width = 600;
    /**
     * the height.
     */
    float height = 600;
    /**
     * the spacing between bubbles.
     */
    private float spacing;
    /**
     * the pull of the bubbles towards the centre.
     */
    private float damping;
    /**
     * the centre.
     */
    float centerX = width / 2;
    /**
     * the centre.
     */
    float centerY = height / 2;
    /**
     * how many iterations.
     */
    private float iterations;
    /**
     * the bubbles.
     */
    public ArrayList bubbles = new ArrayList();

    /**
     * build the panel.
     *
     */
    public BubblePanel() {
        spacing = 30;
        damping = (float) 0.01;
        // Each runSimulation call performs 1000 relaxation passes.
        iterations = 1000;

        addComponentListener(new PanelResizeListener(this));
    }

    /**
     * used to get the distances between the bubbles.
     *
     * @param x1 x1
     * @param y1 y1
     * @param x2 x2
     * @param y2 y2
     * @return squared distance
     */
    private static float distanceSquared(final float x1, final float y1,
                                         final float x2, final float y2) {
        // Squared distance avoids sqrt; callers compare it against a squared threshold.
        float distance = ((x1 - x2) * (x1 - x2)) + ((y1 - y2) * (y1 - y2));
        return distance;
    }

    /**
     * pushes overlapping bubbles apart and pulls all bubbles towards the centre.
     *
     */
    private void relaxBubbles() {

        // The centre is recomputed from the current size on every pass.
        centerX = width / 2;
        centerY = height / 2;

        // After this sort, b1 is never smaller than b2. The first branch below therefore fires
        // only for equal radii; otherwise b2 moves, and only on about 30% of passes.
        Collections.sort(bubbles, new BubbleComparator());

        for (int i = 0; i < bubbles.size(); i++) {
            Bubble b1 = (Bubble) bubbles.get(i);
            for (int j = i + 1; j < bubbles.size(); j++) {
                Bubble b2 = (Bubble) bubbles.get(j);

                float d2 = distanceSquared(b1.posX, b1.posY, b2.posX, b2.posY);
                // Required centre distance. For example, radii 10 and 20 with spacing 30 give 60.
                float s = b1.radius + b2.radius + spacing;

                if (d2 < s * s) {
                    float x = b2.posX - b1.posX;
                    float y = b2.posY - b1.posY;

                    float d = (float) Math.sqrt(d2);

                    float m1 = distanceSquared(b1.posX, b1.posY, centerX, centerY);
                    float m2 = distanceSquared(b2.posX, b2.posY, centerX, centerY);

                    // A vector along b1 to b2 whose length is the missing separation s - d.
                    float dx = (x / d) * (s - d);
                    float dy = (y / d) * (s - d);

                    if (b1.radius <= b2.radius) {
                        // The push is shared by squared distance from the centre, so the bubble
                        // farther out moves more.
                        b1.posX -= dx * m1 / (m1 + m2);
                        b1.posY -= dy * m1 / (m1 + m2);
                    } else if (Math.random() > 0.7) {
                        b2.posX += dx * m2 / (m1 + m2);
                        b2.posY += dy * m2 / (m1 + m2);
                    }
                }
            }
        }

        for (int i = 0; i < bubbles.size(); i++) {
            Bubble b = (Bubble) bubbles.get(i);
            // Each pass pulls every bubble 1% of the way to the centre; an offset of 100 moves by
            // 1.
            float dx = (b.posX - centerX) * damping;
            float dy = (b.posY - centerY) * damping;

            b.posX -= dx;
            b.posY -= dy;
        }
    }

    /**
     * run simulation.
     *
     */
    public void runSimulation() {
        for (int i = 0; i < iterations; i++) {
            relaxBubbles();
        }
    }

    /**
     * paint.
     *
     * @param g graphics to paint in
     *
     */
    @Override
    public void paintComponent(final Graphics g) {
        Graphics2D g2d = (Graphics2D) g;

        for (int i = 0; i < bubbles.size(); i++) {
            Bubble b = (Bubble) bubbles.get(i);

            // Bubbles with radius below 1 are removed from the list for good and never drawn.
            if (b.radius < 1) {
                bubbles.remove(b);
                i--;
                continue;
            }

            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING,
                    RenderingHints.VALUE_ANTIALIAS_ON);

            g2d.setColor(b.color);
            g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.9f));

            //and run a radial gradient to give an artificial 3d look
            Point2D.Float center = new Point2D.Float(b.posX, b.posY);
            float radius = b.radius;
            // Gradient stops: the base colour at the centre, brighter at 10% of the radius, twice
            // darkened at the edge.
            float[] dist = {0.0f, 0.1f, 1.0f};
            Color[] colors = {b.color, b.color.brighter(), b.color.darker().darker()};
            RadialGradientPaint p = new RadialGradientPaint(center, radius, dist, colors);
            g2d.setPaint(p);
            g2d.fill(new Ellipse2D.Float(b.posX - b.radius, b.posY - b.radius,
                    2 * b.radius, 2 * b.radius));
            g2d.setColor(Color.black);

            //set the opacity of the label
            if (b.radius < 30) {
                // Labels on bubbles with radius under 30 are drawn 70% opaque.
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.7f));
            } else {
                g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 1.0f));
            }

            //scale the font according to the size of the bubble
            g2d.setFont(new Font("Arial", Font.BOLD, (int)Math.sqrt(b.radius) + 6));
            g2d.drawString(b.label, (int) b.posX, (int) (b.posY + 2));
        }

        // Relaxation runs after drawing, so the moved positions appear only on the next paint.
        runSimulation();
    }
}
