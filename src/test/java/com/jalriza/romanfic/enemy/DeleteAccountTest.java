/*
 * Drives the delete-account screen, DiversityInvent, against the local server for a signed-in
 * visitor. Asking for deletion must show the date 30 days from now. A freshly opened screen then
 * offers cancellation. After cancelling, the delete label returns. open waits for the button label
 * that follows the server's state, and tickTermsAndPress runs the confirm sequence that both the
 * request and the cancellation go through.
 */
package com.jalriza.romanfic.enemy;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.jalriza.romanfic.R;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import server.Visitor;

/** The delete-account screen asks the server for a deletion 30 days out, and cancels it. */
@RunWith(RobolectricTestRunner.class)
public class DeleteAccountTest {


    /** Opens the screen as MoreSettingActivity does and waits for the server's state on its button. */
    private static DiversityInvent open(int label) throws InterruptedException {
        DiversityInvent screen = Robolectric.buildActivity(DiversityInvent.class).setup().get();
        TextView button = screen.findViewById(R.id.tv_del_account);
        await(() -> button.getText().toString().equals(screen.getString(label)));
        return screen;
    }

    /**
     * Presses the button once before the terms are ticked and proves the confirm panel stays
     * hidden. It then ticks the terms, presses again and waits for the panel. The same steps
     * request or cancel a deletion, depending on the button's current label.
     */
    private static void tickTermsAndPress(DiversityInvent screen) throws InterruptedException {
        View panel = screen.findViewById(R.id.layout_confirm);
        screen.findViewById(R.id.tv_del_account).performClick();
        // Runs posted main-thread work, so a panel that the first click had shown would already be
        // visible when checked.
        ShadowLooper.idleMainLooper();
        assertTrue("nothing is asked before the terms are ticked", panel.getVisibility() != View.VISIBLE);
        screen.findViewById(R.id.terms_container).performClick();
        screen.findViewById(R.id.tv_del_account).performClick();
        await(() -> panel.getVisibility() == View.VISIBLE);
    }

    @Test
    public void askingForDeletionShowsTheDateAndTheServerKeepsItUntilCancelled() throws Exception {
        Visitor.signIn("delete_account_test");

        DiversityInvent screen = open(R.string.pp_del_account);
        tickTermsAndPress(screen);
        // 30 * 86400000L is 30 days in milliseconds, 2,592,000,000, which would overflow int
        // without the long suffix. Only the yyyy-MM-dd part is compared, so the time of day
        // doesn't matter.
        String due = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() + 30 * 86400000L));
        String shown = ((TextView) screen.findViewById(R.id.tv_confirm_time)).getText().toString();
        assertTrue(shown, shown.contains(due));

        // the server holds the deletion: the screen opens again on cancelling it
        DiversityInvent again = open(R.string.pp_cancel_del_account);
        tickTermsAndPress(again);
        // A third screen, opened after the cancellation, must show the plain delete label again,
        // so the server no longer holds the deletion.
        assertEquals(again.getString(R.string.pp_del_account),
                ((TextView) open(R.string.pp_del_account).findViewById(R.id.tv_del_account)).getText().toString());
    }
}
