/*
 * Runs the app's API client and presenters against a local ApiServer that is started before each
 * test, with the app's base URL pointed at it. Answers arrive asynchronously. Each step attaches a
 * callback or view that records what comes back, then blocks in Await.await, which sleeps and
 * idles the main looper until the condition holds. Login state passes to later requests through
 * the PreferencesUtil keys device_id, KEY_TOKEN and KEY_USER_ID, so the order of puts and calls
 * matters.
 */
package server;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.base.BaseListView;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.request.HttpResult;
import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.app.FeedbackBean;
import com.github.bean.app.ProblemBean;
import com.github.bean.database.table.BookInfo;
import com.github.bean.user.AccountInfo;
import com.jalriza.api.legal.AccountApi;
import com.jalriza.exitCarpenterUniversalActual.legal.BookDetailPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.FeedbackListPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.SendFeedbackPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.UserPresenter;
import com.jalriza.exitCarpenterUniversalActual.legal.CommonConfigPresenter;
import com.tencent.common.util.PreferencesUtil;

import java.util.ArrayList;
import java.util.List;

import app.api.ApiUrls;
import app.view.AccountCallback;
import app.view.BookInfoCallback;
import app.view.ProblemCallback;
import callback.ApiCallback;
import common.DomainStore;
import host.AppUrls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The app's presenters against the API server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ApiServerTest {

    private ApiServer server;

    @Before
    public void pointTheAppAtTheServer() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        server = ApiServer.start();
        AppUrls.baseUrl = server.baseUrl();
        // Runs after the base URL is replaced, so the request URLs built here use the server's
        // address.
        ApiUrls.initUrls();
    }


    /**
     * Records only onSuccess, so a failed login does not fail here; it fails in Await's assertion
     * after the timeout.
     */
    private static AccountInfo guestLogin() throws InterruptedException {
        List<AccountInfo> got = new ArrayList<>();
        new AccountApi().guestLogin(new ApiCallback<AccountInfo>() {
            @Override
            public void onSuccess(HttpResult<?> result, AccountInfo data) {
                got.add(data);
            }
        });
        await(() -> !got.isEmpty());
        return got.get(0);
    }

    /**
     * The test waits on finished, so finished and info must be reset before the screen is reused.
     */
    static class AccountScreen implements AccountCallback {
        AccountInfo info;
        boolean finished;

        @Override
        public void showData(AccountInfo data) {
            info = data;
        }

        @Override
        public void onRequestFinished() {
            finished = true;
        }

        @Override
        public void onAccountStatus(int type) {
        }
    }

    @Test
    public void aVisitorLogsInReadsItsAccountAndTheSavedDomain() throws Exception {
        // A device id unique to this run makes the login a new visitor. Both logins below share
        // it, so they must return one account with two different tokens.
        PreferencesUtil.put("device_id", "device-" + System.nanoTime());
        AccountInfo first = guestLogin();
        AccountInfo again = guestLogin();
        assertEquals("the same device is the same visitor", first.user.account_id, again.user.account_id);
        assertNotEquals("each login gets a new token", first.accessToken, again.accessToken);

        // The second token and its account id become the credentials the profile request sends.
        PreferencesUtil.put("KEY_TOKEN", again.accessToken);
        PreferencesUtil.put("KEY_USER_ID", again.user.account_id);
        AccountScreen screen = new AccountScreen();
        UserPresenter profile = new UserPresenter();
        profile.attachView(screen);
        profile.getUserInfo();
        await(() -> screen.finished);
        assertEquals(again.user.account_id, screen.info.user.account_id);

        // an unknown token is refused: the profile ends with no account
        PreferencesUtil.put("KEY_TOKEN", "no-such-token");
        // Both fields are reset so that the second request's outcome is not hidden by the first
        // one's.
        screen.finished = false;
        screen.info = null;
        profile.getUserInfo();
        await(() -> screen.finished);
        assertNull(screen.info);

        // the config answer saves the server's domains, which the start reads as the base URL
        new CommonConfigPresenter().getCommonConfig();
        // Passes once DomainStore's base URL equals the server's own address, which shows the
        // config answer's domains were saved.
        await(() -> server.baseUrl().equals(DomainStore.getBaseUrl()));
    }

    @Test
    public void booksAndFeedbackComeFromTheServersState() throws Exception {
        // Each test starts its own visitor, so it does not depend on the other test's login.
        PreferencesUtil.put("device_id", "device-" + System.nanoTime());
        AccountInfo account = guestLogin();
        PreferencesUtil.put("KEY_TOKEN", account.accessToken);
        PreferencesUtil.put("KEY_USER_ID", account.user.account_id);

        List<String> seen = new ArrayList<>();
        BookDetailPresenter detail = new BookDetailPresenter();
        detail.attachView(new BookInfoCallback() {
            @Override
            public void showBookInfos(List<? extends BookInfo> books) {
            }

            @Override
            public void onBookInfo(BookInfo book) {
                seen.add(book.getTitle());
            }

            @Override
            public void showBookDetail(BookInfo book) {
            }

            @Override
            public void onError(ApiException e) {
                seen.add("error " + e.getCode());
            }
        });
        // Id 1001 arrives through onBookInfo as its title. Id 9999 arrives through onError with
        // code 20020. Each result is appended in order, so indexes 0 and 1 identify them.
        detail.getBookDetail("1001");
        await(() -> !seen.isEmpty());
        assertEquals("The Lighthouse Letters", seen.get(0));
        detail.getBookDetail("9999");
        await(() -> seen.size() == 2);
        assertEquals("error 20020", seen.get(1));

        List<String> sent = new ArrayList<>();
        SendFeedbackPresenter feedback = new SendFeedbackPresenter();
        feedback.attachView(new ProblemCallback() {
            @Override
            public void onFeedbackSent() {
                sent.add("sent");
            }

            @Override
            public void onProblemsLoaded(List<? extends ProblemBean> list) {
            }
        });
        // The content sent here is what the feedback list below must return first.
        feedback.sendFeedBack("1", "The page turns twice.", "me@example.com", 1, "1001", "1001001", 1);
        await(() -> !sent.isEmpty());

        List<FeedbackBean> listed = new ArrayList<>();
        FeedbackListPresenter list = new FeedbackListPresenter();
        list.attachView(new BaseListView<List<? extends FeedbackBean>>() {
            @Override
            public void showData(List<? extends FeedbackBean> data) {
                listed.addAll(data);
            }
        });
        // Fetched only after the send callback fired, so the list already includes the new
        // feedback.
        list.getAllFeedbackProblems(1, true);
        await(() -> !listed.isEmpty());
        assertEquals("The page turns twice.", listed.get(0).content);
    }
}
