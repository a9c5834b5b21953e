package unnamed;

import java.awt.Color;

/**
 * Create a batch of distinct color styles that can be used to mark each of
 * the document sets analyzed
 *
 */
public final class StyleColors {

    String styleId, lineColor;

    /**
     * @param totalLevels
     * @return one style per level for use in KML
     */
    public static StyleColors[] createStyles(int totalLevels,
                    String styleIdColor, String lineColor) {
        // One style per level. Index i matches the year index used for style names in the KML.
        StyleColors[] styleColors = new StyleColors[totalLevels];

        String[] colorStringInHex = new String[totalLevels];

        /*
        First create a list of distinct colors
         */
        Color[] paletteColors = ColorPalettes.buildPalette(totalLevels);

        /*
        * Transform this list into KML colors
        Use the Java hexadecimal integer for color as the basis
         */
        for (int i = 0; i < totalLevels; i++) {
            // getRGB gives ARGB. For an opaque color the hex string has 8 digits, and dropping the
            // first two removes alpha. For example, red 0xffff0000 gives "ff0000".
            colorStringInHex[i] = Integer.toHexString(paletteColors[i].getRGB()).substring(2);
        }

        /*
        Use the transform colors to create styles
         */
        for (int i = 0; i < styleColors.length; i++) {
            styleColors[i] = new StyleColors();
            // The caller's prefix goes in front of the six-digit color.
            styleColors[i].styleId = styleIdColor + colorStringInHex[i];
            styleColors[i].lineColor = lineColor + colorStringInHex[i];
        }

        return styleColors;
    }
}
