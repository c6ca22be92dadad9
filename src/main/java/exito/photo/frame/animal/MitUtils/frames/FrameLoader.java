/*
 * Turns a frame number into a decoded bitmap: the number indexes a fixed table of twenty drawable
 * resources, and each call decodes the chosen one afresh.
 */
package exito.photo.frame.animal.MitUtils.frames;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import exito.photo.frame.animal.R;

/** Loads the editor's frames, 0 to 19. */
public class FrameLoader {
    private static final int[] FRAMES = {
            R.drawable.frame0, R.drawable.frame1, R.drawable.frame2, R.drawable.frame3, R.drawable.frame4,
            R.drawable.frame5, R.drawable.frame6, R.drawable.frame7, R.drawable.frame8, R.drawable.frame9,
            R.drawable.frame10, R.drawable.frame11, R.drawable.frame12, R.drawable.frame13, R.drawable.frame14,
            R.drawable.frame15, R.drawable.frame16, R.drawable.frame17, R.drawable.frame18, R.drawable.frame19};

    private final Activity activity;

    public FrameLoader(Activity activity) {
        this.activity = activity;
    }

    /**
     * Nothing is cached, so each call decodes and returns a new bitmap; an index outside 0 to 19
     * throws ArrayIndexOutOfBoundsException.
     */
    public Bitmap loadFrame(int index) {
        return BitmapFactory.decodeResource(activity.getResources(), FRAMES[index]);
    }
}
