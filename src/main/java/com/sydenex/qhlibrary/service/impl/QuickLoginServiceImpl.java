/*
 * Reads uid and token from a cached login JSON and sends them to the token-login command. On code
 * 1 the new answer replaces the cache and goes to loginSuccess. This class shows no toasts: a
 * refusal passes the server's code and msg to loginFailed, while transport failures and exceptions
 * pass 500. Every answer is dropped once detachView has run.
 */
package com.sydenex.qhlibrary.service.impl;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.view.LoginView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * Logs in again with the uid and token of the cached login. Any failure goes to loginFailed.
 */
public class QuickLoginServiceImpl {

    private LoginView mvpLoginView;

    public void attachView(LoginView view) {
        this.mvpLoginView = view;
    }

    public void quickLogin(String loginCache, final BaseActivity activity) {
        // loginCache must be a login answer JSON; only its uid and token are used.
        LoginCallBean cacheBean = GsonUtils.fromJson(loginCache, LoginCallBean.class);
        Kalle.get(HttpUrlConstants.getTokenLoginUrl())
                .param("uid", cacheBean.getUid())
                .param("token", cacheBean.getToken())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // the screen may have closed before the answer came
                        if (mvpLoginView == null) return;
                        if (response.isSucceed()) {
                            LoginCallBean bean = GsonUtils.fromJson(response.succeed(), LoginCallBean.class);
                            if (Integer.parseInt(bean.getCode()) == 1) {
                                // The new answer replaces the cache, so the next quick login sends
                                // whatever token this answer holds.
                                SPUtils.getInstance().put(activity.getString(ResourceUtils.getStringIdByName("qh_login_cache")), response.succeed());
                                mvpLoginView.loginSuccess(response.succeed());
                            } else {
                                // Example: an answer with code 3 calls loginFailed(3, msg) and
                                // leaves the cache unchanged.
                                mvpLoginView.loginFailed(Integer.parseInt(bean.getCode()), bean.getMsg());
                            }
                        } else {
                            // The same code, 500, is used here and for exceptions, so the code
                            // alone cannot tell them apart.
                            mvpLoginView.loginFailed(500, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (mvpLoginView == null) return;
                        mvpLoginView.loginFailed(500, e.toString());
                    }
                });
    }

    /**
     * The guards in the callback check this field first, so after this call even the cache update
     * is skipped.
     */
    public void detachView() {
        mvpLoginView = null;
    }
}
