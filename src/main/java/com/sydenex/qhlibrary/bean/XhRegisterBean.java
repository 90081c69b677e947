/*
 * Read-only answer with code, message and an xhdata list that uses LoginCallXhBean's item type.
 */
package com.sydenex.qhlibrary.bean;

import java.util.List;

public class XhRegisterBean {
    private String code;
    private String msg;
    private List<LoginCallXhBean.XhdataBean> xhdata;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }

    public List<LoginCallXhBean.XhdataBean> getXhdata() {
        return xhdata;
    }
}
