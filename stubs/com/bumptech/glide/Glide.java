/*
 * Stand-in for the Glide image loader, called members only: with(Context) gives the request
 * manager l.
 */
package com.bumptech.glide;

import android.content.Context;

public class Glide {
    public static l with(Context context) {
        return l.c(context);
    }
}
