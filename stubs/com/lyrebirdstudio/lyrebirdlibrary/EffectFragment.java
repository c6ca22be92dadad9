/*
 * Stand-in for the effect library's filter: effect n tints the bitmap's grey levels with its own
 * hue, so each effect position gives a visibly different picture.
 */
package com.lyrebirdstudio.lyrebirdlibrary;

import android.graphics.Bitmap;
import android.graphics.Color;

public class EffectFragment {
    /** The tint of each effect, null until a() sets it up. */
    public static int[] d;

    public static void a() {
        d = new int[b.a.size()];
        for (int i = 0; i < d.length; i++) {
            d[i] = Color.HSVToColor(new float[]{i * 360f / d.length, 0.9f, 1f});
        }
    }

    /** Applies effect operation to the mutable bitmap in place. */
    public static void a(int operation, Bitmap bitmap) {
        int tint = d[operation];
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int grey = (Color.red(p) * 77 + Color.green(p) * 150 + Color.blue(p) * 29) >> 8;
            int level = 64 + grey * 3 / 4;
            pixels[i] = Color.argb(Color.alpha(p), Color.red(tint) * level / 255,
                    Color.green(tint) * level / 255, Color.blue(tint) * level / 255);
        }
        bitmap.setPixels(pixels, 0, width, 0, 0, width, height);
    }
}
