/*
 * SDK_VISION is a compile-time constant, so callers keep the value they were compiled with until
 * they are rebuilt.
 */
package com.sydenex.qhlibrary.config;

public class ConfigInfo {
    public static final String SDK_VISION = "1.0.0";
}
