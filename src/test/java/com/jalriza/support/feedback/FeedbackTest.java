/*
 * Runs a feedback round trip against an ApiServer. The account signs in, the feedback list opens
 * empty, the write button starts SendFeedbackActivity, and a filled-in form is submitted. The
 * list, still open, must then show the new text. Tapping its first row starts a detail intent
 * carrying a FeedbackBean, whose id is used to have the server answer it. The detail screen built
 * from that intent must show the feedback and the answer in that order.
 */
package com.jalriza.support.feedback;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.AppContext;
import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.app.FeedbackBean;
import com.jalriza.romanfic.R;

import java.util.ArrayList;
import java.util.List;

import app.account.LoginManager;
import app.api.ApiUrls;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import server.ApiServer;
import signin.ThirdPartySignIn;

/** Feedback: written from the feedback list, listed there, and its answer shown once support answers. */
@RunWith(RobolectricTestRunner.class)
public class FeedbackTest {


    /** The contents that a list of feedback rows shows. */
    private static List<String> shownContents(RecyclerView list) {
        // A forced layout at 1080 by 1920 binds the rows that fit, so only visible rows'
        // tv_content texts are returned; await calls this again on every poll.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> contents = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            contents.add(((TextView) list.getChildAt(i).findViewById(R.id.tv_content)).getText().toString());
        }
        return contents;
    }

    @Test
    public void aSentFeedbackIsListedAndItsAnswerShows() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.install(app, new Handler(Looper.getMainLooper()));
        // AppContext registers its top-activity tracking once a process: this test's Application gets it here
        app.registerActivityLifecycleCallbacks(AppContext.getInstance());
        AppUtils.init();
        ApiServer server = ApiServer.start();
        AppUrls.baseUrl = server.baseUrl();
        // initUrls runs after baseUrl is set, so the URLs it builds point at this server.
        ApiUrls.initUrls();
        // feedback is for signed-in accounts: sign in with Google first
        Activity profile = Robolectric.buildActivity(Activity.class).setup().get();
        // Seeds a signed-in third-party account before performLogin is called; the await below
        // holds the test until isAccountLogin turns true.
        ThirdPartySignIn.setSignedIn(ThirdPartySignIn.GOOGLE, "g-feedback", "google-token", "pell@example.com");
        LoginManager.getInstance().performLogin(5, null);
        await(() -> LoginManager.getInstance().isAccountLogin());

        Activity list = Robolectric.buildActivity(FeedbackListActivity.class).setup().get();
        RecyclerView rows = list.findViewById(R.id.recycler_view);
        // The list has no feedback at first, so the empty layout becoming visible marks the first
        // load as done before anything is written.
        await(() -> list.findViewById(R.id.empty_layout).getVisibility() == View.VISIBLE);
        list.findViewById(R.id.write_feedback_button).performClick();
        Activity form = Robolectric.buildActivity(SendFeedbackActivity.class,
                shadowOf(list).getNextStartedActivity()).setup().get();
        ViewGroup problems = form.findViewById(R.id.problem_group);
        // The problem choices fill in later, so the test waits for at least one and taps the last.
        await(() -> problems.getChildCount() > 0);
        problems.getChildAt(problems.getChildCount() - 1).performClick();
        String text = "The chapter list does not scroll past chapter 3.";
        ((EditText) form.findViewById(R.id.problem_input)).setText(text);
        ((EditText) form.findViewById(R.id.email_input)).setText("pell@example.com");
        form.findViewById(R.id.submit_button).performClick();
        // The form finishing marks the submission as done before the list is checked.
        await(form::isFinishing);

        // the open list reloads with the new feedback
        await(() -> shownContents(rows).contains(text));
        assertEquals(View.VISIBLE, rows.getVisibility());
        // Row 0 is expected to be the new feedback, since it is the only one sent in this test.
        rows.getChildAt(0).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        FeedbackBean sent = open.getParcelableExtra("feedback");
        assertEquals(text, sent.content);

        String answer = "Thanks, it scrolls again in the next version.";
        // The answer is added at the server before the detail screen is built, so the screen's
        // first load already includes it.
        server.answerFeedback(sent.id, answer);
        Activity detail = Robolectric.buildActivity(FeedbackDetailActivity.class, open).setup().get();
        // findList searches the decor view depth first and returns the first RecyclerView it
        // meets, so the thread list is found without an id.
        RecyclerView thread = findList(detail.getWindow().getDecorView());
        await(() -> shownContents(thread).size() == 2);
        assertEquals(List.of(text, answer), shownContents(thread));
    }

    /**
     * Returns null when the tree has no RecyclerView; the polled shownContents would then throw on
     * the null list.
     */
    private static RecyclerView findList(View view) {
        if (view instanceof RecyclerView) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = findList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
