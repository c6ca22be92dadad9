package exito.photo.frame.animal.util;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.view.View;

import exito.photo.frame.animal.ShapeUtils.PatternItem;
import exito.photo.frame.animal.ShapeUtils.ShapeItem;

import java.util.ArrayList;

/**
 * State shared between the screens: the photos placed in the editor, the text styles and the
 * composed result that the editor hands to FinalActivity.
 */
public class ShapeRegistry {
    /** The editor's capture, shown and saved by FinalActivity. */
    public static Bitmap resultBitmap;
    public static ArrayList<ShapeItem> shapes = new ArrayList<>();
    /** Font files under assets/style/, in the order the text styler offers them. */
    public static String[] styleFonts = {"DejaVuSans.ttf", "DejaVuSerif.ttf", "DejaVuSansMono.ttf"};
    public static ArrayList<PatternItem> patterns = new ArrayList<>();

    /**
     * Decodes a drawable resource at the largest power-of-two reduction that still covers
     * reqWidth x reqHeight.
     */
    public static Bitmap decodeSampledBitmap(Resources res, int resId, int reqWidth, int reqHeight) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeResource(res, resId, options);
        options.inSampleSize = sampleSize(options, reqWidth, reqHeight);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeResource(res, resId, options);
    }

    /** The power of two to divide options' decoded bounds by so they still cover the request. */
    public static int sampleSize(BitmapFactory.Options options, int reqWidth, int reqHeight) {
        int sampleSize = 1;
        while (options.outWidth / (sampleSize * 2) >= reqWidth
                && options.outHeight / (sampleSize * 2) >= reqHeight) {
            sampleSize *= 2;
        }
        return sampleSize;
    }

    /** Draws the edit layer and the sticker layer above it into one bitmap of the edit layer's size. */
    public static Bitmap captureLayout(View editLayout, View stickerLayout) {
        Bitmap bitmap = Bitmap.createBitmap(editLayout.getWidth(), editLayout.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        editLayout.draw(canvas);
        stickerLayout.draw(canvas);
        return bitmap;
    }
}
