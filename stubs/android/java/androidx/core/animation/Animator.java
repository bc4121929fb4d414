/*
 * Stand-in for androidx.core.animation.Animator (androidx core-animation). Not served. Only the
 * update-listener type the app's ValueAnimator calls use.
 */
package androidx.core.animation;

public abstract class Animator {

    Animator() {
    }

    public interface AnimatorUpdateListener {
        void onAnimationUpdate(Animator animation);
    }
}
