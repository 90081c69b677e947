/*
 * Stand-in for Kalle's interceptor (not served by a registry): sees each request's url and answer.
 */
package com.yanzhenjie.kalle.connect;

public interface Interceptor {
    /**
     * Kalle's interceptor instead takes a Chain and returns a Response.
     */
    void intercept(String url, int code, String body);
}
