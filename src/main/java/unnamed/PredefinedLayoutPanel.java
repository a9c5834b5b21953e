/*
 * Draws a network at fixed coordinates. Each stored position is mapped linearly into the panel
 * with a 50-pixel margin. Links between pairs with a positive weight are drawn as yellow lines,
 * and nodes as small blue dots on top. positions must hold one Point per label, in label order.
 */
package unnamed;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.util.ArrayList;

/**
 * A zoomable panel that draws a network with predefined node positions.
 * 
 * @see ZoomablePanel
 */
public final class PredefinedLayoutPanel extends ZoomablePanel {
    private ArrayList labels;
    private Matrix matrix;
    private ArrayList positions;
    private Point minPoint;
    private Point maxPoint;
    
    /**
     * Constructor of PredefinedLayoutPanel
     * 
     * @param networkData a NetworkData object
     */
    public PredefinedLayoutPanel(NetworkData networkData, ArrayList positions, Point minPoint, Point maxPoint) {
        this.labels = networkData.labels;
        this.matrix = networkData.matrix;
        this.positions = positions;
        this.minPoint = minPoint;
        this.maxPoint = maxPoint;

        setBackground(Color.white);
    }

    /**
     * Paints the Panel.
     * 
     * @param g the Graphics instance
     */
    @Override
    public final void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2 = (Graphics2D) g;

        int n = labels.size();
        int r = 2;
        
        // Maps the bounds onto the width minus 100, starting at 50: bounds 0..1024 with width 1124
        // give scale 1 and offset 50, so x=1024 lands at 1074. NetworkData seeds the bounds at 0
        // and 1024, so the span is never zero.
        float scaleX = (float)(screenWidth-100)/(maxPoint.x - minPoint.x);
        float offsetX = 50 - scaleX * minPoint.x;
        float scaleY = (float)(screenHeight-100)/(maxPoint.y - minPoint.y);
        float offsetY = 50 - scaleY * minPoint.y;
        g2.setColor(Color.yellow.brighter());
        for (int i=0; i<n; i++) {
        	Point p1 = (Point)positions.get(i);
            // Reads only the upper triangle, so each pair is drawn once.
            for (int j=i+1; j<n; j++) {
            	Point p2 = (Point)positions.get(j);
                if (matrix.get(i, j) > 0) {
                    g2.drawLine((int)(scaleX * p1.x + offsetX), (int)(scaleY * p1.y + offsetY), (int)(scaleX * p2.x + offsetX), (int)(scaleY * p2.y + offsetY));
                }
            }
        }

        // Nodes are painted after the lines so they stay visible.
        g2.setColor(Color.blue);
        for (int i=0; i<n; i++) {
        	Point p = (Point)positions.get(i);
        	g2.fillOval((int)(scaleX * p.x + offsetX), (int)(scaleY * p.y + offsetY), r, r);
        }
    }
}
