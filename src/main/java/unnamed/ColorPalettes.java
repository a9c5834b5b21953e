package unnamed;

import java.awt.Color;
import java.util.ArrayList;

/**
 * Builds color palettes picked from a rainbow scale.
 */
public final class ColorPalettes {

    /**
     * The scale holds 50 + 100 + 100 + 100 + 100 = 450 colors, running from violet through blue,
     * cyan, green and yellow to red.
     */
    private static Color[] buildRainbowScale(int reqdColors) {
        Color[] aColor = new Color[reqdColors];
        // A single requested color is a translucent near-white.
        if (reqdColors == 1) {
            // single instance
            aColor[0] = new Color(250, 250, 250, 100);
        } else {
            // multiple instances
            ArrayList<Color> rainbowColor = new ArrayList<>();
            int oneThird = 100;

            // rainbow scale in five segments
            // violet to blue
            for (int i = 50; i > 0; --i) {
                rainbowColor.add(new Color(i * 255 / oneThird, 0, 255));
            }
            // blue to cyan
            for (int i = 0; i < oneThird; ++i) {
                rainbowColor.add(new Color(0, i * 255 / oneThird, 255));
            }
            // cyan to green
            for (int i = 100; i > 0; --i) {
                rainbowColor.add(new Color(0, 255, i * 255 / oneThird));
            }
            // green to yellow
            for (int i = 0; i < oneThird; ++i) {
                rainbowColor.add(new Color(i * 255 / oneThird, 255, 0));
            }
            // yellow to red
            for (int i = 100; i > 0; --i) {
                rainbowColor.add(new Color(255, i * 255 / oneThird, 0));
            }

            // Pick from rainbow scale, the requested number of colors, at most 10
            int step = 0;   // increment step size between colors

            int N = reqdColors;
            if (N > 10) {
                N = 10;
            }

            // For 10 colors the step is 450 / 9 = 50, so indexes 0, 49, 99 ... 449 are picked.
            // Subtracting one from every index after the first keeps the last pick inside the
            // list. Writing from the back puts the red end first.
            step = rainbowColor.size() / (N - 1);
            int c = 0;
            for (int i = 0; i < N; i++) {
                c = i * step;
                if (i > 0) {
                    c--;
                }

                aColor[N - 1 - i] = rainbowColor.get(c);

            }

            // fill the remaining colors with shades of gray
            for (int i = 10; i < reqdColors; ++i) {
                // Slots from index 10 on are grays that get lighter with the index; with 20
                // colors, slot 10 is 10 * 255 / 20 = 127.
                int value = i * 255 / reqdColors;
                aColor[i] = new Color(value, value, value);
            }

        }

        return aColor;
    }

    public static Color[] buildPalette(int reqdColors) {
        // rgb color array
        Color[] aColor = new Color[reqdColors];
        if (reqdColors == 1) {
            // single instance
            aColor[0] = new Color(255, 255, 255, 125);
        } else {
            // multiple instances
            ArrayList<Color> rainbowColor = new ArrayList<Color>();
            int oneThird = 100;

            // rainbow scale, 100 pts x 5 segments
            // magenta to blue
            for (int i = 100; i > 0; --i) {
                rainbowColor.add(new Color(i * 255 / oneThird, 0, 255));
            }
            // blue to cyan
            for (int i = 0; i < oneThird; ++i) {
                rainbowColor.add(new Color(0, i * 255 / oneThird, 255));
            }
            // cyan to green
            for (int i = 100; i > 0; --i) {
                rainbowColor.add(new Color(0, 255, i * 255 / oneThird));
            }

            // green to yellow
            for (int i = 0; i < oneThird; ++i) {
                rainbowColor.add(new Color(i * 255 / oneThird, 255, 0));
            }

            // yellow to red
            for (int i = 100; i > 0; --i) {
                rainbowColor.add(new Color(255, i * 255 / oneThird, 0));
            }

            // Pick from rainbow scale, the requested number of colors, at most 50
            int c = 0;

            int N = reqdColors;
            if (N > 50) {
                N = 50;
            }
            // With 50 colors the step is 500 / 49 = 10, so picks run 0, 9, 19 ... 489.
            c = rainbowColor.size() / (N - 1);
            for (int i = 0; i < N; i++) {
                int k = i * c;
                if (i > 0) {
                    k--;
                }

                aColor[N - 1 - i] = rainbowColor.get(k);
            }
            // fill the remaining colors with a transparent white
            for (int i = 50; i < reqdColors; ++i) {
                aColor[i] = new Color(250, 250, 250, 50);
            }

        }

        return aColor;
    }

    public static Color[] buildReversedPalette(int reqdColors) {
        // The rainbow comes back in reverse, and for more than 10 colors its grays come back
        // first.
        Color[] temp = buildRainbowScale(reqdColors);
        Color[] color = new Color[reqdColors];
        for (int i = 0; i < reqdColors; ++i) {
            color[i] = temp[reqdColors - 1 - i];
        }

        return color;
    }

    public static Color invertColor(Color c) {
        int r = c.getRed();
        int g = c.getGreen();
        int b = c.getBlue();
        int a = c.getAlpha();
        // Alpha is kept and only the RGB channels are flipped.
        return new Color(255 - r, 255 - g, 255 - b, a);
    }
}
