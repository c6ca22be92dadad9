/*
 * Stand-in for Glide's RequestListener: told when a request's resource is ready or has failed.
 * Returning true means the listener has handled the result and the target is left alone.
 */
package com.bumptech.glide.request;

import com.bumptech.glide.request.target.Target;

public interface RequestListener<T, R> {
    boolean onException(Exception e, T model, Target<R> target, boolean isFirstResource);

    boolean onResourceReady(R resource, T model, Target<R> target, boolean isFromMemoryCache,
                            boolean isFirstResource);
}
