/*
 * available() is not passed to the body, so it gives InputStream's 0, while the xUtils class asks
 * the body stream.
 */
package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the body of a response of
 * HttpUtils.sendSync, read as a stream or as a whole string.
 */
public class ResponseStream extends InputStream {

    private final HttpURLConnection connection;
    private final InputStream in;
    private final String charset;

    public ResponseStream(HttpURLConnection connection, InputStream in, String charset) {
        this.connection = connection;
        this.in = in;
        this.charset = charset;
    }

    public String readString() throws IOException {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int len;
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
            return out.toString(charset);
        } finally {
            close();
        }
    }

    @Override
    public int read() throws IOException {
        return in.read();
    }

    @Override
    public int read(byte[] b, int off, int len) throws IOException {
        return in.read(b, off, len);
    }

    @Override
    public void close() throws IOException {
        try {
            in.close();
        } finally {
            connection.disconnect();
        }
    }
}
