/*
 * Starts a local HTTP server on a free port before each test and points the app's base and
 * tracking URLs at it, so real presenters send their requests through the app's request layer. The
 * server keeps the last method, path and decoded parameters, the raw body and a request count, and
 * it answers with whatever JSON the test last put in answer. Each test triggers a call and then
 * polls with await until the view or the count shows a result. The tests cover envelope parsing,
 * error codes, a refused connection, cached GETs, multipart upload, the upgrade flag and a signed
 * tracking event resent later.
 */
package com.jalriza.exitCarpenterUniversalActual.legal;

import static server.Await.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.base.DataView;
import com.baidu.baselibrary.request.ApiException;
import com.baidu.baselibrary.util.AppUtils;
import com.github.bean.model.HotSearch;
import com.github.bean.qianbao.TopUpBean;
import com.sun.net.httpserver.HttpServer;
import com.tencent.common.util.PreferencesUtil;
import com.blankj.utilcode.util.EncryptUtils;
import state.AppState;

import java.io.File;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.util.Map;
import java.util.TreeMap;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

import app.api.ApiUrls;
import app.view.BookInfoCallback;
import com.github.bean.database.table.BookInfo;
import java.util.ArrayList;
import com.baidu.baselibrary.base.BaseView;
import host.AppUrls;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A presenter's request travels to a server answering with the API envelope and back to its view. */
@RunWith(RobolectricTestRunner.class)
public class RequestLayerTest {

    private HttpServer server;
    /**
     * Written by the test thread and read by the server thread at each request, so a test can
     * change it between calls.
     */
    private volatile String answer;
    /**
     * Method, path and URL-decoded parameters, separated by spaces; the assertions match prefixes
     * and fragments of it.
     */
    private volatile String lastRequest;
    private volatile String lastBody;
    /**
     * Counts the requests the server has handled, so a test can tell a network answer from a
     * cached one.
     */
    private final AtomicInteger requests = new AtomicInteger();

    /** The screen of the top-up records: TopUpRecordPresenter hands it the list or the failure. */
    static class RecordScreen implements DataView<List<? extends TopUpBean>> {
        List<? extends TopUpBean> data;
        ApiException error;

        @Override
        public void showData(List<? extends TopUpBean> list) {
            data = list;
        }

        @Override
        public void onError(ApiException e) {
            error = e;
        }
    }

