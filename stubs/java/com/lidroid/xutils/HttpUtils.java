/*
 * Sends requests through HttpURLConnection on a pool of three daemon threads. xUtils sends them
 * through Apache HttpClient, and its send and download return an HttpHandler that can cancel the
 * request; here they return nothing. The callback gets only onLoading, onSuccess and onFailure
 * here, never onStart, which xUtils calls before a request begins.
 */
package com.lidroid.xutils;

import android.os.Handler;
import android.os.Looper;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.ResponseStream;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest.HttpMethod;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.Header;
import org.apache.http.HttpEntity;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): HTTP over HttpURLConnection. send and
 * download run on a background thread and call their RequestCallBack on the main looper;
 * sendSync runs on the caller's thread.
 */
public class HttpUtils {

    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "HttpUtils");
            t.setDaemon(true);
            return t;
        }
    });
    private static final Pattern CHARSET = Pattern.compile("charset=([^;\\s]+)", Pattern.CASE_INSENSITIVE);
    private static final Pattern FILENAME = Pattern.compile("filename=\"?([^\";]+)\"?", Pattern.CASE_INSENSITIVE);

    private int connectTimeout = 15 * 1000;
    private int soTimeout = 15 * 1000;

    public HttpUtils configTimeout(int timeout) {
        this.connectTimeout = timeout;
        return this;
    }

    public HttpUtils configSoTimeout(int timeout) {
        this.soTimeout = timeout;
        return this;
    }

    public <T> void send(HttpMethod method, String url, RequestCallBack<T> callBack) {
        send(method, url, null, callBack);
    }

    /** The body of the response arrives as a String in responseInfo.result. */
    public <T> void send(final HttpMethod method, final String url, final RequestParams params,
                         final RequestCallBack<T> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            @SuppressWarnings("unchecked")
            public void run() {
                try {
                    ResponseStream stream = open(method, url, params, callBack);
                    deliverSuccess(callBack, (T) stream.readString());
                } catch (HttpException e) {
                    deliverFailure(callBack, e);
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(String.valueOf(e.getMessage()), e));
                }
            }
        });
    }

    public ResponseStream sendSync(HttpMethod method, String url, RequestParams params) throws HttpException {
        try {
            return open(method, url, params, null);
        } catch (IOException e) {
            throw new HttpException(String.valueOf(e.getMessage()), e);
        }
    }

    public void download(String url, String target, RequestCallBack<File> callBack) {
        download(url, target, false, false, callBack);
    }

    /**
     * Saves the body to target. autoResume asks only for the bytes after those already in target
     * (a server answering 416 fails with "maybe the file has downloaded completely");
     * autoRename renames the file to the name the server gives in Content-Disposition.
     */
    public void download(final String url, final String target, final boolean autoResume,
                         final boolean autoRename, final RequestCallBack<File> callBack) {
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                HttpURLConnection conn = null;
                try {
                    File file = new File(target);
                    long existing = autoResume && file.isFile() ? file.length() : 0;
                    conn = connect(HttpMethod.GET, url);
                    if (existing > 0) {
                        conn.setRequestProperty("Range", "bytes=" + existing + "-");
                    }
                    int code = conn.getResponseCode();
                    if (code == 416) {
                        throw new HttpException("maybe the file has downloaded completely");
                    }
                    if (code >= 300) {
                        throw new HttpException(code + " " + conn.getResponseMessage());
                    }
                    boolean append = existing > 0 && code == 206;
                    long done = append ? existing : 0;
                    long length = conn.getContentLength();
                    long total = length < 0 ? -1 : done + length;
                    File dir = file.getParentFile();
                    if (dir != null && !dir.exists()) {
                        dir.mkdirs();
                    }
                    InputStream in = conn.getInputStream();
                    OutputStream out = new FileOutputStream(file, append);
                    try {
                        byte[] buffer = new byte[8192];
                        int len;
                        while ((len = in.read(buffer)) != -1) {
                            out.write(buffer, 0, len);
                            done += len;
                            deliverLoading(callBack, total, done, false);
                        }
                    } finally {
                        out.close();
                        in.close();
                    }
                    if (autoRename) {
                        String disposition = conn.getHeaderField("Content-Disposition");
                        Matcher m = disposition == null ? null : FILENAME.matcher(disposition);
                        if (m != null && m.find()) {
                            File renamed = new File(file.getParentFile(), m.group(1));
                            if (file.renameTo(renamed)) {
                                file = renamed;
                            }
                        }
                    }
                    deliverSuccess(callBack, file);
                } catch (HttpException e) {
                    deliverFailure(callBack, e);
                } catch (IOException e) {
                    deliverFailure(callBack, new HttpException(String.valueOf(e.getMessage()), e));
                } finally {
                    if (conn != null) {
                        conn.disconnect();
                    }
                }
            }
        });
    }

    private HttpURLConnection connect(HttpMethod method, String url) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        conn.setConnectTimeout(connectTimeout);
        conn.setReadTimeout(soTimeout);
        conn.setRequestMethod(method.name());
        conn.setDoInput(true);
        return conn;
    }

    /** Sends the request; a 2xx answer gives its body, any other a HttpException. */
    private ResponseStream open(HttpMethod method, String url, RequestParams params,
                                final RequestCallBack<?> callBack) throws IOException, HttpException {
        HttpURLConnection conn = connect(method, url);
        HttpEntity entity = params == null || method == HttpMethod.GET ? null : params.getEntity();
        if (entity != null) {
            Header type = entity.getContentType();
            String contentType = type != null ? type.getValue() : params.getContentType();
            if (contentType != null) {
                conn.setRequestProperty("Content-Type", contentType);
            }
            final long total = entity.getContentLength();
            conn.setDoOutput(true);
            if (total >= 0) {
                conn.setFixedLengthStreamingMode(total);
            }
            OutputStream out = new FilterOutputStream(conn.getOutputStream()) {
                long current;

                @Override
                public void write(byte[] b, int off, int len) throws IOException {
                    out.write(b, off, len);
                    current += len;
                    deliverLoading(callBack, total, current, true);
                }
            };
            try {
                entity.writeTo(out);
            } finally {
                out.close();
            }
        }
        int code = conn.getResponseCode();
        if (code < 200 || code >= 300) {
            InputStream err = conn.getErrorStream();
            String body = err == null ? "" : readAll(err);
            conn.disconnect();
            // The status code goes only into the exception message here; xUtils also keeps it as
            // the exception code.
            throw new HttpException(code + " " + conn.getResponseMessage() + (body.isEmpty() ? "" : ": " + body));
        }
        String charset = "UTF-8";
        String type = conn.getContentType();
        Matcher m = type == null ? null : CHARSET.matcher(type);
        if (m != null && m.find()) {
            charset = m.group(1);
        }
        return new ResponseStream(conn, conn.getInputStream(), charset);
    }

    private static String readAll(InputStream in) throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString("UTF-8");
        } finally {
            in.close();
        }
    }

    private static void onMain(Runnable r) {
        new Handler(Looper.getMainLooper()).post(r);
    }

    private static void deliverLoading(final RequestCallBack<?> callBack, final long total, final long current,
                                       final boolean isUploading) {
        if (callBack == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onLoading(total, current, isUploading);
            }
        });
    }

    private static <T> void deliverSuccess(final RequestCallBack<T> callBack, final T result) {
        if (callBack == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                // Passes null where xUtils passes the HttpResponse, so this ResponseInfo has no
                // status or headers from the answer.
                callBack.onSuccess(new ResponseInfo<T>(null, result, false));
            }
        });
    }

    private static void deliverFailure(final RequestCallBack<?> callBack, final HttpException e) {
        if (callBack == null) {
            return;
        }
        onMain(new Runnable() {
            @Override
            public void run() {
                callBack.onFailure(e, e.getMessage());
            }
        });
    }
}
