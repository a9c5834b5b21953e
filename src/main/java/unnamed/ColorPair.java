/*
 * Builds arrays of color pairs for drawing. createPalette samples the requested number of colors
 * from the color map chosen by ClusterFrame.colorScheme and pairs each color with itself through
 * pairColors. setAllEnabled switches every pair of an array on or off in place, and lighten raises
 * one color's brightness.
 */
package unnamed;

import java.awt.Color;

/**
 * Holds a start and an end color and whether the pair is enabled.
 */
public final class ColorPair {

    public Color startColor;
    public Color endColor;
    public boolean enabled; // whether this pair is in use

    public ColorPair() {
        // place holder of a color pair
    }

    private ColorPair(Color start, Color end) {
        enabled = true; // default in use.
        startColor = start;
        endColor = end;
    }

    /**
     * Returns null when the two arrays differ in length; otherwise pair i takes element i of each
     * array and starts enabled.
     */
    private static ColorPair[] pairColors(Color[] startColor, Color[] endColor) {
        if (startColor.length != endColor.length) {
            return null;
        }

        ColorPair[] pair = new ColorPair[startColor.length];

        for (int i = 0; i < startColor.length; ++i) {
            pair[i] = new ColorPair(startColor[i], endColor[i]);
        }

        return pair;
    }

    /**
     * A count of 1 returns one fixed green to light gray pair without loading any color map. A
     * count of 0 gives an empty array, and a negative count throws NegativeArraySizeException.
     */
    public static ColorPair[] createPalette(int reqdColors) {
        // rgb color array
        ColorPair[] aColorPair = new ColorPair[reqdColors];
        Color[] aColor = null;
        if (reqdColors == 1) {
            // single instance
            aColorPair[0] = new ColorPair();
            aColorPair[0].startColor = Color.green;
            aColorPair[0].endColor = Color.lightGray;
            return aColorPair;
        } else {
            PerceptualColorMaps colorMap = new PerceptualColorMaps();

            // Default sample, kept when the scheme name matches no case below.
            aColor = colorMap.rainbowColors(reqdColors);
            colorMap.yellowGreenColors(reqdColors);
            // Switching on a String throws NullPointerException if colorScheme is null, and the
            // matching is exact and case-sensitive.
            switch (ClusterFrame.colorScheme){
                case "plasma":{
                    aColor = colorMap.rainbowColors(reqdColors);
                    break;
                }
                case "viridis":{
                    aColor = colorMap.rainbowLongColors(reqdColors);
                    break;
                }
                case "plasma.long":{
                    aColor = colorMap.palette13Colors(reqdColors);
                    break;
                }
                case "ylorrd-i":{
                    aColor = colorMap.blueGreenPinkColors(reqdColors);
                    break;
                }
                case "ylgn-i":{
                    aColor = colorMap.bluewhitePinkColors(reqdColors);
                    break;
                }
                case "greys-i":{
                    aColor = colorMap.blueRedColors(reqdColors);
                    break;
                }
                case "ylorrd":{
                    aColor = colorMap.grayColors(reqdColors);
                    break;
                }
                case "ylgn":{
                    aColor = colorMap.yellowRedColors(reqdColors);
                    break;
                }
                case "greys":{
                    aColor = colorMap.yellowGreenColors(reqdColors);
                    break;
                }
                case "summer":{
                    aColor = colorMap.purpleColors(reqdColors);
                    break;
                }
                case "winter":{
                    aColor = colorMap.blueGreenYellowColors(reqdColors);
                    break;
                }
                case "banana":{
                    aColor = colorMap.blueGreenOrangeColors(reqdColors);
                    break;
                }
                case "rainbow.long":{
                    aColor = colorMap.greenWhiteBrownColors(reqdColors, 250);
                    break;
                }
            }
        }

        // Passing the same array twice gives each pair the same start and end color. The lengths
        // are equal, so pairColors cannot return null here, and its array replaces the one
        // allocated at the top.
        aColorPair = pairColors(aColor, aColor);

        return aColorPair;
    }

    /**
     * Changes the given pairs in place and returns the same array, so calls can be chained; a null
     * array or element throws NullPointerException.
     */
    public static ColorPair[] setAllEnabled(ColorPair[] aColor, boolean enabled) {
        for (int i = 0; i < aColor.length; ++i) {
            aColor[i].enabled = enabled;
        }

        return aColor;
    }

    /**
     * Changes only brightness, in HSB space, clamped at 1.0: a brightness of 0.40 becomes about
     * 0.45 and 0.98 becomes 1.0, while hue and saturation stay the same. The result is opaque,
     * because getHSBColor takes no alpha from the input.
     */
    public static Color lighten(Color color) {
        float[] hsbvals = new float[3];
        Color.RGBtoHSB(color.getRed(), color.getGreen(), color.getBlue(), hsbvals);
        hsbvals[2] += .05f;  // increase brightness a little
        if (hsbvals[2] > 1.0f) {
            hsbvals[2] = 1.0f;
        }
        return Color.getHSBColor(hsbvals[0],hsbvals[1],hsbvals[2]);
    }

}
