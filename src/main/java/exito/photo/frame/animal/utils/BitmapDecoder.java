package exito.photo.frame.animal.utils;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;

import exito.photo.frame.animal.util.ShapeRegistry;

/** Decodes a photo file, reduced so that it stays near the screen's size. */
public class BitmapDecoder {
    private static final int MAX_SIZE = 1080;

    /** The image at uri's path, or null when it can't be decoded. */
    public static Bitmap decode(Uri uri) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(uri.getPath(), options);
        options.inSampleSize = ShapeRegistry.sampleSize(options, MAX_SIZE, MAX_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(uri.getPath(), options);
    }
}
