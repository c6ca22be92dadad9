/*
 * Stand-in for Glide's Target: what a request loads into, handed to its listener.
 */
package com.bumptech.glide.request.target;

public interface Target<R> {
}
