/*
 * Read-only server answer: a numeric code and a message, plus a download address, title, text and
 * package size. It has no setters or constructor arguments, so only a JSON parser such as Gson
 * fills it.
 */
package com.sydenex.qhlibrary.bean;

public class ServiceBaseBean {
    private int code;
    private String msg;
    private String dlurl;
    private String dltitle;
    private String dlcontent;
    private String apksize;

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public String getDlurl() {
        return dlurl;
    }

    public String getDltitle() {
        return dltitle;
    }

    public String getDlcontent() {
        return dlcontent;
    }

    public String getApksize() {
        return apksize;
    }
}
