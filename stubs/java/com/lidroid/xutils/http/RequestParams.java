package com.lidroid.xutils.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.entity.AbstractHttpEntity;
import org.apache.http.message.BasicNameValuePair;

/**
 * Working replacement for xUtils 2 (com.lidroid.xutils): the body of a request. A set body entity
 * is sent as it is; else files make a multipart/form-data body, else the body parameters a
 * urlencoded form (UTF-8).
 */
public class RequestParams {

    private String contentType;
    private HttpEntity bodyEntity;
    private final List<NameValuePair> bodyParams = new ArrayList<NameValuePair>();
    private final Map<String, File> fileParams = new LinkedHashMap<String, File>();

    public void setContentType(String contentType) {
        this.contentType = contentType;
    }

    public void setBodyEntity(HttpEntity bodyEntity) {
        this.bodyEntity = bodyEntity;
    }

    public void addBodyParameter(String name, String value) {
        bodyParams.add(new BasicNameValuePair(name, value));
    }

    public void addBodyParameter(NameValuePair nameValuePair) {
        bodyParams.add(nameValuePair);
    }

    public void addBodyParameter(String name, File file) {
        fileParams.put(name, file);
    }

    /** The Content-Type set by setContentType, or null. */
    public String getContentType() {
        return contentType;
    }

    /** The entity HttpUtils sends, or null when nothing was added. */
    public HttpEntity getEntity() throws UnsupportedEncodingException {
        if (bodyEntity != null) {
            return bodyEntity;
        }
        if (!fileParams.isEmpty()) {
            return new MultipartEntity();
        }
        if (!bodyParams.isEmpty()) {
            return new UrlEncodedFormEntity(bodyParams, "UTF-8");
        }
        return null;
    }

    /** multipart/form-data: the body parameters first, then the files. */
    private class MultipartEntity extends AbstractHttpEntity {
        private final String boundary = "----xutils" + UUID.randomUUID().toString().replace("-", "");

        MultipartEntity() {
            setContentType("multipart/form-data; boundary=" + boundary);
        }

        private byte[] head(String name, File file) throws UnsupportedEncodingException {
            StringBuilder sb = new StringBuilder("--").append(boundary).append("\r\n")
                    .append("Content-Disposition: form-data; name=\"").append(name).append('"');
            if (file != null) {
                sb.append("; filename=\"").append(file.getName()).append("\"\r\n")
                        .append("Content-Type: application/octet-stream\r\n")
                        .append("Content-Transfer-Encoding: binary\r\n\r\n");
            } else {
                sb.append("\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n");
            }
            return sb.toString().getBytes("UTF-8");
        }

        private byte[] textParts() throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            for (NameValuePair pair : bodyParams) {
                out.write(head(pair.getName(), null));
                out.write(String.valueOf(pair.getValue()).getBytes("UTF-8"));
                out.write("\r\n".getBytes("UTF-8"));
            }
            return out.toByteArray();
        }

        private byte[] tail() throws UnsupportedEncodingException {
            return ("--" + boundary + "--\r\n").getBytes("UTF-8");
        }

        @Override
        public boolean isRepeatable() {
            return true;
        }

        @Override
        public long getContentLength() {
            try {
                long length = textParts().length + tail().length;
                for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                    length += head(entry.getKey(), entry.getValue()).length + entry.getValue().length() + 2;
                }
                return length;
            } catch (IOException e) {
                return -1;
            }
        }

        @Override
        public InputStream getContent() {
            throw new UnsupportedOperationException("multipart body is written with writeTo");
        }

        @Override
        public void writeTo(OutputStream out) throws IOException {
            out.write(textParts());
            byte[] buffer = new byte[8192];
            for (Map.Entry<String, File> entry : fileParams.entrySet()) {
                out.write(head(entry.getKey(), entry.getValue()));
                InputStream in = new FileInputStream(entry.getValue());
                try {
                    int len;
                    while ((len = in.read(buffer)) != -1) {
                        out.write(buffer, 0, len);
                    }
                } finally {
                    in.close();
                }
                out.write("\r\n".getBytes("UTF-8"));
            }
            out.write(tail());
        }

        @Override
        public boolean isStreaming() {
            return false;
        }
    }
}
