package com.mivorio.dev700274.app776555;

import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

/**
 * Glide target that puts an optional ColorMatrix filter on every drawable it shows.
 */
public class ColorMatrixImageTarget extends com.bumptech.glide.f.b.c {
    private com.bumptech.glide.load.resource.a.b drawable;
    private int loopCount = -1;
    private ColorMatrix colorMatrix;

    public ColorMatrixImageTarget(ImageView view, ColorMatrix colorMatrix) {
        super(view);
        this.colorMatrix = colorMatrix;
    }

    @Override
    protected final void a(Object resource) {
        setDrawable((com.bumptech.glide.load.resource.a.b) resource);
    }

    private void setDrawable(com.bumptech.glide.load.resource.a.b drawable) {
        ((android.widget.ImageView) super.h).setImageDrawable(drawable);
    }

    public void setDrawable(com.bumptech.glide.load.resource.a.b resource, com.bumptech.glide.f.a.c<? super com.bumptech.glide.load.resource.a.b> transition) {
        if (!resource.a()) {
            // Both ratios are width/height; within 0.05 of 1, for example 100x103, both count as
            // square.
            float viewRatio = (float) ((ImageView) super.h).getWidth() / ((ImageView) super.h).getHeight();
            float drawableRatio = (float) resource.getIntrinsicWidth() / resource.getIntrinsicHeight();
            if (Math.abs(viewRatio - 1.0f) <= 0.05f && Math.abs(drawableRatio - 1.0f) <= 0.05f) {
                resource = new com.bumptech.glide.f.b.h(resource, ((ImageView) super.h).getWidth());
            }
        }
        if (resource != null) {
            if (this.colorMatrix != null) {
                ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
                // mutate() comes before the filter so drawables sharing the same state are not
                // tinted as well.
                resource.mutate();
                resource.setColorFilter(filter);
            }
        }
        super.a(resource, transition);
        this.drawable = resource;
        // A loop count of -1 is passed to the drawable before it starts.
        this.drawable.a(loopCount);
        this.drawable.start();
    }

    @Override
    public void a(Object o, com.bumptech.glide.f.a.c transition) {
        this.setDrawable((com.bumptech.glide.load.resource.a.b) o, transition);
    }

    @Override
    public void a(Exception e, Drawable fallbackDrawable) {
        super.a(e, fallbackDrawable);
    }

    @Override
    public void a(Drawable placeholder) {
        super.a(placeholder);
    }

    @Override
    public final void b(Drawable errorDrawable) {
        super.b(errorDrawable);
    }

    @Override
    public final void c(Drawable resource) {
        // The same filter is applied to placeholder and error drawables shown through this method.
        if (this.colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(this.colorMatrix);
            resource.mutate();
            resource.setColorFilter(filter);
        }
        ((android.widget.ImageView) super.h).setImageDrawable(resource);
    }

    /**
     * Setting a null matrix leaves any filter already on the current drawable in place.
     */
    public final void setColorMatrix(ColorMatrix colorMatrix) {
        this.colorMatrix = colorMatrix;
        if (drawable != null && colorMatrix != null) {
            ColorMatrixColorFilter filter = new ColorMatrixColorFilter(colorMatrix);
            this.drawable.mutate();
            this.drawable.setColorFilter(filter);
            drawable.a(loopCount);
            this.setDrawable(drawable);
        }
    }

    @Override
    public final void a() {
        if (drawable != null) {
            drawable.start();
        }
    }

    @Override
    public final void b() {
        if (drawable != null) {
            drawable.stop();
        }
    }
}
