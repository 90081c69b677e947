/*
 * Login screen of the SDK, offering password login by account or phone number, one-tap carrier
 * login through SecVerify, registration and password recovery. A password login is handed to
 * LoginServiceImpl, which answers through the LoginView methods. A one-tap login first looks up
 * the device's public IP, then calls the phone-login endpoint itself, caches the answer and feeds
 * it into the same loginSuccess path. loginSuccess either moves on to SdkQuickLoginActivity or
 * reports success to Delegate.listener; cancellation and errors reach Delegate.listener as
 * failures. LOGIN_TAG records which password mode is shown and travels with each login and
 * registration.
 */
package com.sydenex.qhlibrary.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputType;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.leon.channel.helper.ChannelReaderUtil;
import com.mob.secverify.SecVerify;
import com.mob.secverify.VerifyCallback;
import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;
import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.service.impl.LoginServiceImpl;
import com.sydenex.qhlibrary.service.impl.QuickLoginServiceImpl;
import com.sydenex.qhlibrary.utils.AppUtils;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ScreenUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.LoginView;
import com.sydenex.qhlibrary.view.floating_view.EnContext;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SdkLoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    /**
     * The views are looked up in onCreate by resource name through ResourceUtils, so they stay
     * null until then.
     */
    TextView tvLoginLostPwd;
    TextView btnLoginTel;
    Button btnLoading;
    Button btnRegister;
    ImageView ivBack;
    EditText etInputAccountNumber;
    EditText etInputPassword;
    TextView tvTitle;
    Button btnQuickLoginLoading;

    /**
     * Game id from the qh_gid extra. It is passed on to every login request and to each screen
     * started from here that takes it.
     */
    private String gid;

    private LoginServiceImpl loginPresenterImp;
    private QuickLoginServiceImpl quickLoginServiceImpl;

    /**
     * Which password mode is shown: LOGIN_ACCOUNT_TAG (1) or LOGIN_TEL_TAG (2). It starts in
     * account mode and is flipped only by setAccountUI and setTelUI.
     */
    private Integer LOGIN_TAG;
    private final Integer LOGIN_ACCOUNT_TAG = 1;
    private final Integer LOGIN_TEL_TAG = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdk_login"));

        gid = getIntent().getStringExtra("qh_gid");

        tvTitle = findViewById(ResourceUtils.getIdByName("tvLoginTitle"));

        tvLoginLostPwd = findViewById(ResourceUtils.getIdByName("tvLoginLostPwd"));
        etInputAccountNumber = findViewById(ResourceUtils.getIdByName("etLoginInputAccountNumber"));
        etInputPassword = findViewById(ResourceUtils.getIdByName("etLoginInputPassword"));
        btnLoading = findViewById(ResourceUtils.getIdByName("btnLoginLoading"));
        btnRegister = findViewById(ResourceUtils.getIdByName("btnLoginRegister"));
        ivBack = findViewById(ResourceUtils.getIdByName("ivLoginBack"));
        btnLoginTel = findViewById(ResourceUtils.getIdByName("btnLoginTel"));
        btnQuickLoginLoading = findViewById(ResourceUtils.getIdByName("btnQuickLoginLoading"));

        //默认命令，账号登陆
        LOGIN_TAG = LOGIN_ACCOUNT_TAG;

        btnLoading.setOnClickListener(this);
        btnQuickLoginLoading.setOnClickListener(this);
        tvLoginLostPwd.setOnClickListener(this);
        btnRegister.setOnClickListener(this);
        btnLoginTel.setOnClickListener(this);
        ivBack.setOnClickListener(this);

        // Called after all listeners are set; the services it creates are used by onClick and
        // released in onDestroy.
        initData();
    }

    /**
     * Both services receive this activity as their view, and onDestroy detaches them again.
     */
    private void initData() {
        loginPresenterImp = new LoginServiceImpl();
        quickLoginServiceImpl = new QuickLoginServiceImpl();
        loginPresenterImp.attachView(this);
        quickLoginServiceImpl.attachView(this);
    }

    /**
     * Parses the answer as LoginCallXhBean and branches on showxh. With 1 it opens
     * SdkQuickLoginActivity with the same gid; with 2 it saves uid and token under qh_uid and
     * qh_token and hands the raw answer to Delegate.listener. The screen closes in both cases. Any
     * other showxh value leaves the screen open and reports nothing.
     */
    @Override
    public void loginSuccess(String info) {

        LoginCallXhBean bean = GsonUtils.fromJson(info, LoginCallXhBean.class);
        if (bean.getShowxh() == 1) {
            Intent intent = new Intent(this, SdkQuickLoginActivity.class);
            intent.putExtra("qh_gid", gid);
            startActivity(intent);
            finish();
        } else if (bean.getShowxh() == 2) {
            SPUtils.getInstance().put("qh_uid", bean.getUid());
            SPUtils.getInstance().put("qh_token", bean.getToken());
            Delegate.listener.onSuccess(info);
            finish();
        }
    }

    /**
     * Passes the failure straight to Delegate.listener and leaves the screen open; callers that
     * must close it call finish themselves.
     */
    @Override
    public void loginFailed(Integer code, String info) {
        Delegate.listener.onFailure(code, info);
    }

    /**
     * Shows only the title, as a toast.
     */
    @Override
    public void showAppInfo(String title, String url) {
        ToastUtils.showToast(this, title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        loginPresenterImp.detachView();
        quickLoginServiceImpl.detachView();
    }

    /**
     * Only SdkRegisterActivity is started for a result here, with request code 1, but any OK
     * result carrying data is treated as a login answer, whatever its request code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // a registered account comes back as its login answer
        if (resultCode == RESULT_OK && data != null) {
            loginSuccess(data.getStringExtra("info"));
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back counts as cancelling the login: code 60001 goes to the listener before the screen
        // closes. Returning true keeps the default back handling from running as well.
        if ((keyCode == KeyEvent.KEYCODE_BACK) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
            loginFailed(60001, "登录取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        // Ids are resolved by name at run time, so the handler is an if-chain comparing against
        // looked-up values.
        if (id == ResourceUtils.getIdByName("btnLoginLoading")) {
            // Both fields are trimmed. The current LOGIN_TAG is sent along, so the request records
            // which mode the entered text belongs to.
            String account = etInputAccountNumber.getText().toString().trim();
            String pwd = etInputPassword.getText().toString().trim();
            LoginBean loginBean = new LoginBean(account, pwd, gid, LOGIN_TAG);
            loginPresenterImp.login(loginBean, this);
        } else if (id == ResourceUtils.getIdByName("btnLoginRegister")) {
            Intent intent = new Intent(this, SdkRegisterActivity.class);
            // The register screen gets the current mode and gid, and its result returns through
            // onActivityResult.
            intent.putExtra("LOGIN_TAG", LOGIN_TAG);
            intent.putExtra("gid", gid);
            startActivityForResult(intent, 1);
        } else if (id == ResourceUtils.getIdByName("ivLoginBack")) {
            loginFailed(60001, "登录取消");
            finish();
        } else if (id == ResourceUtils.getIdByName("tvLoginLostPwd")) {
            startActivity(SdkLostPwdActivity.class);
        } else if (id == ResourceUtils.getIdByName("btnLoginTel")) {
            // Toggles between the two modes. Each UI method clears both fields and sets LOGIN_TAG
            // itself.
            if (LOGIN_TAG == LOGIN_ACCOUNT_TAG) {
                setTelUI();
            } else if (LOGIN_TAG == LOGIN_TEL_TAG) {
                setAccountUI();
            }
        } else if (id == ResourceUtils.getIdByName("btnQuickLoginLoading")) {

            // Applied through setUiSettings before verify is called, so the one-tap dialog opens
            // with this full-screen dialog style, a pre-ticked checkbox, screen-wide width and a
            // 60 X offset.
            UiSettings uiSettings = new UiSettings.Builder()
                    .setFullScreen(true) // 隐藏状态栏
                    .setDialogTheme(true) // 弹窗显示
                    .setCheckboxDefaultState(true) // 复选框选中状态
                    .setDialogWidth(ScreenUtils.getAppScreenWidth()) // 自定义弹框宽度
                    .setDialogOffsetX(60) // 自定义弹框中点相对于X轴的偏移量
                    .build();

            SecVerify.setUiSettings(uiSettings);

            SecVerify.verify(new VerifyCallback() {
                public void onOtherLogin() {
                    //用户点击“其他登录方式”，处理自己的逻辑
                    Intent mainIntent = new Intent(SdkLoginActivity.this, SdkLoginActivity.class);
                    // Opens a fresh copy of this screen with the same gid and closes this one, so
                    // the user lands back in account mode.
                    mainIntent.putExtra("qh_gid", gid);
                    startActivity(mainIntent);
                    finish();
                }

                public void onUserCanceled() {
                    //用户点击“关闭按钮”或“物理返回键”取消登录，处理自己的逻辑
                    loginFailed(5002, "登录取消");
                }

                @Override
                public void onComplete(VerifyResult data) {
                    //登录成功后的回调
                    String md5 = AppUtils.getAppSignatureMD5(SdkLoginActivity.this).replaceAll(":", "").toLowerCase();
                    // Passes the carrier tokens from the result along with the app's signing MD5.
                    // The line above strips its colons and lower-cases it, so AB:CD:EF becomes
                    // abcdef.
                    quickLoginSuccess(data.getOpToken(), data.getOperator(), data.getToken(), gid, md5, SdkLoginActivity.this);
                }

                public void onFailure(VerifyException e) {
                    //登录失败的回调
                    loginFailed(50001, "登录失败");
                }
            });

        }
    }

    /**
     * Returns to account mode. Clearing both fields keeps text typed in phone mode from being sent
     * as an account, and the toggle then offers phone login.
     */
    private void setAccountUI() {
        etInputAccountNumber.setText("");
        etInputPassword.setText("");
        etInputAccountNumber.setHint(ResourceUtils.getStringIdByName("qh_input_account_number"));
        etInputAccountNumber.setInputType(InputType.TYPE_CLASS_TEXT);

        Drawable drawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("qh_user"));
        // setCompoundDrawables needs explicit bounds, so the icon is sized to its minimum width
        // and height first.
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etInputAccountNumber.setCompoundDrawables(drawable, null, null, null);

        btnLoginTel.setText("手机号登陆");
        LOGIN_TAG = LOGIN_ACCOUNT_TAG;
        tvTitle.setText(ResourceUtils.getStringIdByName("qh_account_load"));
    }

    /**
     * Switches to phone mode with a phone keypad and phone hint, mirroring setAccountUI; the
     * toggle then offers account login.
     */
    private void setTelUI() {
        etInputAccountNumber.setText("");
        etInputPassword.setText("");
        etInputAccountNumber.setInputType(InputType.TYPE_CLASS_PHONE);

        Drawable drawable = getResources().getDrawable(ResourceUtils.getMipmapIdByName("user_name"));
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        etInputAccountNumber.setCompoundDrawables(drawable, null, null, null);

        etInputAccountNumber.setHint(ResourceUtils.getStringIdByName("qh_input_tel_number"));
        btnLoginTel.setText("账号登陆");
        tvTitle.setText(ResourceUtils.getStringIdByName("qh_tel_load"));
        LOGIN_TAG = LOGIN_TEL_TAG;
    }

    /**
     * Looks up the device's public IP, then always continues to doSyphoneLogin. It passes the cip
     * value when the lookup works, or "-1" when the request fails, throws, or its body holds no
     * parsable JSON object.
     */
    private void quickLoginSuccess(String opToken, String operator, String token, String gid, String md5, Context context) {


        Kalle.get("https://pv.sohu.com/cityjson?ie=utf-8")
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String sohuResult = response.succeed();
                            // 截取返回内容中的 JSON 部分，找不到时按无 IP 处理
                            int start = sohuResult.indexOf("{");
                            int end = sohuResult.indexOf("}");
                            String json = (start >= 0 && end > start) ? sohuResult.substring(start, end + 1) : null;
                            if (json != null) {
                                try {
                                    // optString gives an empty string rather than "-1" when the
                                    // cip key is absent, so that case still sends a request.
                                    String ip = new JSONObject(json).optString("cip");
                                    doSyphoneLogin("https://m.sdkhost.example/unionapp/syphonelogin.html", ip, opToken, operator, token, gid, md5);
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    doSyphoneLogin("https://m.sdkhost.example/unionapp/syphonelogin.html", "-1", opToken, operator, token, gid, md5);
                                }
                            } else {
                                doSyphoneLogin("https://m.sdkhost.example/unionapp/syphonelogin.html", "-1", opToken, operator, token, gid, md5);
                            }
                        } else {
                            doSyphoneLogin("https://m.sdkhost.example/unionapp/syphonelogin.html", "-1", opToken, operator, token, gid, md5);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        super.onException(e);
                        // After super runs, the login still goes ahead with ip "-1".
                        doSyphoneLogin("https://m.sdkhost.example/unionapp/syphonelogin.html", "-1", opToken, operator, token, gid, md5);
                    }
                });
    }

    /**
     * Sends the one-tap tokens, channel, signing MD5, gid and IP to the phone-login endpoint. It
     * then caches the answer under the qh_login_cache key, which the password-change service also
     * reads, and hands the answer to loginSuccess.
     */
    private void doSyphoneLogin(String url, String ip, String opToken, String operator, String token, String gid, String md5) {
        String channel;
        // The channel is read from the installed package through ChannelReaderUtil. When the
        // reader gives nothing, "-1" is sent instead, and the reader is called a second time to
        // use a non-empty value.
        if (StringUtils.isEmpty(ChannelReaderUtil.getChannel(EnContext.get()))) {
            channel = "-1";
        } else {
            channel = ChannelReaderUtil.getChannel(EnContext.get());
        }

        Kalle.get(url)
                .param("token", token)
                .param("opToken", opToken)
                .param("operator", operator)
                .param("channel", channel)
                .param("type", "my")
                .param("md5", md5)
                .param("gid", gid)
                .param("ip", ip)
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            Log.e("QHSDK", response.succeed());
                            LoginCallBean quickCallBean = GsonUtils.fromJson(response.succeed(), LoginCallBean.class);

                            // The code arrives as a string, and only 1 counts as success. Anything
                            // else shows the server's message and ends the flow without telling
                            // the listener.
                            if (Integer.parseInt(quickCallBean.getCode()) == 1) {
                                // When showxh is 1, the cache gets a LoginCallXhBean copied field
                                // by field from the answer. Its sub-account list holds a single
                                // entry with id "1", the answer's own uid and the default-account
                                // tag.
                                if (quickCallBean.getShowxh() == 1) {

                                    LoginCallXhBean.XhdataBean xhdataBean = new LoginCallXhBean.XhdataBean();
                                    xhdataBean.setUid(quickCallBean.getUid());
                                    xhdataBean.setId("1");
                                    xhdataBean.setTag("默认账号");
                                    List<LoginCallXhBean.XhdataBean> xhdataBeans = new ArrayList<>();
                                    xhdataBeans.add(xhdataBean);

                                    LoginCallXhBean loginCallXhBean = new LoginCallXhBean();
                                    loginCallXhBean.setCode(quickCallBean.getCode());
                                    loginCallXhBean.setMsg(quickCallBean.getMsg());
                                    loginCallXhBean.setQhage(quickCallBean.getQhage());
                                    loginCallXhBean.setShowxh(quickCallBean.getShowxh());
                                    loginCallXhBean.setToken(quickCallBean.getToken());
                                    loginCallXhBean.setUname(quickCallBean.getUname());
                                    loginCallXhBean.setUid(quickCallBean.getUid());
                                    loginCallXhBean.setXhdata(xhdataBeans);
                                    SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(loginCallXhBean));

                                } else {
                                    // Otherwise the answer is cached exactly as parsed.
                                    SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(quickCallBean));
                                }
                                // loginSuccess reparses this JSON as LoginCallXhBean and picks the
                                // next step from its showxh, just as for a password login.
                                loginSuccess(GsonUtils.toJson(quickCallBean));
                            } else {
                                ToastUtils.showToast(SdkLoginActivity.this, quickCallBean.getMsg());
                            }
                        } else {
                            // An HTTP failure only shows a toast. Delegate.listener hears nothing,
                            // and the screen stays open for another try.
                            ToastUtils.showToast(SdkLoginActivity.this, response.failed());
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        // Exceptions are handled the same way: a toast with the exception's text,
                        // and no report to the listener.
                        ToastUtils.showToast(SdkLoginActivity.this, e.toString());
                    }
                });
    }

}
