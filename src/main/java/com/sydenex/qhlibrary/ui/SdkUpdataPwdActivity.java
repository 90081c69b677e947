/*
 * Sets up the account screen: onCreate inflates the layout and finds every view by resource name,
 * prefills the account field from the cached login JSON, and attaches itself to an
 * UpdataPwdServiceImpl. A click on the submit view sends the two trimmed password fields to that
 * service. The service answers through updataPwdSuccess, which toasts the server message and
 * closes the screen. attachView in onCreate and detachView in onDestroy bracket the activity's
 * life.
 */
package com.sydenex.qhlibrary.ui;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.service.impl.UpdataPwdServiceImpl;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.UpdataPwdView;

/**
 * Changes the password of the cached account: the old password, then the new one.
 */
public class SdkUpdataPwdActivity extends BaseActivity implements UpdataPwdView, View.OnClickListener {

    /**
     * Display only: its text is never read here, so the request carries just the two password
     * fields.
     */
    EditText etInputAccountNumber;
    EditText etInputPassword;
    EditText etInputNewPassword;
    TextView tvUpdata;
    ImageView ivBack;

    private UpdataPwdServiceImpl updataPwdService;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_updata_pwd"));

        etInputAccountNumber = findViewById(ResourceUtils.getIdByName("etInputUpdataAccountNumber"));
        etInputPassword = findViewById(ResourceUtils.getIdByName("etInputUpdataPassword"));
        etInputNewPassword = findViewById(ResourceUtils.getIdByName("etInputCheckUpdataPassword"));
        tvUpdata = findViewById(ResourceUtils.getIdByName("tvUpdataRegister"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivUpdataBack"));

        // The preference key is itself a string resource, qh_login_cache, looked up by name. A
        // missing entry yields "", which leaves the account field blank.
        String loginCache = SPUtils.getInstance().getString(getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        if (!StringUtils.isEmpty(loginCache)) {
            // The cached value is parsed as LoginCallBean JSON, and only its uname is shown.
            etInputAccountNumber.setText(GsonUtils.fromJson(loginCache, LoginCallBean.class).getUname());
        }

        tvUpdata.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        updataPwdService = new UpdataPwdServiceImpl();
        // Registers this activity as the UpdataPwdView that later receives updataPwdSuccess.
        updataPwdService.attachView(this);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are looked up by name on every click and compared with the clicked view's id.
        if (id == ResourceUtils.getIdByName("ivUpdataBack")) {
            finish();
        } else if (id == ResourceUtils.getIdByName("tvUpdataRegister")) {
            // Both fields are trimmed, so input of only spaces counts as empty and gets the toast
            // instead of a request.
            String pwd = etInputPassword.getText().toString().trim();
            String npwd = etInputNewPassword.getText().toString().trim();
            if (StringUtils.isEmpty(pwd) || StringUtils.isEmpty(npwd)) {
                ToastUtils.showToast(this, "请填写完整");
            } else {
                updataPwdService.updataPwd(pwd, npwd, this);
            }
        }
    }

    @Override
    public void updataPwdSuccess(String info) {
        // info is the server's raw JSON reply, and only its msg field reaches the user before the
        // screen closes.
        ToastUtils.showToast(this, GsonUtils.fromJson(info, ServiceBaseBean.class).getMsg());
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with attachView in onCreate.
        updataPwdService.detachView();
    }
}
