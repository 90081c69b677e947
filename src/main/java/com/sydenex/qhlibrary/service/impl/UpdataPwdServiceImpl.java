/*
 * Changes the signed-in user's password. It reads the cached login record to get the user's uid
 * and token, then sends them with the old and new password as query parameters of a GET request,
 * and reports the server's answer. The view is attached and detached around the screen's life.
 * updataPwd stores the activity used for resources and toasts, so it runs before any answer is
 * handled. Only code 1 reaches the view; every other outcome becomes a toast.
 */
package com.sydenex.qhlibrary.service.impl;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.service.UpdataPwdService;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.UpdataPwdView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

public class UpdataPwdServiceImpl implements UpdataPwdService {

    private UpdataPwdView mvpRegisterView;
    private BaseActivity activity;

    @Override
    public void attachView(UpdataPwdView view) {
        this.mvpRegisterView = view;
    }

    @Override
    public void updataPwd(String pwd, String npwd, BaseActivity activity) {
        // Kept in a field because the asynchronous callbacks below read resources and show their
        // toasts through it.
        this.activity = activity;
        registerMethod(HttpUrlConstants.getUpdataPwdUrl(), pwd, npwd);
    }

    private void registerMethod(String url, String pwd, String npwd) {

        // Reads the JSON that the login flow stored under the key named by the qh_login_cache
        // string resource; the uid and token for the request come from it.
        String temp = SPUtils.getInstance().getString(activity.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache"), ""));
        LoginCallBean callBean = GsonUtils.fromJson(temp, LoginCallBean.class);

        Kalle.get(url)
                .param("cmd", "uppwd")
                .param("pwd", pwd)
                .param("npwd", npwd)
                .param("uid", callBean.getUid())
                .param("token", callBean.getToken())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            ServiceBaseBean bean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);
                            // Code 1 means success. The view then gets the parsed answer turned
                            // back into JSON, so any field that ServiceBaseBean does not declare
                            // is left out.
                            if (bean.getCode() == 1) {
                                // the screen may have closed before the answer came
                                if (mvpRegisterView != null) mvpRegisterView.updataPwdSuccess(GsonUtils.toJson(bean));
                            } else {
                                // Server-side refusals go to a toast showing the server's message,
                                // not to the view, so the view only ever hears of success.
                                ToastUtils.showToast(activity, bean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(activity, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        ToastUtils.showToast(activity, e.toString());
                    }
                });

    }

    @Override
    public void detachView() {
        mvpRegisterView = null;
    }
}
