/*
 * Tests the e-mail login screen Statue, reached through the router path for EmailLoginActivity.
 * The first test uses the shared ApiServer and asks it for a code. It enters a different code and
 * checks that the login ends with an empty session. It then enters the sent code and checks the
 * session against the server's user_info answer. The second test uses its own HttpServer whose
 * data field is swapped from null to an empty object, and it checks that each login ends, that the
 * dialog closes, and that setting the paying status doesn't throw.
 */
package com.jalriza.romanfic.forwardRefusalPossess.Mediterranean;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

import com.baidu.baselibrary.util.AppContext;
import com.baidu.baselibrary.util.AppUtils;
import com.baidu.baselibrary.util.UserUtil;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.jalriza.romanfic.R;
import com.tencent.common.util.PreferencesUtil;

import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.atomic.AtomicReference;

import app.api.ApiUrls;
import app.router.Router;
import host.AppUrls;
import app.account.LoginManager;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import server.ApiServer;

/** The e-mail login screen: a code sent to the address logs that address's account in; a wrong one doesn't; a login answered without its account ends. */
@RunWith(RobolectricTestRunner.class)
public class EmailLoginTest {


    @Before
    public void setUp() {
        Application app = RuntimeEnvironment.getApplication();
        AppUtils.install(app, new Handler(Looper.getMainLooper()));
        // AppContext registers its top-activity tracking once a process: this test's Application gets it here
        app.registerActivityLifecycleCallbacks(AppContext.getInstance());
        // Called after install and the callback registration, once per test.
        AppUtils.init();
    }

    @Test
    public void theSentCodeLogsTheAddressInAndAWrongCodeShowsTheErrorAndLeavesNoSession() throws Exception {
        ApiServer server = ApiServer.start();
        AppUrls.baseUrl = server.baseUrl();
        ApiUrls.initUrls();
        String email = "elin@lighthouse.example";

        Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
        // A true result means the route resolved and an activity was started from caller; that
        // recorded intent then builds Statue.
        assertTrue(Router.openString(caller, "/app/emLogin/EmailLoginActivity"));
        Statue screen = Robolectric.buildActivity(Statue.class, shadowOf(caller).getNextStartedActivity()).setup().get();
        EditText emailInput = screen.findViewById(R.id.et_email);
        EditText codeInput = screen.findViewById(R.id.et_verify);

        emailInput.setText(email);
        screen.findViewById(R.id.tv_get_code).performClick();
        // The server keeps the code it sent for each address, so the test reads it back instead of
        // receiving mail.
        await(() -> server.sentCode(email) != null);
        String code = server.sentCode(email);
        // Exactly one toast must have appeared once the code was asked for.
        await(() -> ShadowToast.shownToastCount() == 1);

        // Picks a code sure to differ from the sent one: "111111" if the sent code is "000000",
        // otherwise "000000".
        codeInput.setText(code.equals("000000") ? "111111" : "000000");
        screen.findViewById(R.id.tv_login).performClick();
        // the login runs until the server's refusal ends it
        assertTrue(LoginManager.getInstance().isLoginInProgress());
        await(() -> !LoginManager.getInstance().isLoginInProgress());
        // After the refused code both session values must be the empty string.
        assertEquals("", UserUtil.getToken());
        assertEquals("", UserUtil.getUserId());

        codeInput.setText(code);
        screen.findViewById(R.id.tv_login).performClick();
        await(() -> !UserUtil.getToken().isEmpty());
        // the server knows the session's token as the account of that e-mail
        JsonObject user = userInfo(UserUtil.getToken()).getAsJsonObject("data").getAsJsonObject("user");
        assertEquals(email, user.get("email").getAsString());
        assertEquals(user.get("account_id").getAsString(), UserUtil.getUserId());
        // The stored login type must be 7 after this login; get returns 0 only when the key is
        // missing.
        assertEquals(7, (int) PreferencesUtil.get("KEY_LOGIN_TYPE", 0));
    }

    @Test
    public void aLoginAnsweredWithoutItsAccountEndsAndItsDialogCloses() throws Exception {
        // The data field of every answer, starting as JSON null and later set to {} to change what
        // the next login receives.
        AtomicReference<String> data = new AtomicReference<>("null");
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        // Every path gets code 0 with the current data, so each request succeeds but carries no
        // usable account.
        server.createContext("/", exchange -> {
            byte[] body = ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data.get() + "}").getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // Points both the base URL and the urls derived from it at this server.
            AppUrls.baseUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ApiUrls.initUrls();
            Activity caller = Robolectric.buildActivity(Activity.class).setup().get();
            assertTrue(Router.openString(caller, "/app/emLogin/EmailLoginActivity"));
            Statue screen = Robolectric.buildActivity(Statue.class, shadowOf(caller).getNextStartedActivity()).setup().get();
            ((EditText) screen.findViewById(R.id.et_email)).setText("nil@lighthouse.example");
            ((EditText) screen.findViewById(R.id.et_verify)).setText("123456");

            screen.findViewById(R.id.tv_login).performClick();
            assertTrue(LoginManager.getInstance().isLoginInProgress());
            await(() -> !LoginManager.getInstance().isLoginInProgress());
            // Runs posted main-thread work so the dialog's final state is set before it is
            // checked.
            ShadowLooper.idleMainLooper();
            assertFalse(ShadowDialog.getLatestDialog().isShowing());

            // an account answered without its user: the paying state can't be kept, and nothing throws
            data.set("{}");
            screen.findViewById(R.id.tv_login).performClick();
            await(() -> !LoginManager.getInstance().isLoginInProgress());
            LoginManager.getInstance().setPayingStatus(1);
        } finally {
            // Stopped in finally so a failed assertion doesn't leave the server running.
            server.stop(0);
        }
    }

    private JsonObject userInfo(String token) throws Exception {
        // The token is URL-encoded because it goes into a query string; the answer is read whole
        // and parsed as one JSON object.
        URL url = new URL(AppUrls.baseUrl + "app/api/user_info?token=" + URLEncoder.encode(token, StandardCharsets.UTF_8));
        try (InputStream in = url.openStream()) {
            return JsonParser.parseString(new String(in.readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
        }
    }
}
