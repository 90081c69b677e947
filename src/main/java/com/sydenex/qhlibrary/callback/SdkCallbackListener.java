/*
 * Reports one SDK outcome: a result of type T, or a numeric code with a message.
 */
package com.sydenex.qhlibrary.callback;

public interface SdkCallbackListener<T> {
    void onSuccess(T result);

    void onFailure(int code, String msg);
}
