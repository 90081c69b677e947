/*
 * Stand-in for Kalle's configuration (not served by a registry): the interceptors that see every
 * answer.
 */
package com.yanzhenjie.kalle;

import com.yanzhenjie.kalle.connect.Interceptor;

import java.util.ArrayList;
import java.util.List;

/**
 * Keeps only the interceptor list, whereas Kalle's own KalleConfig also carries timeouts, headers,
 * executors and other connection settings.
 */
public final class KalleConfig {
    private final List<Interceptor> interceptors;

    private KalleConfig(List<Interceptor> interceptors) {
        this.interceptors = interceptors;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public List<Interceptor> getInterceptors() {
        return interceptors;
    }

    public static final class Builder {
        private final List<Interceptor> interceptors = new ArrayList<>();

        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public KalleConfig build() {
            return new KalleConfig(interceptors);
        }
    }
}
