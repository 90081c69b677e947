/*
 * Contract for a presenter bound to a VerifyView between attachView and detachView; verify sends a
 * VerifyBean for the calling activity.
 */
package com.sydenex.qhlibrary.service;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.VerifyBean;
import com.sydenex.qhlibrary.view.VerifyView;

public interface VerifyService {
    void attachView(VerifyView view);

    void verify(VerifyBean verifyBean, BaseActivity activity);

    void detachView();
}
