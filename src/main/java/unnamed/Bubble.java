/*
 * Holds one bubble's centre, radius, label and colour in package-visible fields that the layout
 * and painting code read and move.
 */
package unnamed;

import java.awt.Color;

public final class Bubble {

    float posX;
    float posY;
    float radius;

    String label;
    Color color;

    public Bubble(float x, float y, float radiusValue, String theLabel, Color theColor) {
        posX = x;
        posY = y;
        radius = radiusValue;
        label = theLabel;
        color = theColor;
    }
}
