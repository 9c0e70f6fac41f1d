/*
 * Runnable that later starts a stored animation on a view, holding the view weakly so a pending
 * run does not keep it alive.
 */
package com.mivorio.dev700274.app776555;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final Animation animation;
    private final WeakReference<View> viewRef;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        Animation anim = this.animation;
        // Skips when the view has been collected, no animation was given, or the view is GONE. An
        // INVISIBLE view still animates.
        if (view == null || anim == null || view.getVisibility() == View.GONE) {
            return;
        }
        view.startAnimation(anim);
    }
}
