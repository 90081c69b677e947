/*
 * Stand-in for the Kalle HTTP library (not served by a registry): only the members that the SDK
 * calls. Requests run on the calling thread through HttpURLConnection.
 */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

public final class Kalle {
    private static KalleConfig config = KalleConfig.newBuilder().build();

    public static void setConfig(KalleConfig kalleConfig) {
        config = kalleConfig;
    }

    public static KalleConfig getConfig() {
        return config;
    }

    public static SimpleUrlRequest.Api get(String url) {
        return new SimpleUrlRequest.Api(url);
    }

    public static final class Download {
        public static com.yanzhenjie.kalle.download.Download get(String url) {
            return new com.yanzhenjie.kalle.download.Download(url);
        }
    }
}
