/*
 * Holds the fixed ARGB colour tables for text: a list of 15 flat swatches and 14 gradients. Row 0
 * of the gradients has six stops and the rest have two. Each gradient is reached either by its row
 * index or by a named getter tied to one fixed row.
 */
package exito.photo.frame.animal.util;

import java.util.Arrays;
import java.util.List;

/**
 * The text colours: flat swatches and the 14 gradients, numbered as AddtextActivity.applyShader
 * numbers them.
 */
public class ColorData {
    /**
     * Each row lists one gradient's stops in order, and every value has full alpha. The row's
     * position is the index that getGradientColors takes, so the 14 rows cover indexes 0 to 13.
     */
    private static final int[][] GRADIENTS = {
            {0xFFFF0000, 0xFFFF9900, 0xFFFFFF00, 0xFF00CC00, 0xFF0066FF, 0xFF8800FF},
            {0xFFFFEE00, 0xFFFF8800},
            {0xFFFF1744, 0xFF2962FF},
            {0xFFFF9100, 0xFFFF4081},
            {0xFF009688, 0xFF9E9E9E},
            {0xFF00E5FF, 0xFF1A237E},
            {0xFFFFEB3B, 0xFF4CAF50},
            {0xFF81D4FA, 0xFF2E7D32},
            {0xFFE65100, 0xFF607D8B},
            {0xFFE65100, 0xFF6A1B9A},
            {0xFF00897B, 0xFFF06292},
            {0xFF7B1FA2, 0xFFFFA726},
            {0xFF00796B, 0xFF4FC3F7},
            {0xFF00BCD4, 0xFFB2FF59}};

    /**
     * Arrays.asList gives a fixed-size list backed by the array, so add or remove throws
     * UnsupportedOperationException while set changes the shared swatches.
     */
    private static final List<Integer> COLORS = Arrays.asList(0xFF000000, 0xFFFFFFFF,
            0xFFF44336, 0xFFE91E63, 0xFF9C27B0, 0xFF3F51B5, 0xFF2196F3, 0xFF00BCD4, 0xFF009688,
            0xFF4CAF50, 0xFFCDDC39, 0xFFFFEB3B, 0xFFFF9800, 0xFF795548, 0xFF9E9E9E);

    public static List<Integer> getColorList() {
        // Every call returns the same list object, not a copy.
        return COLORS;
    }

    /** The colours of gradient index, 0 to 13. */
    public static int[] getGradientColors(int index) {
        // The row array itself is returned, so a caller writing into it changes it for all later
        // callers. An index outside 0 to 13 throws ArrayIndexOutOfBoundsException.
        return GRADIENTS[index];
    }

    /**
     * Each named getter from here down returns the row at one fixed slot, 0 to 13 in order, so
     * getRainbowColors() is the very array getGradientColors(0) returns.
     */
    public static int[] getRainbowColors() {
        return GRADIENTS[0];
    }

    public static int[] getYellowOrangeColors() {
        return GRADIENTS[1];
    }

    public static int[] getRedBlueColors() {
        return GRADIENTS[2];
    }

    public static int[] getOrangePinkColors() {
        return GRADIENTS[3];
    }

    public static int[] getTealGreyColors() {
        return GRADIENTS[4];
    }

    public static int[] getCyanBlueColors() {
        return GRADIENTS[5];
    }

    public static int[] getYellowGreenColors() {
        return GRADIENTS[6];
    }

    public static int[] getLightBlueGreenColors() {
        return GRADIENTS[7];
    }

    public static int[] getDarkOrangeBlueGreyColors() {
        return GRADIENTS[8];
    }

    public static int[] getDarkOrangePurpleColors() {
        return GRADIENTS[9];
    }

    public static int[] getTealPinkColors() {
        return GRADIENTS[10];
    }

    public static int[] getPurpleOrangeColors() {
        return GRADIENTS[11];
    }

    public static int[] getTealLightBlueColors() {
        return GRADIENTS[12];
    }

    public static int[] getCyanLightGreenColors() {
        return GRADIENTS[13];
    }
}
