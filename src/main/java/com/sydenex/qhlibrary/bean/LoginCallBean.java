/*
 * The server's JSON answer to a login, token login or registration; code 1 means granted. The raw
 * JSON is cached, and QuickLoginServiceImpl parses it back into this class to take uid and token.
 * SdkExample takes uid from it for the role report.
 */
package com.sydenex.qhlibrary.bean;

public class LoginCallBean {
    /**
     * Text, which callers read with Integer.parseInt, so a non-numeric code throws
     * NumberFormatException there.
     */
    private String code;
    private String msg;
    private String uid;
    private String token;
    private String uname;
    private String qhage;
    /**
     * A primitive, so it stays 0 when the JSON lacks it.
     */
    private int showxh;
    private String gameuid;
    private String xid;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUid() {
        return uid;
    }

    public void setUid(String uid) {
        this.uid = uid;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUname() {
        return uname;
    }

    public void setUname(String uname) {
        this.uname = uname;
    }

    public String getQhage() {
        return qhage;
    }

    public void setQhage(String qhage) {
        this.qhage = qhage;
    }

    public int getShowxh() {
        return showxh;
    }

    public void setShowxh(int showxh) {
        this.showxh = showxh;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }
}
