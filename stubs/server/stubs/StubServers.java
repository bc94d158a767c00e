package stubs;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.BindException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;

/**
 * The stand-in servers of stubs/ share one HTTP server on 127.0.0.1 port 80 (the app's URLs name
 * no port; stubs/hosts maps every server name to 127.0.0.1). Each stand-in serves its host names
 * through {@link #serve}; requests go to the handler of their Host header. {@link #startAll}
 * starts every stand-in with its default data, for the start command.
 */
public final class StubServers {
    private static final int HTTP_PORT = 80;
    private static final Map<String, HttpHandler> HOSTS = new ConcurrentHashMap<>();
    private static HttpServer http;

    private StubServers() {
    }

    /** Serves requests for {@code host} with {@code handler}, starting the shared server if needed. */
    public static synchronized void serve(String host, HttpHandler handler) throws IOException {
        HOSTS.put(host.toLowerCase(), handler);
        if (http == null) {
            http = bind();
            http.createContext("/", StubServers::dispatch);
            http.setExecutor(Executors.newCachedThreadPool());
            http.start();
        }
    }

    /** Starts every stand-in server with its default data. */
    public static void startAll() throws Exception {
        // api.calendar.example is shared: the calendar API server, started last, passes the
        // day-life (/v1/) and account paths on to the servers started before it.
        DayLifeServer.start();
        AccountServer.start();
        CalendarApiServer.start();
        WeatherServer.start();
        FortuneServer.start();
        SyncServer.start();
    }

    public static synchronized void stopAll() {
        SyncServer.stop();
        HOSTS.clear();
        if (http != null) {
            http.stop(0);
            http = null;
        }
    }

    private static HttpServer bind() throws IOException {
        InetSocketAddress address = new InetSocketAddress(InetAddress.getByName("127.0.0.1"), HTTP_PORT);
        // Another test run on this machine may hold the port for a while: wait for it.
        for (int i = 0; ; i++) {
            try {
                return HttpServer.create(address, 0);
            } catch (BindException e) {
                if (i >= 600) {
                    throw e;
                }
                try {
                    Thread.sleep(500);
                } catch (InterruptedException ie) {
                    throw e;
                }
            }
        }
    }

    private static void dispatch(HttpExchange exchange) throws IOException {
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host != null && host.indexOf(':') >= 0) {
            host = host.substring(0, host.indexOf(':'));
        }
        HttpHandler handler = host == null ? null : HOSTS.get(host.toLowerCase());
        if (handler == null) {
            byte[] body = ("no stand-in serves " + host).getBytes("UTF-8");
            exchange.sendResponseHeaders(404, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
            return;
        }
        handler.handle(exchange);
    }
}
