/*
 * Read-only answer with a textual code and a message.
 */
package com.sydenex.qhlibrary.bean;

public class VerifyCallBean {
    private String code;
    private String msg;

    public String getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
