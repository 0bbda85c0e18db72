/*
 * Image source that yields either a static Drawable or an animated Movie from a Context.
 */
package com.chat.utils.image;

import android.content.Context;
import android.graphics.Movie;
import android.graphics.drawable.Drawable;

public interface SmartImage {
	public Drawable getDrawable(Context context);
	public Movie getMovie(Context context);
}
