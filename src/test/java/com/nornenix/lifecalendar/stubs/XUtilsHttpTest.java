/*
 * Starts a local HTTP server for each test and calls it through xUtils HttpUtils: an asynchronous
 * form POST, the same POST sent synchronously, a GET answered with 404, and a download to a file.
 * The /echo handler replies with the request's method, Content-Type header and body, so the reply
 * shows exactly what the client sent. Callbacks land in a Recorder, and awaitOnMainLooper runs the
 * main looper until one arrives. Recording the thread then proves that callbacks are delivered on
 * the main looper.
 */
package com.nornenix.lifecalendar.stubs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** xUtils HttpUtils against a local server: form POST and download, callbacks on the main looper. */
@RunWith(RobolectricTestRunner.class)
public class XUtilsHttpTest {

    private HttpServer server;
    private String base;

    @Before
    public void setUp() throws IOException {
        // Port 0 lets the system pick a free port, and base is built from the port actually bound,
        // so runs never clash over a fixed port.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/echo", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                String body = read(ex.getRequestBody());
                reply(ex, 200, ex.getRequestMethod() + " " + ex.getRequestHeaders().getFirst("Content-Type") + " " + body);
            }
        });
        server.createContext("/missing", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) throws IOException {
                reply(ex, 404, "no");
            }
        });
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
    }

    @After
    public void tearDown() {
        // Stops at once, with no grace period for open exchanges.
        server.stop(0);
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] b = new byte[1024];
        int n;
        while ((n = in.read(b)) != -1) {
            out.write(b, 0, n);
        }
        // Reads to the end of the stream and only then decodes the whole as UTF-8, so multi-byte
        // characters split across 1024-byte chunks stay intact.
        return out.toString("UTF-8");
    }

    private static void reply(HttpExchange ex, int code, String text) throws IOException {
        byte[] bytes = text.getBytes(StandardCharsets.UTF_8);
        // The exact byte length goes in the header before the body is written; closing the body
        // stream ends the exchange.
        ex.sendResponseHeaders(code, bytes.length);
        OutputStream out = ex.getResponseBody();
        out.write(bytes);
        out.close();
    }

    /** Records the outcome and the thread it arrived on. */
    private static class Recorder<T> extends RequestCallBack<T> {
        T result;
        String failure;
        /**
         * thread is set last on either path and is what the wait loop watches. result and failure
         * hold the outcome of whichever callback ran.
         */
        Thread thread;

        @Override
        public void onSuccess(ResponseInfo<T> info) {
            result = info.result;
            thread = Thread.currentThread();
        }

        @Override
        public void onFailure(HttpException error, String msg) {
            failure = msg;
            thread = Thread.currentThread();
        }
    }

    private static void awaitOnMainLooper(Recorder<?> r) throws InterruptedException {
        // Runs up to 500 rounds of 10 ms, about five seconds, each letting the network thread
        // progress and then running what it posted to the main looper. On timeout it returns
        // without an error, and the assertions that follow report the failure.
        for (int i = 0; i < 500 && r.thread == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void postsFormAndAnswersOnMainLooper() throws Exception {
        RequestParams params = new RequestParams();
        params.addBodyParameter("name", "日历 a&b");
        Recorder<String> r = new Recorder<String>();
        new HttpUtils().send(HttpRequest.HttpMethod.POST, base + "/echo", params, r);
        // The response cannot have been delivered yet, since nothing has idled the main looper.
        assertNull("not before the main looper runs", r.thread);
        awaitOnMainLooper(r);
        assertSame(Looper.getMainLooper().getThread(), r.thread);
        // The body is URL-encoded in UTF-8: the space becomes + and & is escaped as %26, so it
        // cannot split the field.
        assertEquals("POST application/x-www-form-urlencoded; charset=UTF-8 name=%E6%97%A5%E5%8E%86+a%26b", r.result);

        // The blocking call must return the same echo that the callback received.
        String sync = new HttpUtils().sendSync(HttpRequest.HttpMethod.POST, base + "/echo", params).readString();
        assertEquals(r.result, sync);
    }

    @Test
    public void errorStatusFailsAndDownloadSavesFile() throws Exception {
        Recorder<String> failed = new Recorder<String>();
        new HttpUtils().send(HttpRequest.HttpMethod.GET, base + "/missing", failed);
        awaitOnMainLooper(failed);
        assertNull(failed.result);
        // The failure message begins with the status code.
        assertTrue(failed.failure, failed.failure.startsWith("404"));

        // The sub folder does not exist yet, so the download has to create it.
        File target = new File(Files.createTempDirectory("dl").toFile(), "sub/file.txt");
        Recorder<File> saved = new Recorder<File>();
        new HttpUtils().download(base + "/echo", target.getPath(), saved);
        awaitOnMainLooper(saved);
        assertEquals(target, saved.result);
        // A plain GET sends no Content-Type, so getFirst gives null, and its body is empty.
        assertEquals("GET null ", new String(Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8));
    }
}
