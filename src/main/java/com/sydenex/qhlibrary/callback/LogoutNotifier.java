/*
 * Callback with a single success case; it carries no result and has no failure path.
 */
package com.sydenex.qhlibrary.callback;

public interface LogoutNotifier {
    void onSuccess();
}
