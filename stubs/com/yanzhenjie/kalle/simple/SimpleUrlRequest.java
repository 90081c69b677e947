/*
 * Stand-in for Kalle's GET request (not served by a registry): a real HTTP(S) GET through
 * HttpURLConnection on the calling thread, with the params as its query.
 */
package com.yanzhenjie.kalle.simple;

import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.connect.Interceptor;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

public final class SimpleUrlRequest {

    public static final class Api {
        private final String url;
        private final StringBuilder query = new StringBuilder();

        public Api(String url) {
            this.url = url;
        }

        public Api param(String key, String value) {
            try {
                query.append(query.length() > 0 || url.contains("?") ? "&" : "?")
                        .append(key).append('=').append(value == null ? "" : URLEncoder.encode(value, "UTF-8"));
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
            return this;
        }

        /**
         * Blocks until the answer is read and calls back on the calling thread; Kalle's perform
         * returns a Canceller at once and calls back later.
         */
        public void perform(SimpleCallback<String> callback) {
            String target = url + query;
            int code;
            String body;
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(target).openConnection();
                code = connection.getResponseCode();
                InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                body = in == null ? "" : read(in);
                connection.disconnect();
            } catch (IOException e) {
                callback.onException(e);
                return;
            }
            for (Interceptor interceptor : Kalle.getConfig().getInterceptors()) {
                interceptor.intercept(target, code, body);
            }
            boolean ok = code >= 200 && code < 300;
            callback.onResponse(new SimpleResponse<>(code, ok ? body : null,
                    ok ? null : (body.isEmpty() ? "HTTP " + code : body)));
        }

        private static String read(InputStream in) throws IOException {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = in.read(buffer)) > 0; ) out.write(buffer, 0, n);
            in.close();
            return out.toString("UTF-8");
        }
    }
}
