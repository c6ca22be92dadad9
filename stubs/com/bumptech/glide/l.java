/*
 * Stand-in for Glide's request manager under its shrunk name: load(path) and a(resId) start a
 * request for a file or a drawable resource.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;

public class l {
    private final Context context;

    private l(Context context) {
        this.context = context;
    }

    public static l c(Context context) {
        return new l(context);
    }

    public DrawableRequest<String> load(String path) {
        return new DrawableRequest<>(context, path, () -> BitmapFactory.decodeFile(path));
    }

    /** Loads a drawable resource. */
    public DrawableRequest<Integer> a(Integer resId) {
        return new DrawableRequest<>(context, resId,
                () -> BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
