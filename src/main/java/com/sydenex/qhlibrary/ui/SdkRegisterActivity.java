/*
 * Reads gid and LOGIN_TAG from its intent, fits one layout to either mode, and sends every click
 * through onClick. In phone mode the third field holds the SMS code, so the password match is
 * skipped and that field is sent as smscode. In account mode smscode is sent empty and the SMS
 * button is hidden. Only a code 1 answer closes the screen; refusals and errors become toasts and
 * the form stays open for another try.
 */
package com.sydenex.qhlibrary.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

/**
 * Registers an account and password typed twice (LOGIN_TAG 1), or a phone number whose third field
 * takes the SMS code (LOGIN_TAG 2). The new login is cached and handed back to the login screen as
 * the result "info", which logs it in.
 */
public class SdkRegisterActivity extends BaseActivity implements View.OnClickListener {

    EditText etInputAccountNumber;
    EditText etInputPassword;
    EditText etInputCheckPassword;
    TextView tvGetSms;
    TextView tvRegister;
    TextView tvTitle;
    ImageView ivBack;

    /**
     * The game id from the starting intent, sent with the registration; getStringExtra gives null
     * if the extra is missing.
     */
    private String gid;
    /**
     * Taken from the intent, 1 by default, and also sent as the type parameter.
     */
    private int LOGIN_TAG;
    /**
     * Any LOGIN_TAG other than 2 is treated as account mode.
     */
    private final int LOGIN_TEL_TAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_register"));

        gid = getIntent().getStringExtra("gid");
        LOGIN_TAG = getIntent().getIntExtra("LOGIN_TAG", 1);

        etInputAccountNumber = findViewById(ResourceUtils.getIdByName("etInputRegisterAccountNumber"));
        etInputPassword = findViewById(ResourceUtils.getIdByName("etInputRegisterPassword"));
        etInputCheckPassword = findViewById(ResourceUtils.getIdByName("etInputCheckRegisterPassword"));
        tvGetSms = findViewById(ResourceUtils.getIdByName("tvRegisterGetSmS"));
        tvRegister = findViewById(ResourceUtils.getIdByName("tvRegister"));
        tvTitle = findViewById(ResourceUtils.getIdByName("tvRegisterTitle"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivRegisterBack"));

        // Phone mode changes the hints and keyboards of the first and third fields; the password
        // field is left as the layout defines it.
        if (LOGIN_TAG == LOGIN_TEL_TAG) {
            tvTitle.setText("手机号注册");
            etInputAccountNumber.setHint(ResourceUtils.getStringIdByName("qh_input_tel_number"));
            etInputAccountNumber.setInputType(InputType.TYPE_CLASS_PHONE);
            etInputCheckPassword.setHint("请输入验证码");
            etInputCheckPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
        } else {
            // A view set to GONE cannot be clicked, so SMS requests can only come in phone mode.
            tvGetSms.setVisibility(View.GONE);
        }

        tvGetSms.setOnClickListener(this);
        tvRegister.setOnClickListener(this);
        ivBack.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Read before branching: the SMS request uses it as the phone number, and registration
        // uses it as the account.
        String account = etInputAccountNumber.getText().toString().trim();
        if (id == ResourceUtils.getIdByName("ivRegisterBack")) {
            finish();
        } else if (id == ResourceUtils.getIdByName("tvRegisterGetSmS")) {
            if (StringUtils.isEmpty(account)) {
                ToastUtils.showToast(this, getString(ResourceUtils.getStringIdByName("qh_input_tel_number")));
                return;
            }
            Kalle.get(HttpUrlConstants.getSendSmsUrl()).param("tel", account).perform(new ServerMsgCallback(this, false));
        } else if (id == ResourceUtils.getIdByName("tvRegister")) {
            String pwd = etInputPassword.getText().toString().trim();
            String check = etInputCheckPassword.getText().toString().trim();
            // All three fields must be filled in either mode.
            if (StringUtils.isEmpty(account) || StringUtils.isEmpty(pwd) || StringUtils.isEmpty(check)) {
                ToastUtils.showToast(this, "请填写完整");
            } else if (LOGIN_TAG != LOGIN_TEL_TAG && !pwd.equals(check)) {
                ToastUtils.showToast(this, getString(ResourceUtils.getStringIdByName("qh_password_inconsistency")));
            } else {
                register(account, pwd, LOGIN_TAG == LOGIN_TEL_TAG ? check : "");
            }
        }
    }

    private void register(String account, String pwd, String smscode) {
        // cmd=reg is sent as a parameter because getRegisterUrl returns the bare api address.
        Kalle.get(HttpUrlConstants.getRegisterUrl())
                .param("cmd", "reg")
                .param("uname", account)
                .param("pwd", pwd)
                .param("smscode", smscode)
                .param("gid", gid)
                .param("type", String.valueOf(LOGIN_TAG))
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            LoginCallBean bean = GsonUtils.fromJson(response.succeed(), LoginCallBean.class);
                            if (Integer.parseInt(bean.getCode()) == 1) {
                                // Cached under the same key LoginServiceImpl writes, so it
                                // replaces any earlier cached login.
                                SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), response.succeed());
                                // The answer goes back as the info extra with RESULT_OK. Leaving
                                // by back sets no result, so the caller gets no info.
                                setResult(RESULT_OK, new Intent().putExtra("info", response.succeed()));
                                finish();
                            } else {
                                ToastUtils.showToast(SdkRegisterActivity.this, bean.getMsg());
                            }
                        } else {
                            ToastUtils.showToast(SdkRegisterActivity.this, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Exceptions become a toast and the screen stays open.
                        ToastUtils.showToast(SdkRegisterActivity.this, e.toString());
                    }
                });
    }
}
