/*
 * Submits a user's real-name verification: the uid, action, card name and card number from a
 * VerifyBean are sent as a GET request with cmd userverify, and the answer is routed to the
 * attached VerifyView. Success and every kind of failure reach the view, each failure with a
 * numeric code. The activity stored by verify is used only for the toast on an HTTP failure. After
 * detachView clears the view, later answers are dropped at the top of each callback.
 */
package com.sydenex.qhlibrary.service.impl;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.VerifyBean;
import com.sydenex.qhlibrary.bean.VerifyCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.config.ServerApi;
import com.sydenex.qhlibrary.service.VerifyService;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.VerifyView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.Map;

public class VerifyServiceImpl implements VerifyService {

    private VerifyView mvpVerifyView;
    private BaseActivity activity;

    @Override
    public void attachView(VerifyView view) {
        this.mvpVerifyView = view;
    }

    @Override
    public void verify(VerifyBean verifyBean, BaseActivity activity) {
        this.activity = activity;
        // The request goes to the register URL and is marked by its cmd value userverify.
        verifyMethod(HttpUrlConstants.getRegisterUrl(),
                verifyBean.getUid(),
                verifyBean.getAct(),
                verifyBean.getCardname(),
                verifyBean.getCardnum());
    }

    private void verifyMethod(String url, String uid, String act, String cardname, String cardnum) {

        Map<String, String> params = ServerApi.getParamsMap();

        params.put("cmd", "userverify");
        params.put("uid", uid);
        params.put("act", act);
        params.put("cardname", cardname);
        params.put("cardnum", cardnum);

        Kalle.get(url)
                .param("cmd", "userverify")
                .param("uid", uid)
                .param("act", act)
                .param("cardname", cardname)
                .param("cardnum", cardnum)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        // the screen may have closed before the answer came
                        if (mvpVerifyView == null) return;
                        // Checked after the null guard, so a detached view also suppresses the
                        // toast below.
                        if (response.isSucceed()) {
                            VerifyCallBean callBean = GsonUtils.fromJson(response.succeed(), VerifyCallBean.class);
                            // The code field arrives as a string and is read as a decimal integer.
                            // For example, "1" leads to success, while "0" passes 0 and the
                            // server's message to verifyViewFailed.
                            if (Integer.parseInt(callBean.getCode()) == 1) {
                                mvpVerifyView.verifyViewSuccess(GsonUtils.toJson(callBean));
                            } else {
                                mvpVerifyView.verifyViewFailed(Integer.valueOf(callBean.getCode()), callBean.getMsg());
                            }
                        } else {
                            // A non-successful HTTP answer is both shown as a toast and reported
                            // to the view, with the fixed code 500 and the failure text.
                            ToastUtils.showToast(activity, response.failed());
                            mvpVerifyView.verifyViewFailed(500, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (mvpVerifyView == null) return;
                        // Exceptions reach the view with the fixed code 550 and the exception's
                        // text, and no toast is shown.
                        mvpVerifyView.verifyViewFailed(550, e.toString());
                    }
                });

    }

    @Override
    public void detachView() {
        mvpVerifyView = null;
    }
}
