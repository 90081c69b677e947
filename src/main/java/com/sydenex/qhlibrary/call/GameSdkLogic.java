/*
 * Singleton entry point of the game SDK. sdkInit sends an init request to the game server and, on
 * code 1, sets the shared checkInit flag that login, pay, verify and role reporting all test
 * first, while code 6 instead downloads and installs an update APK. Login, pay and verify start
 * their own activities and store the caller's listener in Delegate.listener so those activities
 * can report back. Login also attaches a floating button whose click covers the activity with a
 * WebView; its JavaScript bridge can close it, log out through the registered LogoutNotifier, or
 * open a link in a browser.
 */
package com.sydenex.qhlibrary.call;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.support.v4.content.FileProvider;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

import com.leon.channel.helper.ChannelReaderUtil;
import com.sydenex.qhlibrary.bean.ClientCallBackBean;
import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.bean.ServiceBaseBean;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.config.ConfigInfo;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;
import com.sydenex.qhlibrary.ui.SdkUserVerifyActivity;
import com.sydenex.qhlibrary.utils.AppUtils;
import com.sydenex.qhlibrary.utils.GsonUtils;
import com.sydenex.qhlibrary.utils.ResourceUtils;
import com.sydenex.qhlibrary.utils.SPUtils;
import com.sydenex.qhlibrary.utils.ScreenUtils;
import com.sydenex.qhlibrary.utils.StringUtils;
import com.sydenex.qhlibrary.view.floating_view.EnContext;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;
import com.sydenex.qhlibrary.view.floating_view.FloatingView;
import com.sydenex.qhlibrary.view.floating_view.FloatingWebView;
import com.sydenex.qhlibrary.view.floating_view.MagnetViewListener;
import com.yanzhenjie.kalle.Kalle;
import com.yanzhenjie.kalle.KalleConfig;
import com.yanzhenjie.kalle.connect.http.LoggerInterceptor;
import com.yanzhenjie.kalle.download.Callback;
import com.yanzhenjie.kalle.download.Download;
import com.yanzhenjie.kalle.simple.SimpleCallback;
import com.yanzhenjie.kalle.simple.SimpleResponse;
import com.yanzhenjie.kalle.simple.SimpleUrlRequest;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装Activity和fragmetn 跳转  Context  or   activity
 */
public class GameSdkLogic {
    /**
     * Volatile so that the double-checked locking in getInstance never hands another thread a
     * partly constructed instance.
     */
    private volatile static GameSdkLogic sdkLogic = null;
    /**
     * Set true only when the init request returns code 1; reset to false on every init failure and
     * on a failed update download. Login, pay, verify and role reporting do nothing else while it
     * is false.
     */
    private boolean checkInit;
    /**
     * Controls both the Kalle logger interceptor and the debug logging in gameLog.
     */
    private boolean isDebug;
    String TAG = "QHSDK";
    /**
     * Created in the download's onStart and then reused by onProgress, onFinish and onException of
     * the same download.
     */
    private ProgressDialog progressDialog;
    /**
     * Stays null until setLogOutNotifier is called; gameLogOut checks for null before notifying.
     */
    private LogoutNotifier logoutNotifier = null;

    private GameSdkLogic() {

    }

    public static GameSdkLogic getInstance() {

        // The outer check avoids locking once the instance exists; the inner check stops two
        // threads that both passed the outer check from each creating an instance.
        if (sdkLogic == null) {
            synchronized (GameSdkLogic.class) {
                if (sdkLogic == null)
                    sdkLogic = new GameSdkLogic();
                return sdkLogic;
            }
        }
        return sdkLogic;
    }

