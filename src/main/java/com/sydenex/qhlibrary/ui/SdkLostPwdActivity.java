/*
 * Looks up its views by resource name and sends every click through one onClick. A phone number is
 * required before either request, the SMS code or the password change; back needs nothing. Both
 * requests are answered by ServerMsgCallback, with false for the SMS request and true for the
 * change.
 */
package com.sydenex.qhlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.yanzhenjie.kalle.Kalle;

/**
 * Sets a new password for the account of a phone number, proven by the SMS code sent to it; on
 * success it closes back to the login screen.
 */
public class SdkLostPwdActivity extends BaseActivity implements View.OnClickListener {

    EditText etLostPwdTel;
    EditText etLostPwdSmsCode;
    EditText etLostPwdNewPwd;
    TextView tvLostPwdGetSmsCode;
    Button btnLostPwdChange;
    ImageView ivLostPwdBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every id are looked up by name through ResourceUtils, so these names must
        // match the layout's ids.
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_lost_pwd"));

        etLostPwdTel = findViewById(ResourceUtils.getIdByName("etLostPwdTel"));
        etLostPwdSmsCode = findViewById(ResourceUtils.getIdByName("etLostPwdSmsCode"));
        etLostPwdNewPwd = findViewById(ResourceUtils.getIdByName("etLostPwdNewPwd"));
        tvLostPwdGetSmsCode = findViewById(ResourceUtils.getIdByName("tvLostPwdGetSmsCode"));
        btnLostPwdChange = findViewById(ResourceUtils.getIdByName("btnLostPwdChange"));
        ivLostPwdBack = findViewById(ResourceUtils.getIdByName("ivLostPwdBack"));

        tvLostPwdGetSmsCode.setOnClickListener(this);
        btnLostPwdChange.setOnClickListener(this);
        ivLostPwdBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read on every click, back included, though back does not use it.
        String tel = etLostPwdTel.getText().toString().trim();
        // Back is checked first, so it works while the phone field is empty.
        if (id == ResourceUtils.getIdByName("ivLostPwdBack")) {
            finish();
        } else if (StringUtils.isEmpty(tel)) {
            ToastUtils.showToast(this, getString(ResourceUtils.getStringIdByName("qh_input_tel_number")));
        } else if (id == ResourceUtils.getIdByName("tvLostPwdGetSmsCode")) {
            Kalle.get(HttpUrlConstants.getSendSmsUrl()).param("tel", tel).perform(new ServerMsgCallback(this, false));
        } else if (id == ResourceUtils.getIdByName("btnLostPwdChange")) {
            String smscode = etLostPwdSmsCode.getText().toString().trim();
            String npwd = etLostPwdNewPwd.getText().toString().trim();
            // The SMS code and new password are checked only for the change request, not when
            // asking for a code.
            if (StringUtils.isEmpty(smscode) || StringUtils.isEmpty(npwd)) {
                ToastUtils.showToast(this, "请填写完整");
                return;
            }
            // tel, smscode and npwd go as query parameters of a GET request.
            Kalle.get(HttpUrlConstants.getFindPwdUrl())
                    .param("tel", tel)
                    .param("smscode", smscode)
                    .param("npwd", npwd)
                    .perform(new ServerMsgCallback(this, true));
        }
    }
}
