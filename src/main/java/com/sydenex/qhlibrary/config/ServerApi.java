/*
 * Every call returns a new, empty, mutable map, so callers never share one.
 */
package com.sydenex.qhlibrary.config;

import java.util.HashMap;
import java.util.Map;

public class ServerApi {
    public static Map<String, String> getParamsMap() {
        return new HashMap<>();
    }
}
