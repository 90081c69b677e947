/*
 * Generic holder whose only field is a message that can be set; T appears in no field.
 */
package com.sydenex.qhlibrary.bean;

public class ClientCallBackBean<T> {
    private String msg;

    public void setMsg(String msg) {
        this.msg = msg;
    }
}
