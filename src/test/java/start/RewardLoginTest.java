package start;

import static org.robolectric.Shadows.shadowOf;
import static server.Await.await;

import android.app.Activity;
import android.widget.EditText;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.jalriza.romanfic.R;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.NoticeGrieve;
import com.jalriza.romanfic.forwardRefusalPossess.Mediterranean.Statue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import server.ApiServer;

/** The Rewards tab's "Log in to check in": an e-mail login made while the main screen is stopped checks in. */
@RunWith(RobolectricTestRunner.class)
@Config(application = StartApplication.class)
public class RewardLoginTest {

    @Test
    public void theCheckInOfALoginUnderTheStoppedMainScreenShowsItsCoinsOnceTheScreenIsBack() throws Exception {
        Activity main = AppStart.launch();
        ActivityController<? extends Activity> mainScreen = AppStart.last;
        main.findViewById(R.id.main_tab_2).performClick();
        main.findViewById(R.id.ll_check_login).performClick();
        // as Android does, the main screen pauses while the login screen starts and stops once it shows
        mainScreen.pause();
        Activity login = Robolectric.buildActivity(NoticeGrieve.class, shadowOf(main).getNextStartedActivity()).setup().get();
        mainScreen.stop();
        login.findViewById(R.id.btn_email_login).performClick();
        Activity email = Robolectric.buildActivity(Statue.class, shadowOf(login).getNextStartedActivity()).setup().get();

        String address = "rune@example.com";
        ((EditText) email.findViewById(R.id.et_email)).setText(address);
        email.findViewById(R.id.tv_get_code).performClick();
        await(() -> ApiServer.start().sentCode(address) != null);
        ((EditText) email.findViewById(R.id.et_verify)).setText(ApiServer.start().sentCode(address));
        email.findViewById(R.id.tv_login).performClick();
        // the login closes its screens and the Rewards page, stopped under them, checks in
        RecyclerView days = main.findViewById(R.id.rv_check);
        await(() -> login.isFinishing() && days.getAdapter().getItemCount() > 0);
        mainScreen.restart().resume();
        await(() -> coins(main) != null && coins(main).getDialog().isShowing());
    }

    /** The check-in's coin dialog, or null. */
    private static DialogFragment coins(Activity main) {
        return (DialogFragment) ((FragmentActivity) main).getSupportFragmentManager().findFragmentByTag("GetTaskCoin");
    }
}
