/*
 * The password screen's one callback, which gets the server's raw reply.
 */
package com.sydenex.qhlibrary.view;

public interface UpdataPwdView {
    void updataPwdSuccess(String info);
}
