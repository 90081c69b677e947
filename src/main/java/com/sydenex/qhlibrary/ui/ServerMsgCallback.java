/*
 * A Kalle callback that toasts whatever the server or the transport says, on the activity it was
 * built for. A reply Kalle marks as succeeded is parsed as ServiceBaseBean, and its msg is always
 * shown. The activity finishes only when finishOnSuccess is set and the code equals 1. A failed
 * reply toasts its failure text, and an exception toasts its toString.
 */
package com.sydenex.qhlibrary.ui;

import android.app.Activity;

import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * Shows the server's message; a granted request closes the screen when finishOnSuccess is set.
 */
class ServerMsgCallback extends SimpleCallback<String> {
    private final Activity activity;
    private final boolean finishOnSuccess;

    ServerMsgCallback(Activity activity, boolean finishOnSuccess) {
        this.activity = activity;
        this.finishOnSuccess = finishOnSuccess;
    }

    @Override
    public void onResponse(SimpleResponse<String, String> response) {
        if (response.isSucceed()) {
            ServiceBaseBean bean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);
            ToastUtils.showToast(activity, bean.getMsg());
            if (finishOnSuccess && bean.getCode() == 1) {
                activity.finish();
            }
        } else {
            ToastUtils.showToast(activity, response.failed());
        }
    }

    @Override
    public void onException(Exception e) {
        ToastUtils.showToast(activity, e.toString());
    }
}
