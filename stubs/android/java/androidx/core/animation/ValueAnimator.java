/*
 * Stand-in for androidx.core.animation.ValueAnimator (androidx core-animation). Not served. It
 * runs on the platform's android.animation.ValueAnimator and passes its frames on.
 */
package androidx.core.animation;

public class ValueAnimator extends Animator {

    private final android.animation.ValueAnimator animator;

    private ValueAnimator(android.animation.ValueAnimator animator) {
        this.animator = animator;
    }

    /** Animates between the given int values over the default duration (300 ms). */
    public static ValueAnimator ofInt(int... values) {
        return new ValueAnimator(android.animation.ValueAnimator.ofInt(values));
    }

    public void addUpdateListener(final AnimatorUpdateListener listener) {
        animator.addUpdateListener(frame -> listener.onAnimationUpdate(this));
    }

    /** The value for the current frame. */
    public Object getAnimatedValue() {
        return animator.getAnimatedValue();
    }

    public void start() {
        animator.start();
    }
}
