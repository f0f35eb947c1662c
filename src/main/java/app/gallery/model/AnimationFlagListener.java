/*
 * Keeps the gallery activity's animating flag true while an attached animator runs. Start and
 * repeat set the flag, and end and cancel clear it, so it reads true from start until end or
 * cancel.
 */
package app.gallery.model;

import com.fenrania.artvideo.GalleryPhotoActivity;

import android.animation.Animator;

public class AnimationFlagListener implements Animator.AnimatorListener {
    public final GalleryPhotoActivity activity;

    public AnimationFlagListener(GalleryPhotoActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAnimationStart(Animator animator) {
        activity.animating = true;
    }

    @Override
    public void onAnimationEnd(Animator animator) {
        activity.animating = false;
    }

    @Override
    public void onAnimationCancel(Animator animator) {
        activity.animating = false;
    }

    @Override
    public void onAnimationRepeat(Animator animator) {
        activity.animating = true;

    }
}