    @Before
    public void startServer() throws Exception {
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // These values are expected in every request as token and account_id.
        PreferencesUtil.put("KEY_TOKEN", "tok-1");
        PreferencesUtil.put("KEY_USER_ID", "u-7");
        // Port 0 lets the system choose a free port; the real port is read back from the server's
        // address.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
            lastBody = body;
            // A GET has an empty body, so its query string is decoded instead; a form POST is
            // logged from its body.
            lastRequest = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + URLDecoder.decode(body.isEmpty() ? exchange.getRequestURI().getRawQuery() : body, "UTF-8");
            // counted once the request is kept, so a test that waits for the count reads it whole
            requests.incrementAndGet();
            // The answer is read only when a request arrives, so it reflects the latest value the
            // test set.
            byte[] out = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, out.length);
            exchange.getResponseBody().write(out);
            exchange.close();
        });
        server.start();
        pointAt("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    @After
    public void stopServer() {
        server.stop(0);
    }

    /**
     * Sets both URLs and then rebuilds ApiUrls, so it has to run again whenever the address
     * changes.
     */
    private static void pointAt(String base) {
        AppUrls.baseUrl = base;
        AppUrls.trackUrl = base;
        ApiUrls.initUrls();
    }


    @Test
    public void aGoodAnswerReachesTheViewAsTheCallbacksType() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":[{\"moneyAmount\":\"4.99\",\"rechargeAmount\":500}]}";
        RecordScreen screen = new RecordScreen();
        TopUpRecordPresenter presenter = new TopUpRecordPresenter();
        presenter.attachView(screen);

        // For page 2 the request carries offset=20 and limit=40, as asserted below.
        presenter.getTopUpData(2);
        await(() -> screen.data != null);

        assertEquals("4.99", screen.data.get(0).getMoneyAmount());
        assertEquals(500, screen.data.get(0).getRechargeAmount());
        assertNull(screen.error);
        // the presenter's params and the common fields, as a form
        assertTrue(lastRequest, lastRequest.startsWith("POST /app/api/wallet/recharge_record "));
        // The common fields such as device_id are only checked for presence, not for their values.
        for (String field : new String[]{"offset=20", "limit=40", "account_id=u-7", "token=tok-1", "device_id=", "lang=", "version=", "client_type=", "channel="}) {
            assertTrue(lastRequest, lastRequest.contains(field));
        }
    }

    @Test
    public void aServerErrorCodeAndARefusedConnectionReachTheErrorPath() throws Exception {
        // A nonzero code in the envelope goes to onError with the server's code and message, and
        // showData is not called.
        answer = "{\"code\":10002,\"msg\":\"bad token\",\"data\":null}";
        RecordScreen screen = new RecordScreen();
        TopUpRecordPresenter presenter = new TopUpRecordPresenter();
        presenter.attachView(screen);

        presenter.getTopUpData(1);
        await(() -> screen.error != null);
        assertEquals(10002, screen.error.getCode());
        assertEquals("bad token", screen.error.getMsg());
        assertNull(screen.data);

        // nothing listens there: RetryInterceptor tries twice, then answers its code 1000
        int port = server.getAddress().getPort();
        // Stopping the server and pointing at the same port leaves nothing listening there, so the
        // connection is refused.
        server.stop(0);
        pointAt("http://127.0.0.1:" + port + "/");
        // Cleared so the await below waits for the new failure, not the earlier one.
        screen.error = null;
        presenter.getTopUpData(1);
        await(() -> screen.error != null);
        assertEquals(ApiException.CODE_NO_RESPONSE, screen.error.getCode());
        assertNull(screen.data);
    }

    @Test
    public void aCachedGetIsServedUntilARefresh() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";
        AtomicInteger shown = new AtomicInteger();
        HotSearchPresenter presenter = new HotSearchPresenter();
        presenter.attachView(new BaseView<HotSearch>() {
            @Override
            public void showData(HotSearch data) {
                shown.incrementAndGet();
            }
        });

        presenter.getHotSearchData(false);
        await(() -> shown.get() == 1);
        assertTrue(lastRequest, lastRequest.startsWith("GET /app/api/bookstore/hotsearch "));
        // The second call without refresh is served from the cache, so the request count stays at
        // 1.
        presenter.getHotSearchData(false);
        await(() -> shown.get() == 2);
        assertEquals("CACHE_ONLY: the second answer comes from the cache", 1, requests.get());
        // With refresh the request goes to the network again, bringing the count to 2.
        presenter.getHotSearchData(true);
        await(() -> shown.get() == 3);
        assertEquals("a refresh asks the network", 2, requests.get());

        // CACHE_NET (BookDetailPresenter.getBookDetail): the cached answer goes to the first callback (showData) at once,
        // the network one to both (showData, onBookInfo)
        List<String> seen = new ArrayList<>();
        BookDetailPresenter detail = new BookDetailPresenter();
        detail.attachView(new BookInfoCallback() {
            @Override
            public void showBookInfos(List<? extends BookInfo> books) {
            }

            @Override
            public void onBookInfo(BookInfo book) {
                seen.add("info " + book.getTitle());
            }

            @Override
            public void showBookDetail(BookInfo book) {
                seen.add("detail " + book.getTitle());
            }
        });
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"book_id\":\"b1\",\"title\":\"Old\"}}";
        // The cache is empty, so only the network answer arrives, and it reaches both callbacks:
        // two entries.
        detail.getBookDetail("b1");
        await(() -> seen.size() == 2);
        answer = answer.replace("Old", "New");
        // The cached "Old" reaches showBookDetail first, then the network "New" reaches both
        // callbacks: three more, five in all.
        detail.getBookDetail("b1");
        await(() -> seen.size() == 5);
        assertEquals("[detail Old, info Old, detail Old, detail New, info New]", seen.toString());
    }

    @Test
    public void aProfileChangeSendsTheNewAvatarAsAFilePart() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{}}";
        // A temporary file with known bytes, so both its name and its content can be found in the
        // multipart body.
        File avatar = File.createTempFile("avatar", ".png");
        Files.write(avatar.toPath(), "avatar image bytes".getBytes(StandardCharsets.UTF_8));

        new UserModifyPresenter().modifyUserInfo("Pell", 2, avatar, "1990-01-02", "pell@example.com", "Reads at night");
        await(() -> requests.get() == 1);

        assertTrue(lastRequest, lastRequest.startsWith("POST /app/api/user_modify "));
        assertTrue(lastBody, lastBody.contains("name=\"head_img\"; filename=\"" + avatar.getName() + "\""));
        assertTrue(lastBody, lastBody.contains("avatar image bytes"));
        // A text part's value sits between the blank line after its headers and the CRLF that ends
        // it.
        assertTrue(lastBody, lastBody.contains("name=\"nickname\"") && lastBody.contains("\r\n\r\nPell\r\n"));
    }

    @Test
    public void anUpgradeAnsweredWithNoScreenOnTopIsKept() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"isupgrade\":1,\"upgrade_url\":\"https://example.com/app\"}}";
        // Cleared first, so the await can only pass if this call sets the flag.
        AppState.INSTANCE.setUpgrade(false);

        // No activity is built, so the answer arrives with no screen on top, and the flag must
        // still be set.
        new MainPresenter().checkVersionUpdate();

        await(() -> AppState.INSTANCE.isUpgrade());
    }

    @Test
    public void anEventKeptForWantOfAnAccountIsResentSignedWithTheAccount() throws Exception {
        answer = "{\"code\":0,\"msg\":\"ok\",\"data\":{\"code\":0}}";
        PreferencesUtil.put("web_deep_link_uri", "https://example.com/open?pixel_id=p1&cookie_id=c1&book=b9");
        // With an empty user id the event is held back and no request goes out, as the next assert
        // checks.
        PreferencesUtil.put("KEY_USER_ID", "");
        TrackDataApi tracking = new TrackDataApi();
        tracking.trackEvent("CompleteRegistration", null);
        assertEquals(0, requests.get());

        PreferencesUtil.put("KEY_USER_ID", "u-7");
        // Once a user id exists, checkFBTrackData sends the held event, which the await sees as
        // one request.
        tracking.checkFBTrackData();
        await(() -> requests.get() == 1);

        assertTrue(lastRequest, lastRequest.startsWith("POST /fb/tracking "));
        Map<String, String> fields = new TreeMap<>();
        // A TreeMap keeps the decoded fields sorted by key, which is the order the signature is
        // checked against.
        for (String pair : lastBody.split("&")) {
            String[] kv = pair.split("=", 2);
            fields.put(URLDecoder.decode(kv[0], "UTF-8"), URLDecoder.decode(kv[1], "UTF-8"));
        }
        assertEquals("u-7", fields.get("account_id"));
        // The sign field is taken out, and the remaining event fields, joined in key order as
        // key=value pairs with &, are hashed with EncryptUtils' MD5 and must equal it.
        String sign = fields.remove("sign");
        // the fields the request layer adds to every request are not the event's
        fields.keySet().removeAll(List.of("token", "device_id", "lang", "client_type", "channel"));
        StringBuilder signed = new StringBuilder();
        for (Map.Entry<String, String> field : fields.entrySet()) {
            signed.append(signed.length() == 0 ? "" : "&").append(field.getKey()).append('=').append(field.getValue());
        }
        assertEquals(EncryptUtils.encryptMD5ToString(signed.toString(), ""), sign);
    }
}
