/*
 * Login view callbacks: success info, a coded failure, and app info.
 */
package com.sydenex.qhlibrary.view;

public interface LoginView {
    void loginSuccess(String info);

    void loginFailed(Integer code, String info);

    void showAppInfo(String title, String url);
}
