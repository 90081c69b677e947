/*
 * The input of LoginServiceImpl.login: account, password, game id and loginTag, all fixed when it
 * is built. They are sent as uname, pwd, gid and type.
 */
package com.sydenex.qhlibrary.bean;

public class LoginBean {
    private String account;
    private String pwd;
    private String gid;
    /**
     * Boxed. A null tag would reach String.valueOf and be sent as the text null.
     */
    private Integer loginTag;

    public LoginBean(String account, String pwd, String gid, Integer loginTag) {
        this.account = account;
        this.pwd = pwd;
        this.gid = gid;
        this.loginTag = loginTag;
    }

    public String getAccount() {
        return account;
    }

    public String getPwd() {
        return pwd;
    }

    public String getGid() {
        return gid;
    }

    public Integer getLoginTag() {
        return loginTag;
    }
}
