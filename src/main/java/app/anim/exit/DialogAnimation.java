/*
 * Fades a view out over 150 ms, then runs the given end callback once the fade is over.
 */
package app.anim.exit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.view.View;

/** A dialog's exit: its content fades out, then the dialog goes. */
public class DialogAnimation {
    public void start(View view, Runnable end) {
        // Starting from the current alpha keeps a partly faded view from jumping back to full
        // opacity first.
        ObjectAnimator fade = ObjectAnimator.ofFloat(view, View.ALPHA, view.getAlpha(), 0f);
        fade.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                end.run();
            }
        });
        fade.setDuration(150).start();
    }
}
