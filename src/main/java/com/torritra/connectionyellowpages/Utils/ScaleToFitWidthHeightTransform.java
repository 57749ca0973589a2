/*
 * Picasso Transformation that resizes a loaded bitmap to a fixed height or width. transform
 * derives the other side from the source's aspect ratio, and key tells Picasso's cache which size
 * and side produced the result.
 */
package com.torritra.connectionyellowpages.Utils;

import android.graphics.Bitmap;

import com.squareup.picasso.Transformation;

/**
 * Scales a bitmap so that its height (or, when isHeightScale is false, its width) equals size,
 * keeping the aspect ratio.
 */
public class ScaleToFitWidthHeightTransform implements Transformation {

    private int mSize;
    private boolean isHeightScale;

    public ScaleToFitWidthHeightTransform(int size, boolean isHeightScale) {
        mSize = size;
        this.isHeightScale = isHeightScale;
    }

    @Override
    public Bitmap transform(Bitmap source) {
        int width, height;
        if (isHeightScale) {
            height = mSize;
            // The float cast keeps the fraction until rounding, e.g. size 200 on a 400x300 source
            // gives width round(400 * 200 / 300) = 267.
            width = Math.round((float) source.getWidth() * mSize / source.getHeight());
        } else {
            width = mSize;
            height = Math.round((float) source.getHeight() * mSize / source.getWidth());
        }
        // The filter flag true smooths the pixels while scaling.
        Bitmap scaled = Bitmap.createScaledBitmap(source, width, height, true);
        // Picasso wants the source recycled whenever a new bitmap is returned.
        if (scaled != source) {
            source.recycle();
        }
        return scaled;
    }

    @Override
    public String key() {
        // Picasso caches by this key, so it must name both the size and the side.
        return "scaleToFit" + mSize + (isHeightScale ? "height" : "width");
    }
}
