/*
 * Opens the Rewards tab (tab 2) and waits for a novice task offering Go. It then marks a Google
 * account as signed in, logs in, and waits until a task offers Get and the check-in list has days.
 * Clicking Get must remove that row and raise the server's user bonus by exactly 50. Last, the
 * fragment is handed a sign bean whose SignBean is empty, and the check-in list must be hidden.
 */
package start;

import static server.Await.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.baselibrary.util.UserUtil;
import com.github.bean.operation.RewardSignBean;
import com.google.gson.JsonParser;
import com.jalriza.romanfic.R;
import com.jalriza.romanfic.shucheng.RewardedFragment;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import app.account.LoginManager;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import signin.ThirdPartySignIn;

/** The Rewards tab: the log-in task, done by logging in, is claimed once for its coins; a sign-in with no days hides the check-in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RewardTaskTest {

    @Test
    public void aDoneTaskIsClaimedOnceForItsCoins() throws Exception {
        Activity main = AppStart.launch();
        main.findViewById(R.id.main_tab_2).performClick();
        RecyclerView novice = main.findViewById(R.id.rv_novice_task);
        // Waiting for Go first shows that the task list loaded in the logged-out state before the
        // login changes it.
        await(() -> action(novice, "Go") != null);

        ThirdPartySignIn.setSignedIn(ThirdPartySignIn.GOOGLE, "g-rewards", "google-token", "ria@example.com");
        LoginManager.getInstance().performLogin(5, null);
        RecyclerView days = main.findViewById(R.id.rv_check);
        await(() -> action(novice, "Get") != null && days.getAdapter().getItemCount() > 0);
        // The bonus is read after Get appears and before the click, so the later difference counts
        // only the claim, e.g. 120 before means 170 after.
        int bonus = bonus();
        action(novice, "Get").performClick();
        // the list comes back without the claimed task, and the account has its coins once
        await(() -> action(novice, "Get") == null);
        assertEquals(bonus + 50, bonus());

        RewardSignBean noDays = new RewardSignBean();
        noDays.sign = new RewardSignBean.SignBean();
        // Called directly on the fragment found in main. The list's visibility is checked right
        // after, with no waiting.
        AppStart.fragment(main, RewardedFragment.class).onSignDataLoaded(noDays);
        assertEquals(View.GONE, days.getVisibility());
    }

    /** The first task row whose action reads the text, or null. */
    private static View action(RecyclerView list, String text) {
        // Measuring and laying out at a fixed 1080x1920 makes the RecyclerView bind rows for its
        // current items. Only rows that fit in that area are searched.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        for (int i = 0; i < list.getChildCount(); i++) {
            TextView action = list.getChildAt(i).findViewById(R.id.tv_action);
            // Every row is read through its tv_action, and the first exact text match is returned.
            if (action.getText().toString().equals(text)) return action;
        }
        return null;
    }

    private static int bonus() throws Exception {
        URL url = new URL(AppUrls.baseUrl + "app/api/user_info?token=" + UserUtil.getToken());
        try (InputStream in = url.openStream()) {
            // Follows data.user.bonus in the JSON reply. A missing field throws and fails the
            // test.
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject()
                    .getAsJsonObject("data").getAsJsonObject("user").get("bonus").getAsInt();
        }
    }
}
