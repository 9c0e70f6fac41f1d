/*
 * Glide image-view target that applies an optional ColorMatrix as a color filter to whatever it
 * shows and restarts the drawable with a stored loop count. onResourceReady routes to
 * setDrawable(resource, transition). That method squares near-square static images, applies the
 * filter, hands the result to the superclass, then keeps and starts the drawable. setColorMatrix
 * reapplies the filter to that kept drawable, and onStart and onStop start and stop it with the
 * target's lifecycle.
 */
package com.mivorio.dev700274.app776555;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

public class ColorMatrixImageTarget extends GlideDrawableImageViewTarget {
    private GlideDrawable drawable;
    /**
     * -1 is Glide's loop-forever value, applied each time a drawable is shown.
     */
    private int loopCount = -1;
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    @Override
    protected final void setResource(GlideDrawable resource) {
        setDrawable(resource);
    }

    private void setDrawable(GlideDrawable drawable) {
        view.setImageDrawable(drawable);
    }

    public void setDrawable(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        if (!resource.isAnimated()) {
            // Example: a 300x310 view gives 0.968, within 0.05 of 1, and a 100x100 image gives
            // 1.0, so the image is wrapped in a SquaringDrawable 300 pixels wide. Animated
            // drawables are never wrapped.
            float viewRatio = (float) view.getWidth() / view.getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                resource = new SquaringDrawable(resource, view.getWidth());
            }
        }
        if (resource != null) {
            if (this.colorMatrix != null) {
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                // mutate gives this drawable its own state, so the filter does not tint other
                // drawables loaded from the same source.
                resource.mutate();
                resource.setColorFilter(filter);
            }
        }
        super.onResourceReady(resource, transition);
        // Kept so setColorMatrix, onStart and onStop can act on the drawable currently shown.
        this.drawable = resource;
        this.drawable.setLoopCount(loopCount);
        this.drawable.start();
    }

    @Override
    public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> transition) {
        this.setDrawable(resource, transition);
    }

    @Override
    public void onLoadFailed(Exception e, Drawable fallbackDrawable) {
        super.onLoadFailed(e, fallbackDrawable);
    }

    @Override
    public void onLoadStarted(Drawable placeholder) {
        super.onLoadStarted(placeholder);
    }

    @Override
    public final void onLoadCleared(Drawable errorDrawable) {
        super.onLoadCleared(errorDrawable);
    }

    /**
     * Needs a non-null drawable when a matrix is set, because the drawable is mutated before
     * display.
     */
    @Override
    public final void setDrawable(Drawable resource) {
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }
        view.setImageDrawable(resource);
    }

    /**
     * A null matrix is stored for later images but leaves any filter already on the current
     * drawable in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            this.drawable.mutate();
            this.drawable.setColorFilter(filter);
            drawable.setLoopCount(loopCount);
            this.setDrawable(drawable);
        }
    }

    @Override
    public final void onStart() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void onStop() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
