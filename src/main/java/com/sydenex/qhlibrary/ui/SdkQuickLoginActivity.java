/*
 * Shows a quick-login screen built from a login record cached in shared preferences. With no cache
 * it reports failure and closes. The record's showxh flag picks the mode. In mode 1 there is a row
 * of sub-account tiles, each reporting success for its sub-account directly, plus an add tile that
 * creates a sub-account over HTTP. In mode 2 a single login button hands the raw cache to
 * QuickLoginServiceImpl, which answers through loginSuccess or loginFailed. Success paths store
 * qh_uid and qh_token, report JSON to Delegate.listener, then finish. The service is attached in
 * initData and detached in onDestroy.
 */
package com.sydenex.qhlibrary.ui;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.qhlibrary.R;
import com.sydenex.qhlibrary.base.BaseActivity;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.bean.LoginCallXhBean;
import com.sydenex.qhlibrary.bean.XhRegisterBean;
import com.sydenex.qhlibrary.call.Delegate;
import com.sydenex.qhlibrary.config.HttpUrlConstants;
import com.sydenex.qhlibrary.service.impl.QuickLoginServiceImpl;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.utils.ToastUtils;
import com.sydenex.qhlibrary.view.LoginView;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

/**
 * Acts both as the LoginView the quick-login service calls back and as the click listener for the
 * three fixed text buttons.
 */
public class SdkQuickLoginActivity extends BaseActivity implements LoginView, View.OnClickListener {

