/*
 * Stand-in for Glide's request manager: load(path) and load(resId) start a request for a file or
 * a drawable resource.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.BitmapFactory;

public class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableRequest<String> load(String path) {
        return new DrawableRequest<>(context, path, () -> BitmapFactory.decodeFile(path));
    }

    public DrawableRequest<Integer> load(Integer resId) {
        return new DrawableRequest<>(context, resId,
                () -> BitmapFactory.decodeResource(context.getResources(), resId));
    }
}
