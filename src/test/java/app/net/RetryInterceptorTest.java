/*
 * Runs real OkHttp calls through the app's client against a local JDK HttpServer to pin the
 * client's retry rules. The first test answers 500 to the first request and 200 after that, and
 * expects one repeat with 200 reaching the caller. Setting the counter to 10 then shows that a
 * call which succeeds the first time is sent only once. The second test calls a port with no
 * listener and expects code 1000 with body "request fail".
 */
package app.net;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.util.concurrent.atomic.AtomicInteger;

import http.HttpClientFactory;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import org.junit.Test;

public class RetryInterceptorTest {

    private final OkHttpClient client = HttpClientFactory.getInstance().createClient();

    @Test
    public void aFailedAnswerIsAskedAgainOnce() throws Exception {
        AtomicInteger calls = new AtomicInteger();
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // Only request number 1 gets 500. After calls is set to 10, the next request is number
            // 11 and gets 200.
            int code = calls.incrementAndGet() == 1 ? 500 : 200;
            // the failed answer has a body, which must be closed before the call is made again
            byte[] body = code == 500 ? "busy".getBytes() : new byte[0];
            // For JDK HttpServer, -1 means no body, and a positive length sends exactly that many
            // bytes.
            exchange.sendResponseHeaders(code, body.length == 0 ? -1 : body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals(2, calls.get());

            calls.set(10);
            try (Response response = client.newCall(new Request.Builder().url(url).build()).execute()) {
                assertEquals(200, response.code());
            }
            assertEquals(11, calls.get());
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void noAnswerAtAllGivesCode1000() throws Exception {
        int port;
        // Binding to port 0 picks a free port. The socket is closed at once, so nothing listens
        // there when the request is made.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        Request request = new Request.Builder().url("http://127.0.0.1:" + port + "/x").build();
        try (Response response = client.newCall(request).execute()) {
            assertEquals(1000, response.code());
            assertEquals("request fail", response.body().string());
        }
    }
}