    /**
     * sdk初始化
     *
     * @param application application
     * @param isDebug     是否输出调试日志
     * @param gid         游戏gid
     * @param callback    回调
     */
    public void sdkInit(final Activity application, boolean isDebug, String gid, final SdkCallbackListener<String> callback) {
        // Stored before the gid check, so later debug logging follows this flag even when init
        // fails.
        this.isDebug = isDebug;
        // An empty gid fails at once with code 600, and no request is sent.
        if (StringUtils.isEmpty(gid)) {
            checkInit = false;
            callback.onFailure(600, "gid为空");
            return;
        }
        //kalle
        Kalle.setConfig(KalleConfig.newBuilder().addInterceptor(new LoggerInterceptor(TAG, isDebug)).build());
        // The channel is read from the installed APK, and "-1" is sent when none is found.
        String channel = StringUtils.isEmpty(ChannelReaderUtil.getChannel(application.getApplicationContext())) ? "-1" : ChannelReaderUtil.getChannel(application.getApplicationContext());
        // Sends "1" until an init succeeds, because a code-1 response stores false under "isnew".
        String isnew = SPUtils.getInstance().getBoolean("isnew", true) ? "1" : "-1";
        // The query carries the package name, SDK version, app version code, channel, first-run
        // flag and signing certificate digest.
        String params = "?cmd=gameinit" + "&gid=" + gid + "&pn=" + AppUtils.getPackageName(application) + "&sdkver=" + qhSdkVersionName()
                + "&gamever=" + AppUtils.getVersionCode(application) + "&unid=" + channel + "&isnew=" + isnew + "&sign=" + AppUtils.getAppSignatureSHA256(application);
        Kalle.get("https://m.gamesdk.example/unionapp/api.html" + params).perform(new SimpleCallback<String>() {
            @Override
            public void onResponse(SimpleResponse<String, String> response) {
                if (response.isSucceed()) {
                    // The server code picks the branch: 1 completes init, 6 requires an update,
                    // and any other code is a failure.
                    ServiceBaseBean bean = GsonUtils.fromJson(response.succeed(), ServiceBaseBean.class);
                    // Only the server msg is copied in; it is serialized to JSON as the failure
                    // message for unrecognized codes.
                    ClientCallBackBean<String> callBackBean = new ClientCallBackBean<>();
                    callBackBean.setMsg(bean.getMsg());
                    if (bean.getCode() == 1) {
                        checkInit = true;
                        callback.onSuccess("初始化成功");
                        SPUtils.getInstance().put("isnew", false);
                    } else if (bean.getCode() == 6) {
                        // On code 6 neither callback method is called here and checkInit is left
                        // unchanged. Only a failed download reports back, through onFailure.
                        downloadApk(bean.getDlurl(), bean.getDltitle(), bean.getDlcontent(), bean.getApksize(), application, callback);
                    } else {
                        checkInit = false;
                        callback.onFailure(bean.getCode(), GsonUtils.toJson(callBackBean));
                    }
                } else {
                    // Transport-level failures and exceptions are both reported as code 500.
                    checkInit = false;
                    callback.onFailure(500, response.failed());
                }
            }

            @Override
            public void onException(Exception e) {
                checkInit = false;
                callback.onFailure(500, e.toString());
            }
        });

    }

    /**
     * 用户登录
     *
     * @param context
     * @param gid
     * @param listener
     */
    public void sdkLogin(final Context context, String gid, SdkCallbackListener<String> listener) {

        //login first state data empty token
        SPUtils.getInstance().remove("qh_uid");
        // Cached uid and token are cleared on every login attempt, even before init has succeeded,
        // so the floating WebView sends "-1" for both until new values are stored.
        SPUtils.getInstance().remove("qh_token");
        if (checkInit) {
            // The floating button is attached before the login screen opens, and each login call
            // replaces its click listener.
            showFloatingView(context, gid);
            // A non-empty cached login value opens the quick-login screen; an empty one opens the
            // full login screen. Both receive the same gid extra.
            if (StringUtils.isEmpty(SPUtils.getInstance().getString(context.getResources().getString(ResourceUtils.getStringIdByName("qh_login_cache")), ""))) {
                Intent intent = new Intent(context, SdkLoginActivity.class);
                intent.putExtra("qh_gid", gid);
                context.startActivity(intent);
                // Delegate.listener is a single static slot, so a later login, pay or verify call
                // replaces any listener that has not yet been answered.
                Delegate.listener = listener;
            } else {
                Intent intent = new Intent(context, SdkQuickLoginActivity.class);
                intent.putExtra("qh_gid", gid);
                context.startActivity(intent);
                Delegate.listener = listener;
            }
        } else {
            listener.onFailure(500, "初始化失败");
        }
    }

