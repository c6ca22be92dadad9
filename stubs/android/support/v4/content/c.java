/*
 * Stand-in for the support library's ContextCompat under its shrunk name, handing on to the
 * framework.
 */
package android.support.v4.content;

import android.content.Context;
import android.graphics.drawable.Drawable;

public class c {
    public static Drawable getDrawable(Context context, int id) {
        return context.getDrawable(id);
    }
}
