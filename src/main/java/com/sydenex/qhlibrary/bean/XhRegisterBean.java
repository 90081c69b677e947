package com.sydenex.qhlibrary.bean;

import java.util.List;

public class XhRegisterBean {
    private String code;
    private String msg;
    private List<LoginCallXhBean.XhdataBean> xhdata;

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

    public List<LoginCallXhBean.XhdataBean> getXhdata() {
        return xhdata;
    }

    public void setXhdata(List<LoginCallXhBean.XhdataBean> xhdata) {
        this.xhdata = xhdata;
    }
}
