/*
 * Stand-in for the Glide image loader, called members only: with(Context) gives a request
 * manager.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
