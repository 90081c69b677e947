/*
 * Verification outcome: raw success info, or a code with a message.
 */
package com.sydenex.qhlibrary.view;

public interface VerifyView {
    void verifyViewSuccess(String info);

    void verifyViewFailed(Integer code, String msg);
}
