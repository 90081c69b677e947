/*
 * Sends a LoginBean as query parameters of a GET request to the login command and handles the JSON
 * answer in the callback. attachView binds the view and detachView clears it. Only a code 1 answer
 * reaches the view; refusals, transport failures and exceptions become toasts, and the view never
 * hears of a failure. The callback uses the activity passed to login for the cache key and for
 * toasts.
 */
package com.sydenex.qhlibrary.service.impl;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.LoginView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * Account or phone-number login: a granted login is cached under qh_login_cache and handed to the
 * view; a refusal is shown as a toast.
 */
public class LoginServiceImpl {

    private LoginView mvpLoginView;
    private BaseActivity activity;

    public void attachView(LoginView view) {
        this.mvpLoginView = view;
    }

    public void login(LoginBean loginBean, BaseActivity activity) {
        this.activity = activity;
        // Example: a LoginBean built with tag 2 sends type=2.
        Kalle.get(HttpUrlConstants.getLoginUrl())
                .param("uname", loginBean.getAccount())
                .param("pwd", loginBean.getPwd())
                .param("gid", loginBean.getGid())
                .param("type", String.valueOf(loginBean.getLoginTag()))
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LoginCallBean bean = GsonUtils.fromJson(response.succeed(), LoginCallBean.class);
                            // Any code other than 1 is a refusal, and the server's msg is shown in
                            // a toast.
                            if (Integer.parseInt(bean.getCode()) == 1) {
                                // The whole answer JSON is cached, which is the form
                                // QuickLoginServiceImpl.quickLogin parses back.
                                SPUtils.getInstance().put(activity.getString(ResourceUtils.getStringIdByName("qh_login_cache")), response.succeed());
                                // the screen may have closed before the answer came
                                if (mvpLoginView != null) mvpLoginView.loginSuccess(response.succeed());
                            } else {
                                ToastUtils.showToast(activity, bean.getMsg());
                            }
                        } else {
                            // Transport-level failure: Kalle's failure text is shown as a toast.
                            ToastUtils.showToast(activity, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Exceptions only produce a toast; no view is told.
                        ToastUtils.showToast(activity, e.toString());
                    }
                });
    }

    /**
     * Only the view is cleared. An answer arriving later still writes the cache and shows toasts.
     */
    public void detachView() {
        mvpLoginView = null;
    }
}
