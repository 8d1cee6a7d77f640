/*
 * Plays a 200 ms entrance on a view: alpha goes from 0 to 1 while both scales grow from 0.8 to 1.
 */
package app.anim.enter;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.view.View;

/** The loading dialog's entrance: its content fades and grows in. */
public class DialogEnterAnimation {
    public void start(View view) {
        AnimatorSet set = new AnimatorSet();
        // playTogether starts all three at once, so the fade and the growth share one duration.
        set.playTogether(ObjectAnimator.ofFloat(view, View.ALPHA, 0f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_X, 0.8f, 1f),
                ObjectAnimator.ofFloat(view, View.SCALE_Y, 0.8f, 1f));
        set.setDuration(200).start();
    }
}
