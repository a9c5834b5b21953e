/*
 * Loads color map images from the class path when an instance is built, then samples evenly spaced
 * colors from the middle row of one of them on request. The constructor fills one BufferedImage
 * field per map. Each public method passes its image, the requested count and an alpha to
 * sampleColors, which returns a new Color array. A method works only if its image loaded, because
 * a field left null makes sampleColors throw NullPointerException.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.net.URL;

import javax.imageio.ImageIO;

/**
 * Color maps read from images on the class path. Colors are sampled along the
 * middle row of a color map image.
 */
public final class PerceptualColorMaps {

    private BufferedImage yellowRed;
    private BufferedImage bluewhitePink;
    private BufferedImage rainbow;
    private BufferedImage palette13;
    private BufferedImage rainbowLong;
    private BufferedImage gray;
    private BufferedImage blueGreenPink;
    private BufferedImage yellowGreen;
    private BufferedImage blueRed;
    private BufferedImage purple;
    private BufferedImage blueGreenYellow;
    private BufferedImage blueGreenOrange;
    private BufferedImage oceanDeep;
    private BufferedImage oceanBlueRed;
    private BufferedImage greenWhiteBrown;

    public PerceptualColorMaps() {
        // All reads share one try, so the first read that fails stops the loading of every later
        // map and leaves those fields null. A missing resource hands ImageIO.read a null URL,
        // which throws IllegalArgumentException into the outer catch.
        try {

            rainbow = ImageIO.read(getClass().getResource("/colormap2.rainbow.png"));
            rainbowLong = ImageIO.read(getClass().getResource("/colormap2.rainbow.long.png"));
            palette13 = ImageIO.read(getClass().getResource("/colormap2.13.png"));

            blueGreenPink = ImageIO.read(getClass().getResource("/colormap2.bluegreenpink.png"));
            bluewhitePink = ImageIO.read(getClass().getResource("/colormap2.bluewhitepink.png"));

            blueRed = ImageIO.read(getClass().getResource("/colormap2.bluered.png"));
            gray = ImageIO.read(getClass().getResource("/colormap2.gray.png"));

            yellowRed = ImageIO.read(getClass().getResource("/colormap2.yellowred.png"));
            yellowGreen = ImageIO.read(getClass().getResource("/colormap2.yellowgreen.png"));

            purple = ImageIO.read(getClass().getResource("/colormap2.purple.png"));
            blueGreenYellow = ImageIO.read(getClass().getResource("/colormap2.bluegreenyellow.png"));
            blueGreenOrange = ImageIO.read(getClass().getResource("/colormap2.bluegreenorange.png"));

            // When the first resource is absent, the green-white-brown map falls back to a second
            // one. If that is missing too, the null URL throws IllegalArgumentException, which the
            // inner catch does not handle, so the outer catch ends the loading.
            URL imgURL = getClass().getResource("/colormap2.greenwhitebrown.png");
            try {
                if (imgURL == null) {
                    imgURL = getClass().getResource("/colormap.plasma.long.png");
                }
                greenWhiteBrown = ImageIO.read(imgURL);
            } catch (IOException ex) {
                // A read error here leaves only this map null; loading goes on with the ocean
                // maps.
                ex.printStackTrace();
            }
            oceanDeep = ImageIO.read(getClass().getResource("/colormap.ocean.deep.png"));
            oceanBlueRed = ImageIO.read(getClass().getResource("/colormap.ocean.bluered.png"));
        } catch (Exception ex) {
            System.err.println("PerceptualColorMap(70): " + ex.getMessage());
            ex.printStackTrace();
        }
    }

    /**
     * Needs at least 2 colors to spread. With 1, the divisor reqdColors - 1 is 0 and the division
     * throws ArithmeticException, which is why createPalette handles a count of 1 itself. With 0,
     * the loop does not run and an empty array is returned.
     */
    private static Color[] sampleColors(
            BufferedImage image,
            int reqdColors,
            int alphaTrans) {

        Color[] aColor = new Color[reqdColors];  // rgb color array
        int w = image.getWidth();  // color map image width
        int h = image.getHeight();
        int midrow = h / 2;
        int pixelColor = 0;
        int stepPoint;
        Color thisRGB;
        int r, g, b, pixelRGB;
        for (int i = 0; i < reqdColors; ++i) {
            // Spreads samples from the left edge to the right: with w = 256 and 5 colors the
            // columns are 0, 64, 128, 192 and 256.
            stepPoint = i * w / (reqdColors - 1);

            // keep the last sample inside the image
            if (i == reqdColors - 1)
            {
                // Column w lies one past the last pixel, where getRGB may throw
                // ArrayIndexOutOfBoundsException; here 256 becomes 255.
                stepPoint--;
            }
            // getRGB returns a packed ARGB int in the default sRGB model. The shifts below take
            // bits 16 to 23 as red, 8 to 15 as green and 0 to 7 as blue, and the pixel's own alpha
            // bits are replaced by alphaTrans.
            pixelRGB = image.getRGB(stepPoint, midrow);

            pixelColor = pixelRGB;
            r = (pixelColor >> 16) & 0xff;
            g = (pixelColor >> 8) & 0xff;
            b = (pixelColor) & 0xff;

            thisRGB = new Color(r, g, b, alphaTrans);
            aColor[i] = thisRGB;

        } // for i
        return aColor;
    }

    /**
     * This accessor alone takes its alpha from the caller; values outside 0 to 255 make the Color
     * constructor throw IllegalArgumentException.
     */
    public final Color[] greenWhiteBrownColors(int reqdColors, int alphaTrans) {
        return sampleColors(greenWhiteBrown, reqdColors, alphaTrans);
    }

    /**
     * Alpha is fixed at 250, just under fully opaque 255, here and in every accessor below.
     */
    public final Color[] rainbowColors(int reqdColors) {
        return sampleColors(rainbow, reqdColors, 250);
    }

    public final Color[] rainbowLongColors(int reqdColors) {
        return sampleColors(rainbowLong, reqdColors, 250);
    }

    public final Color[] palette13Colors(int reqdColors) {
        return sampleColors(palette13, reqdColors, 250);
    }

    public final Color[] blueGreenPinkColors(int reqdColors) {
        return sampleColors(blueGreenPink, reqdColors, 250);
    }

    public final Color[] bluewhitePinkColors(int reqdColors) {
        return sampleColors(bluewhitePink, reqdColors, 250);
    }

    public final Color[] blueRedColors(int reqdColors) {
        return sampleColors(blueRed, reqdColors, 250);
    }

    public final Color[] grayColors(int reqdColors) {
        return sampleColors(gray, reqdColors, 250);
    }

    public final Color[] yellowRedColors(int reqdColors) {
        return sampleColors(yellowRed, reqdColors, 250);
    }

    public final Color[] yellowGreenColors(int reqdColors) {
        return sampleColors(yellowGreen, reqdColors, 250);
    }

    public final Color[] purpleColors(int reqdColors) {
        return sampleColors(purple, reqdColors, 250);
    }

    public final Color[] blueGreenYellowColors(int reqdColors) {
        return sampleColors(blueGreenYellow, reqdColors, 250);
    }

    public final Color[] blueGreenOrangeColors(int reqdColors) {
        return sampleColors(blueGreenOrange, reqdColors, 250);
    }

}
