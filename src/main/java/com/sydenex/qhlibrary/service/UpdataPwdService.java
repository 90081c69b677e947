/*
 * Contract for a presenter bound to an UpdataPwdView between attachView and detachView; updataPwd
 * takes pwd, npwd and the calling activity.
 */
package com.sydenex.qhlibrary.service;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.view.UpdataPwdView;

public interface UpdataPwdService {
    void attachView(UpdataPwdView view);

    void updataPwd(String pwd, String npwd, BaseActivity activity);

    void detachView();
}
