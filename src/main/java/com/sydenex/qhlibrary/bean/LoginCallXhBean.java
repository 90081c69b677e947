package com.sydenex.qhlibrary.bean;

import java.util.List;

public class LoginCallXhBean {
    private String code;
    private String msg;
    private String uid;
    private String token;
    private String uname;
    private String qhage;
    private int showxh;
    private String gameuid;
    private String xid;
    private List<XhdataBean> xhdata;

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

    public String getGameuid() {
        return gameuid;
    }

    public void setGameuid(String gameuid) {
        this.gameuid = gameuid;
    }

    public String getXid() {
        return xid;
    }

    public void setXid(String xid) {
        this.xid = xid;
    }

    public List<XhdataBean> getXhdata() {
        return xhdata;
    }

    public void setXhdata(List<XhdataBean> xhdata) {
        this.xhdata = xhdata;
    }

    public static class XhdataBean {
        private String id;
        private String uid;
        private String tag;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public String getTag() {
            return tag;
        }

        public void setTag(String tag) {
            this.tag = tag;
        }
    }
}
