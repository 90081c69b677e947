/*
 * Adds the xhdata list to the login answer. Each item holds an id, a uid and a tag.
 */
package com.sydenex.qhlibrary.bean;

import java.util.List;

/**
 * A login answer with the account's sub-accounts.
 */
public class LoginCallXhBean extends LoginCallBean {
    private List<XhdataBean> xhdata;

    public List<XhdataBean> getXhdata() {
        return xhdata;
    }

    public void setXhdata(List<XhdataBean> xhdata) {
        this.xhdata = xhdata;
    }

    /**
     * XhRegisterBean uses this item type as well, so changing its fields changes how both answers
     * parse.
     */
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
