/*
 * Runnable that, when run, starts a stored Animation on a View held only weakly, so a pending
 * instance does not keep the view alive.
 */
package com.mivorio.dev880850.app1011919;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class AnimationStarter implements Runnable {
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public AnimationStarter(View view, Animation animation) {
        this.viewRef = new WeakReference<View>(view);
        this.animation = animation;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        if (view == null || animation == null) return;
        // A GONE view is skipped, but an INVISIBLE one still gets the animation.
        if (view.getVisibility() == View.GONE) return;
        view.startAnimation(animation);
    }
}
