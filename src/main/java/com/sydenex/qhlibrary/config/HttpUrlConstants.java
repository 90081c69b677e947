/*
 * Most commands get their address by appending ?cmd=<name> to the one api.html address.
 * getRegisterUrl and getUpdataPwdUrl return that address bare, so the caller sends the command as
 * a request parameter. Payment uses a separate pay.html page on the same host.
 */
package com.sydenex.qhlibrary.config;

/**
 * Addresses of the SDK server's commands, on the host of GameSdkLogic's api.html.
 */
public class HttpUrlConstants {
    private static final String HOST = "https://m.gamesdk.example/unionapp/";
    private static final String API = HOST + "api.html";

    public static String getLoginUrl() {
        return API + "?cmd=login";
    }

    public static String getTokenLoginUrl() {
        return API + "?cmd=tokenlogin";
    }

    // The caller names the command: cmd=reg, or cmd=userverify
    public static String getRegisterUrl() {
        return API;
    }

    public static String getSendSmsUrl() {
        return API + "?cmd=sendsms";
    }

    public static String getFindPwdUrl() {
        return API + "?cmd=findpwd";
    }

    public static String getUpdataPwdUrl() {
        return API;
    }

    public static String getAddXhUrl() {
        return API + "?cmd=addxh";
    }

    public static String getPayUrl() {
        return HOST + "pay.html";
    }
}