    private QuickLoginServiceImpl quickLoginServiceImpl;
    private TextView tvUserName;
    private TextView tvLogin;
    private TextView tvOtherLogin;
    private LinearLayout llXhLayout;
    private TextView tvChangePassword;
    /**
     * Raw JSON from preferences, kept as a string because it is parsed twice with different bean
     * types and also passed unparsed to quickLogin.
     */
    private String loginCache;
    /**
     * Taken from the launching intent's qh_gid extra, and null when the extra is absent; forwarded
     * to the add-sub-account request and the full login screen.
     */
    private String gid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout and every view id are looked up by name through ResourceUtils; initView must
        // follow setContentView, and initData must follow initView because it fills those views.
        setContentView(ResourceUtils.getLayoutIdByName("activity_sdkquick_login"));
        initView();
        initData();
    }

    private void initView() {
        gid = getIntent().getStringExtra("qh_gid");
        tvUserName = findViewById(ResourceUtils.getIdByName("tvQuickUserName"));
        tvLogin = findViewById(ResourceUtils.getIdByName("tvQuickLogin"));
        tvOtherLogin = findViewById(ResourceUtils.getIdByName("tvQuickOtherLogin"));
        tvChangePassword = findViewById(ResourceUtils.getIdByName("tvQuickChangePassword"));
        llXhLayout = findViewById(ResourceUtils.getIdByName("llXhLayout"));
        tvLogin.setOnClickListener(this);
        tvOtherLogin.setOnClickListener(this);
        tvChangePassword.setOnClickListener(this);
    }

    private void initData() {
        quickLoginServiceImpl = new QuickLoginServiceImpl();
        quickLoginServiceImpl.attachView(this);
        // The preference key is itself read from a string resource, the same key addXhToCache
        // writes back to, so both always touch one entry.
        loginCache = SPUtils.getInstance().getString(getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), "");
        if (StringUtils.isEmpty(loginCache)) {
            // An empty cache reports code 600 and closes this screen.
            Delegate.listener.onFailure(600, "缓存为空");
            finish();
        } else {
            final LoginCallXhBean callBean = GsonUtils.fromJson(loginCache, LoginCallXhBean.class);
            // Value 1 builds the sub-account row, 2 shows the plain login button, and any other
            // value leaves the layout as inflated.
            if (callBean.getShowxh() == 1) {
                tvLogin.setVisibility(View.GONE);
                tvUserName.setText(callBean.getUname());
                // Every tile has weight 1, so the sum counts tiles: two sub-accounts plus the add
                // tile give 3; with four sub-accounts no add tile is made and the sum is 4.
                llXhLayout.setWeightSum(callBean.getXhdata().size() <= 3 ? callBean.getXhdata().size() + 1 : 4);
                for (int i = 0; i < callBean.getXhdata().size(); i++) {
                    // Declared final so each anonymous listener captures the sub-account of its
                    // own iteration.
                    final LoginCallXhBean.XhdataBean xhdataBean = callBean.getXhdata().get(i);
                    // Inflating with a null parent drops the item's root layout params, which is
                    // why they are set by hand below.
                    View inflate = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutIdByName("sdk_xhlist_horizontal_item"), null);
                    TextView tvXhName = inflate.findViewById(R.id.tvXhListName);
                    LinearLayout llXhItemRoot = inflate.findViewById(R.id.llXhItemRoot);
                    llXhItemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The result copies the main account's token, message, code, age and
                            // name, but its uid is the chosen sub-account's, while xid carries the
                            // main account uid.
                            LoginCallBean bean = new LoginCallBean();
                            bean.setToken(callBean.getToken());
                            bean.setMsg(callBean.getMsg());
                            bean.setCode(callBean.getCode());
                            bean.setQhage(callBean.getQhage());
                            bean.setUname(callBean.getUname());
                            bean.setUid(xhdataBean.getUid());
                            // A sub-account with a null or empty id is reported with gameuid "-1".
                            if (xhdataBean.getId() == null || xhdataBean.getId().length() == 0) {
                                bean.setGameuid("-1");
                            } else {
                                bean.setGameuid(xhdataBean.getId());
                            }
                            bean.setXid(callBean.getUid());
                            // qh_uid stores the main account uid, not the sub-account's uid placed
                            // in the result.
                            SPUtils.getInstance().put("qh_uid", callBean.getUid());
                            SPUtils.getInstance().put("qh_token", bean.getToken());
                            Delegate.listener.onSuccess(GsonUtils.toJson(bean));
                            finish();
                        }
                    });
                    // Zero width with weight 1 splits the row equally among tiles.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    inflate.setLayoutParams(layoutParams);
                    tvXhName.setText(xhdataBean.getTag());
                    llXhLayout.addView(inflate);
                }
                // The add tile appears only while there are at most three sub-accounts, matching
                // the limit in the dialog hint.
                if (callBean.getXhdata().size() <= 3) {
                    View inflate = LayoutInflater.from(this).inflate(ResourceUtils.getLayoutIdByName("sdk_xhlist_horizontal_item"), null);
                    TextView tvXhName = inflate.findViewById(R.id.tvXhListName);
                    ImageView ivXhLogo = inflate.findViewById(R.id.ivXhListLogo);
                    ivXhLogo.setImageResource(ResourceUtils.getMipmapIdByName("qh_xh_add"));
                    LinearLayout llXhItemRoot = inflate.findViewById(R.id.llXhItemRoot);
                    llXhItemRoot.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            final EditText editText = new EditText(SdkQuickLoginActivity.this);
                            editText.setHint("最多3个小号且不支持修改");
                            AlertDialog.Builder inputDialog = new AlertDialog.Builder(SdkQuickLoginActivity.this);
                            inputDialog.setTitle("请输入小号名称");
                            inputDialog.setView(editText);
                            // Create is wired to the negative button and cancel to the positive
                            // one, so each appears in that button's slot.
                            inputDialog.setNegativeButton("创建",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int i) {
                                            String xhtag = editText.getText().toString().trim();
                                            // A name that is empty after trimming shows a toast
                                            // and sends no request; the dialog is dismissed either
                                            // way.
                                            if (xhtag.length() == 0) {
                                                ToastUtils.showToast(SdkQuickLoginActivity.this, "小号名称不能为空");
                                            } else {
                                                addXhToCache(xhtag, callBean);
                                            }
                                            dialog.dismiss();
                                        }
                                    }
                            );
                            inputDialog.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int i) {
                                    dialog.dismiss();
                                }
                            });
                            inputDialog.show();
                        }
                    });
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
                    layoutParams.weight = 1;
                    inflate.setLayoutParams(layoutParams);
                    tvXhName.setText("新增小号");
                    llXhLayout.addView(inflate);
                }
            } else if (callBean.getShowxh() == 2) {
                tvLogin.setVisibility(View.VISIBLE);
                tvUserName.setVisibility(View.VISIBLE);
                tvUserName.setText(callBean.getUname());
            }
        }
    }

    private void addXhToCache(String xhtag, final LoginCallXhBean callBean) {
        // A GET request authenticated with the main account's uid and token, plus the game id and
        // the new name.
        SimpleUrlRequest.Api api = Kalle.get(HttpUrlConstants.getAddXhUrl())
                .param("uid", callBean.getUid())
                .param("token", callBean.getToken())
                .param("gid", gid)
                .param("xhtag", xhtag);
        api.perform(new SimpleCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    XhRegisterBean xhRegisterBean = GsonUtils.fromJson(response.succeed(), XhRegisterBean.class);
                    if (Integer.parseInt(xhRegisterBean.getCode()) == 1) {
                        // The last entry of the returned list is treated as the sub-account just
                        // created; three entries give index 2.
                        int newest = xhRegisterBean.getXhdata().size() - 1;
                        LoginCallBean bean = new LoginCallBean();
                        // The server's full list replaces the cached one and is written back, so
                        // the next visit shows the new tile.
                        callBean.setXhdata(xhRegisterBean.getXhdata());
                        SPUtils.getInstance().put(getString(ResourceUtils.getStringIdByName("qh_login_cache")), GsonUtils.toJson(callBean));
                        bean.setToken(callBean.getToken());
                        bean.setMsg(callBean.getMsg());
                        bean.setCode(callBean.getCode());
                        bean.setQhage(callBean.getQhage());
                        bean.setUname(callBean.getUname());
                        // Built like a tile click: main account fields, the new sub-account's uid,
                        // and xid holding the main uid.
                        bean.setUid(callBean.getXhdata().get(newest).getUid());
                        if (callBean.getXhdata().get(newest).getId() == null || callBean.getXhdata().get(newest).getId().length() == 0) {
                            bean.setGameuid("-1");
                        } else {
                            bean.setGameuid(callBean.getXhdata().get(newest).getId());
                        }
                        bean.setXid(callBean.getUid());
                        SPUtils.getInstance().put("qh_uid", callBean.getUid());
                        SPUtils.getInstance().put("qh_token", bean.getToken());
                        Delegate.listener.onSuccess(GsonUtils.toJson(bean));
                        finish();
                    } else {
                        // Any server code other than 1 shows the server message and keeps the
                        // screen open.
                        ToastUtils.showToast(SdkQuickLoginActivity.this, xhRegisterBean.getMsg());
                    }
                } else {
                    // A failed response shows its failure text; nothing is reported to the
                    // listener.
                    ToastUtils.showToast(SdkQuickLoginActivity.this, "请求失败 : " + response.failed());
                }
            }

            @Override
            public void onException(Exception e) {
                // Network exceptions are only shown as a toast.
                ToastUtils.showToast(SdkQuickLoginActivity.this, e.toString());
            }
        });
    }

    @Override
    public void loginSuccess(String result) {
        // The result string is passed through unchanged; uid and token are stored from the cache
        // reparsed as LoginCallBean.
        LoginCallBean loginCallBean = GsonUtils.fromJson(loginCache, LoginCallBean.class);
        SPUtils.getInstance().put("qh_uid", loginCallBean.getUid());
        SPUtils.getInstance().put("qh_token", loginCallBean.getToken());
        Delegate.listener.onSuccess(result);
        finish();
    }

    @Override
    public void loginFailed(Integer code, String errorMsg) {
        // 60001 is the cancel code sent by the back key and is reported as a failure; any other
        // code opens the full login screen instead, without reporting.
        if (code == 60001) {
            Delegate.listener.onFailure(code, errorMsg);
            finish();
        } else {
            startActivity(SdkLoginActivity.class);
            finish();
        }
    }

    @Override
    public void showAppInfo(String title, String content) {
        // Only the title is shown, as a toast.
        ToastUtils.showToast(this, title);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaching drops the service's hold on this view once the activity is gone.
        quickLoginServiceImpl.detachView();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // 返回键视为取消登录
        if ((keyCode == KeyEvent.KEYCODE_BACK) && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Back is routed through loginFailed so the listener hears a cancel; returning true
            // consumes the key so default back handling does not run.
            loginFailed(60001, "登录取消");
            finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onClick(View v) {
        int resourceId = v.getId();
        // Ids are resolved by name again here, matching how the views were found in initView.
        if (resourceId == ResourceUtils.getIdByName("tvQuickLogin")) {
            // The raw cached JSON is passed to the service, whose answer arrives through
            // loginSuccess or loginFailed.
            quickLoginServiceImpl.quickLogin(loginCache, this);
        } else if (resourceId == ResourceUtils.getIdByName("tvQuickOtherLogin")) {
            Intent intent = new Intent(this, SdkLoginActivity.class);
            // The game id is forwarded so the full login screen gets the same qh_gid extra.
            intent.putExtra("qh_gid", gid);
            startActivity(intent);
            finish();
        } else if (resourceId == ResourceUtils.getIdByName("tvQuickChangePassword")) {
            // The password screen opens on top; this screen is not finished and stays beneath it.
            startActivity(SdkUpdataPwdActivity.class);
        }
    }
}