    /**
     * 调用支付
     *
     * @param context
     * @param bean
     * @param listener
     */
    public void sdkPay(final Context context, PayBean bean, SdkCallbackListener<String> listener) {
        // The pay bean travels to the pay activity as a JSON string under the "PayBean" extra.
        if (checkInit) {
            Intent intent = new Intent(context, SdkPayActivity.class);
            intent.putExtra("PayBean", GsonUtils.toJson(bean));
            context.startActivity(intent);
            Delegate.listener = listener;
        } else {
            listener.onFailure(500, "初始化失败");
        }
    }

    /**
     * 实名认证页面
     *
     * @param context
     * @param uid
     * @param listener
     */
    public void sdkVerify(final Context context, String uid, SdkCallbackListener<String> listener) {
        if (checkInit) {
            Intent intent = new Intent(context, SdkUserVerifyActivity.class);
            // The verify screen receives only the uid; the listener is parked in the same shared
            // slot as login and pay.
            intent.putExtra("uid", uid);
            context.startActivity(intent);
            Delegate.listener = listener;
        } else {
            listener.onFailure(500, "初始化失败");
        }
    }

    /**
     * 游戏角色数据上报
     */
    public void sdkGameRoleInfo(final GameRoleBean bean) {
        // When init has not succeeded, role data is dropped without any callback.
        if (checkInit) {
            // The first request fetches the client IP from an external lookup service whose
            // response wraps a JSON object in other text.
            Kalle.get("http://pv.sohu.com/cityjson?ie=utf-8").param("qhSdkVersion", qhSdkVersionName()).perform(new SimpleCallback<String>() {
                @Override
                public void onResponse(SimpleResponse<String, String> response) {
                    if (response.isSucceed()) {
                        String sohuResult = response.succeed();
                        int start = sohuResult.indexOf("{");
                        int end = sohuResult.indexOf("}");
                        String sohuResultJson = (start >= 0 && end > start) ? sohuResult.substring(start, end + 1) : null;
                        if (sohuResultJson != null) {
                            try {
                                // optString returns an empty string when "cip" is absent, and that
                                // empty value is sent as the ip.
                                String ip = new JSONObject(sohuResultJson).optString("cip");
                                gameLog(ip, bean);
                            } catch (JSONException e) {
                                e.printStackTrace();
                                // Every failure path still sends the role log with ip "-1", so
                                // each call produces exactly one gameLog request.
                                gameLog("-1", bean);
                            }
                        } else {
                            gameLog("-1", bean);
                        }
                    } else {
                        gameLog("-1", bean);
                    }
                }

                @Override
                public void onException(Exception e) {
                    gameLog("-1", bean);
                }
            });
        }
    }

    private void gameLog(String ip, GameRoleBean bean) {
        // The report is fire-and-forget: the result is only logged when isDebug is set, and
        // nothing is returned to the game.
        Kalle.get("https://m.gamesdk.example/unionapp/api.html").param("cmd", "gamelog").param("act", bean.getAct())
                .param("uid", bean.getUid())
                .param("gid", bean.getGid()).param("ip", ip)
                .param("serverid", bean.getServerid()).param("rolename", bean.getRolename()).param("roleid", bean.getRoleid())
                .param("level", bean.getLevel()).param("power", bean.getPower())
                .perform(new SimpleCallback<String>() {
                    @Override
                    public void onResponse(SimpleResponse<String, String> response) {
                        if (response.isSucceed()) {
                            String data = response.succeed();
                            if (isDebug) Log.e(TAG, "succeed = " + data);
                        } else {
                            String failed = response.failed();
                            if (isDebug) Log.e(TAG, "failed = " + failed);
                        }
                    }

                    @Override
                    public void onException(Exception e) {
                        if (isDebug) Log.e(TAG, e.toString());
                    }
                });
    }

