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

    public void setCode(int code) {
        this.code = code;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getDlurl() {
        return dlurl;
    }

    public void setDlurl(String dlurl) {
        this.dlurl = dlurl;
    }

    public String getDltitle() {
        return dltitle;
    }

    public void setDltitle(String dltitle) {
        this.dltitle = dltitle;
    }

    public String getDlcontent() {
        return dlcontent;
    }

    public void setDlcontent(String dlcontent) {
        this.dlcontent = dlcontent;
    }

    public String getApksize() {
        return apksize;
    }

    public void setApksize(String apksize) {
        this.apksize = apksize;
    }
}
