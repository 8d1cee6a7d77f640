/*
 * Drives ReadTimeUploader end to end under Robolectric. The app context and a DBFlow database are
 * set up, two read-time records are saved, and a local HttpServer receives the upload and captures
 * the "records" form field. That field is parsed as a JSON array keyed by book_id. Each book must
 * keep its own start time, b2's end must be one minute after its formatted start, and the records
 * must be deleted once the server answers.
 */
package app.reader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static server.Await.await;

import android.os.Handler;
import android.os.Looper;

import com.baidu.baselibrary.util.AppUtils;
import com.blankj.utilcode.util.TimeUtils;
import com.github.bean.database.AppDatabase;
import com.github.bean.database.table.ReadTimeRecord;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.raizlabs.android.dbflow.config.DatabaseConfig;
import com.raizlabs.android.dbflow.config.FlowConfig;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.runtime.DirectModelNotifier;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import app.api.ApiUrls;
import host.AppUrls;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ReadTimeUploaderTest {

    @Test
    public void eachBookIsSentWithItsOwnStartAndEnd() throws Exception {
        // This must run before FlowManager.init, which takes its context from
        // AppUtils.getContext().
        AppUtils.install(RuntimeEnvironment.getApplication(), new Handler(Looper.getMainLooper()));
        // Uses a separately named database with the direct model notifier. ReadTimeRecord writes
        // to it below.
        FlowManager.init(new FlowConfig.Builder(AppUtils.getContext())
                .addDatabaseConfig(new DatabaseConfig.Builder(AppDatabase.class)
                        .modelNotifier(DirectModelNotifier.get()).databaseName("read_time_test").build()).build());
        BlockingQueue<String> records = new LinkedBlockingQueue<>();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // The body is form-encoded. Fields are split on "&", and the value after "records=" (8
            // characters) is URL-decoded and queued.
            for (String field : new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8).split("&")) {
                if (field.startsWith("records=")) records.add(URLDecoder.decode(field.substring(8), StandardCharsets.UTF_8));
            }
            byte[] body = "{\"code\":0,\"msg\":\"ok\",\"data\":null}".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // reportUrl is pointed at the local server before ApiUrls.initUrls runs.
            AppUrls.reportUrl = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
            ApiUrls.initUrls();
            // Deleting every id up to Long.MAX_VALUE clears rows left by an earlier run, so they
            // do not enter the upload.
            ReadTimeRecord.Companion.delByMaxId(Long.MAX_VALUE);
            long now = System.currentTimeMillis();
            // b1 starts 600 000 ms (ten minutes) ago and b2 starts 60 000 ms (one minute) ago.
            ReadTimeRecord.Companion.saveReadTimeRecord("b1", now - 600_000);
            ReadTimeRecord.Companion.saveReadTimeRecord("b2", now - 60_000);

            ReadTimeUploader.getInstance().startTimer();
            ReadTimeUploader.getInstance().uploadInBackground();
            // Waits up to five seconds for the server thread to queue the field. A null result
            // means nothing arrived.
            String sent = records.poll(5, TimeUnit.SECONDS);
            assertNotNull("the records were sent", sent);
            Map<String, JsonObject> books = new HashMap<>();
            for (JsonElement record : JsonParser.parseString(sent).getAsJsonArray()) {
                books.put(record.getAsJsonObject().get("book_id").getAsString(), record.getAsJsonObject());
            }
            assertEquals(TimeUtils.millis2String(now - 600_000), books.get("b1").get("start_time").getAsString());
            assertEquals(TimeUtils.millis2String(now - 60_000), books.get("b2").get("start_time").getAsString());
            // b2's start is formatted and parsed again first, so the expected end loses the
            // sub-second part that the formatter drops. For example, a start of 12:00:30.750 is
            // expected to end at 12:01:30.
            assertEquals(TimeUtils.millis2String(TimeUtils.string2Millis(TimeUtils.millis2String(now - 60_000)) + 60_000),
                    books.get("b2").get("end_time").getAsString());
            // once the upload is answered, the records sent are deleted
            await(() -> ReadTimeRecord.Companion.getAllRecords().isEmpty());
        } finally {
            // Stops the timer started above even when an assertion fails, so it does not outlive
            // the test.
            ReadTimeUploader.getInstance().stopTimer();
            server.stop(0);
        }
    }
}
