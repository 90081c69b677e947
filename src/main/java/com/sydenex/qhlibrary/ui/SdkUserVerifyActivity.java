/*
 * Collects a name and a card number for the uid in the launching intent and sends them through
 * VerifyServiceImpl, relaying every outcome to Delegate.listener. A submit with either field blank
 * stays local and only toasts. Otherwise a VerifyBean with act "verify" goes to the service. On
 * success the server info is forwarded and the screen closes. On failure its code and message are
 * forwarded and the screen stays open. Leaving by the back image or the back key reports failure
 * 60001 and closes.
 */
package com.sydenex.qhlibrary.ui;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.VerifyBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.service.impl.VerifyServiceImpl;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.VerifyView;

/**
 * Real-name verification of the account uid, opened by the game through sdkVerify.
 */
public class SdkUserVerifyActivity extends BaseActivity implements VerifyView, View.OnClickListener {

    EditText etInputVerifyName;
    EditText etInputVerifyCode;
    TextView tvVerify;
    ImageView ivVerifyBack;

    /**
     * Read from the "uid" extra. It is null if the caller set none, and it is sent as it is.
     */
    private String uid;
    private VerifyServiceImpl verifyService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_user_verify"));

        uid = getIntent().getStringExtra("uid");

        etInputVerifyName = findViewById(ResourceUtils.getIdByName("etInputVerifyName"));
        etInputVerifyCode = findViewById(ResourceUtils.getIdByName("etInputVerifyCode"));
        tvVerify = findViewById(ResourceUtils.getIdByName("tvVerify"));
        ivVerifyBack = findViewById(ResourceUtils.getIdByName("ivVerifyBack"));

        tvVerify.setOnClickListener(this);
        ivVerifyBack.setOnClickListener(this);

        verifyService = new VerifyServiceImpl();
        verifyService.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResourceUtils.getIdByName("ivVerifyBack")) {
            cancel();
        } else if (id == ResourceUtils.getIdByName("tvVerify")) {
            String cardname = etInputVerifyName.getText().toString().trim();
            String cardnum = etInputVerifyCode.getText().toString().trim();
            if (StringUtils.isEmpty(cardname) || StringUtils.isEmpty(cardnum)) {
                ToastUtils.showToast(this, "请填写完整");
                // Returning here means no VerifyBean is built and the listener hears nothing about
                // a blank form.
                return;
            }
            VerifyBean verifyBean = new VerifyBean();
            verifyBean.setUid(uid);
            verifyBean.setAct("verify");
            verifyBean.setCardname(cardname);
            verifyBean.setCardnum(cardnum);
            // The service answers through verifyViewSuccess or verifyViewFailed on this attached
            // view.
            verifyService.verify(verifyBean, this);
        }
    }

    @Override
    public void verifyViewSuccess(String info) {
        Delegate.listener.onSuccess(info);
        finish();
    }

    @Override
    public void verifyViewFailed(Integer code, String msg) {
        // There is no finish here, so the user can correct the fields and submit again. The
        // listener may therefore get several failures before one success.
        Delegate.listener.onFailure(code, msg);
    }

    private void cancel() {
        // Cancelling reaches the game as a failure, not as a separate callback, and always with
        // code 60001.
        Delegate.listener.onFailure(60001, "认证取消");
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back is consumed by returning true, so the default finish does not also run. Every other
        // key falls through to the superclass.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            cancel();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        verifyService.detachView();
    }
}
