/*
 * Stand-in for a Glide request: into(view) decodes the model at once, shows it in the view and
 * tells the listener. A listener that returns true has shown the result itself.
 */
package com.bumptech.glide;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.function.Supplier;

public class DrawableRequest<ModelType> {
    private final Context context;
    private final ModelType model;
    private final Supplier<Bitmap> decoder;
    private RequestListener<ModelType, GlideDrawable> listener;

    DrawableRequest(Context context, ModelType model, Supplier<Bitmap> decoder) {
        this.context = context;
        this.model = model;
        this.decoder = decoder;
    }

    /** Asks for no animation: this loader never animates. */
    public DrawableRequest<ModelType> dontAnimate() {
        return this;
    }

    public DrawableRequest<ModelType> listener(RequestListener<ModelType, GlideDrawable> listener) {
        this.listener = listener;
        return this;
    }

    public void into(ImageView view) {
        Target<GlideDrawable> target = new Target<GlideDrawable>() {
        };
        Bitmap bitmap = decoder.get();
        if (bitmap == null) {
            Exception e = new IllegalArgumentException("cannot decode " + model);
            if (listener == null || !listener.onException(e, model, target, true)) {
                view.setImageDrawable(null);
            }
            return;
        }
        GlideDrawable drawable = new GlideDrawable(context.getResources(), bitmap);
        if (listener == null || !listener.onResourceReady(drawable, model, target, false, true)) {
            view.setImageDrawable(drawable);
        }
    }
}