    /**
     * 显示游戏中浮窗
     *
     * @param context
     */
    private void showFloatingView(final Context context, String gid) {
        // FloatingView.get() is shared, so the button is attached to whatever context the latest
        // login passed in.
        FloatingView.get().add(context);
        FloatingView.get().listener(new MagnetViewListener() {
            @Override
            public void onRemove(FloatingMagnetView magnetView) {

            }

            @Override
            public void onClick(FloatingMagnetView magnetView) {
                // Each click builds a fresh WebView with the uid and token read at click time.
                initFloatingView(context, gid);
            }
        });
    }

    /**
     * 初始化游戏中浮窗webview
     *
     * @param context
     */
    private void initFloatingView(final Context context, String gid) {
        // The context must be an Activity, because the WebView is added straight onto its window's
        // decor view.
        final ViewGroup view = (ViewGroup) ((Activity) context).getWindow().getDecorView();
        // dismiss removes and destroys the given WebView on the UI thread, since view changes must
        // happen there.
        final FloatingWebView floatingWebView = new FloatingWebView(context) {
            @Override
            public void dismiss(final WebView webView) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.removeView(webView);
                        webView.destroy();
                    }
                });
            }
        };
        // isPortrait is 1 for portrait and 2 for landscape; uid and token come from preferences
        // and default to "-1".
        floatingWebView.loadUrl("https://m.gamesdk.example/unionapp/left.html?gid=" + gid + "&isPortrait=" + (ScreenUtils.isPortrait(context) ? "1" : "2") + "&qhSdkVersion=" + qhSdkVersionName() + "&uid=" + SPUtils.getInstance().getString("qh_uid", "-1") + "&token=" + SPUtils.getInstance().getString("qh_token", "-1"));
        // The page reaches these methods through the name "android". JavaScript interface methods
        // run off the UI thread, so each one posts its work with runOnUiThread.
        floatingWebView.addJavascriptInterface(new FlaotingViewJsInterFace(view) {
            /**
             * 返回
             */
            @Override
            @JavascriptInterface
            public void btnBack() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The view is removed from the decor view before it is destroyed.
                        view.removeView(floatingWebView);
                        floatingWebView.destroy();
                    }
                });

            }

            /**
             * 注销
             */
            @Override
            @JavascriptInterface
            public void gameLogOut() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        view.removeView(floatingWebView);
                        floatingWebView.destroy();
                        // Logging out only closes the WebView when no notifier has been
                        // registered.
                        if (null != logoutNotifier) {
                            logoutNotifier.onSuccess();
                        }

                    }
                });
            }

            /**
             * 浏览器下载
             *
             * @param downloadUrl url
             */
            @Override
            @JavascriptInterface
            public void downloadNotifier(final String downloadUrl) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Intent intent = new Intent();
                        intent.setAction(Intent.ACTION_VIEW);
                        Uri uri = Uri.parse(downloadUrl);
                        intent.setData(uri);
                        // Checking resolveActivity first avoids an ActivityNotFoundException when
                        // no app can open the link; a toast is shown instead.
                        if (intent.resolveActivity(context.getPackageManager()) != null) {
                            context.startActivity(Intent.createChooser(intent, "请选择浏览器"));
                        } else {
                            Toast.makeText(context.getApplicationContext(), "请下载浏览器", Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }, "android");
        // Match-parent on the decor view makes the page cover the whole game screen.
        floatingWebView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        view.addView(floatingWebView);
    }

    /**
     * 下载apk
     *
     * @param url         下载地址
     * @param apkSize     apk大小
     * @param application application
     * @param callback    初始化回调，下载失败时回调
     */
    private void downloadApk(String url, String dltitle, final String content, final String apkSize, final Activity application, final SdkCallbackListener<String> callback) {
        // An empty url returns without any callback and leaves checkInit unchanged.
        if (StringUtils.isEmpty(url)) return;
        // 下载到应用自己的目录：N 起安装器经 FileProvider 读取私有缓存目录，之前经 file:// 读取应用的外部目录
        Kalle.Download.get(url)
                .directory((Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? application.getCacheDir() : application.getExternalFilesDir(null)).getPath()).fileName(System.currentTimeMillis() + ".apk")
                .onProgress(new Download.ProgressBar() {
                    @Override
                    public void onProgress(int progress, long byteCount, long speed) {
                        // apkSize is a count of megabytes. For example, "20" gives 20,971,520
                        // bytes, and 10,485,760 downloaded bytes then gives progress 50. The
                        // library's own progress argument is not used.
                        long apkBytes = Long.parseLong(apkSize) * 1024 * 1024;
                        long kbSpeed = speed / 1024;
                        long mbSpeed = kbSpeed / 1024;
                        // Units need a value strictly above 1. For example, 3,145,728 B/s shows
                        // "3MB/S", while 1,500 B/s gives 1 KB, which is not above 1, so it shows
                        // "1500B/S".
                        String speedText = mbSpeed > 1 ? mbSpeed + "MB/S" : (kbSpeed > 1 ? kbSpeed + "KB/S" : speed + "B/S");
                        progressDialog.setMessage(content + ":" + speedText);
                        progressDialog.setProgress((int) (byteCount * 100 / apkBytes));
                    }
                })
                .perform(new Callback() {
                    /**
                     * Start to download.
                     */
                    @Override
                    public void onStart() {
                        // A new dialog is built for each download and stored in the shared field
                        // that the progress callback updates.
                        progressDialog = new ProgressDialog(application);
                        progressDialog.setTitle(dltitle);
                        progressDialog.setMessage(content);
                        progressDialog.setMax(100);
                        progressDialog.setCanceledOnTouchOutside(false);
                        progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                        progressDialog.show();
                    }

                    /**
                     * This task is download completed.
                     *
                     * @param path the path of file.
                     */
                    @Override
                    public void onFinish(String path) {
                        progressDialog.dismiss();
                        // A successful download only launches the installer; the init callback is
                        // not called and checkInit stays as it was.
                        install(path);
                    }

                    /**
                     * This task is download failed.
                     *
                     * @param e
                     */
                    @Override
                    public void onException(Exception e) {
                        progressDialog.dismiss();
                        // A failed download counts as a failed init: the flag is reset and the
                        // error is reported with code 500.
                        checkInit = false;
                        callback.onFailure(500, e.toString());
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onEnd() {
                    }
                });
    }

    /**
     * 获取SDK版本名称
     *
     * @return sdk版本名称
     */
    public String qhSdkVersionName() {
        // The same version string is sent with init, role reporting and the floating page.
        return ConfigInfo.SDK_VISION;
    }

    /**
     * 自动安装apk
     */
    private void install(String path) {
        File file = new File(path);
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK is needed because the intent is started from EnContext rather than from an
        // Activity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION); //Granting Temporary Permissions to a URI
            Uri contentUri = FileProvider.getUriForFile(EnContext.get(), AppUtils.getPackageName(EnContext.get()) + ".fileProvider", file);
            intent.setDataAndType(contentUri, "application/vnd.android.package-archive");
        } else {
            // Before N, a plain file URI is used, which is why those versions download into the
            // external files directory.
            intent.setDataAndType(Uri.fromFile(file), "application/vnd.android.package-archive");
        }
        EnContext.get().startActivity(intent);
    }

    /**
     * 游戏注销监听
     *
     * @param logoutNotifier 监听
     */
    public GameSdkLogic setLogOutNotifier(LogoutNotifier logoutNotifier) {
        // Returns the singleton so that calls can be chained.
        this.logoutNotifier = logoutNotifier;
        return getInstance();
    }
}
