/*
 * Robolectric tests of the game-facing GameSdkLogic entry points, run against the fake server and
 * game activity that SdkTestBase supplies. Each test registers a game under gid, calls the SDK the
 * way a game would, and checks the strings collected in calls. Each string is a code or "ok"
 * followed by the message. The SDK singleton keeps its init state between calls, so most tests run
 * sdkInit first and clear calls before the step they check.
 */
package com.sydenex.qhlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.PayBean;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.LogoutNotifier;
import com.sydenex.qhlibrary.ui.SdkPayActivity;
import com.sydenex.qhlibrary.view.floating_view.FlaotingViewJsInterFace;
import com.sydenex.qhlibrary.view.floating_view.FloatingMagnetView;

import java.io.File;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

// What a game calls on GameSdkLogic besides the login screens: init, verify, pay, role report, floating panel
@RunWith(RobolectricTestRunner.class)
public class SdkGameTest extends SdkTestBase {
    private final GameSdkLogic sdk = GameSdkLogic.getInstance();

    @Test
    public void initRefusesUnknownGameAndLoginBeforeInit() {
        // An empty gid is refused locally with code 600, before any request.
        sdk.sdkInit(game, false, "", listener);
        // While the server does not know gid, its reply comes back as code 2 carrying the raw
        // JSON.
        sdk.sdkInit(game, false, gid, listener);
        // Login and verify both fail with 500 until an init has succeeded.
        sdk.sdkLogin(game, gid, listener);
        sdk.sdkVerify(game, "1", listener);
        server.addGame(gid, 1, false);
        // Once the server knows the game, the same init succeeds.
        sdk.sdkInit(game, false, gid, listener);
        assertEquals(Arrays.asList("600 gid为空", "2 {\"msg\":\"游戏不存在\"}", "500 初始化失败", "500 初始化失败", "ok 初始化成功"), calls);
    }

    @Test
    public void initOfOlderVersionDownloadsAndInstallsTheApk() throws Exception {
        // Registered with 2 instead of 1, the game sends init down the update path instead of a
        // listener reply.
        server.addGame(gid, 2, false);
        sdk.sdkInit(game, false, gid, listener);
        // The update path ends in an install, not in a callback.
        assertTrue(calls.isEmpty());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals(50, dialog.getProgress());
        // The progress dialog has closed once the download is done.
        assertTrue(!dialog.isShowing());
        // The install intent is the next activity started on the application.
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The apk is shared through a FileProvider URI with this authority. The first path segment
        // names the provider root and the rest locates the file under the cache dir, so "/c/x.apk"
        // maps to "/x.apk".
        String path = install.getData().getPath();
        assertEquals("com.tallazo.jtx.fileProvider", install.getData().getAuthority());
        // into the app's own cache, where no other app can replace it
        File apk = new File(game.getCacheDir(), path.substring(path.indexOf('/', 1)));
        // The whole 512 KiB body was written.
        assertEquals(512 * 1024, apk.length());

        // storage that can't be written: the download fails and init says so
        File cache = game.getCacheDir();
        // Replacing the cache directory with a plain file makes creating the apk fail.
        assertTrue(apk.delete() && cache.delete() && cache.createNewFile());
        sdk.sdkInit(game, false, gid, listener);
        // The FileNotFoundException reaches the listener as a 500 failure with its text.
        assertTrue(calls.toString(), calls.get(0).startsWith("500 java.io.FileNotFoundException"));
    }

    @Test
    public void verifyRefusesABadCardThenVerifies() throws Exception {
        // An account on the fake server supplies the uid to verify.
        String uid = server.addAccount("vera" + seq, "pw", null);
        server.addGame(gid, 1, false);
        sdk.sdkInit(game, false, gid, listener);
        calls.clear();
        sdk.sdkVerify(game, uid, listener);
        Activity verify = next();
        // Submitting a blank form only toasts and calls nothing on the listener.
        click(verify, R.id.tvVerify);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        type(verify, R.id.etInputVerifyName, "张三");
        type(verify, R.id.etInputVerifyCode, "110101199003070000");
        // The first card number is refused by the server with code 3, and the screen stays open
        // for a second try.
        click(verify, R.id.tvVerify);
        type(verify, R.id.etInputVerifyCode, "11010119900307002x");
        // A number ending in x is accepted, so success carries the server's raw JSON.
        click(verify, R.id.tvVerify);
        assertEquals("3 姓名或身份证号码有误", calls.get(0));
        assertTrue(calls.get(1), calls.get(1).startsWith("ok {\"code\":\"1\""));
        assertTrue(verify.isFinishing());
        sdk.sdkVerify(game, uid, listener);
        // A second verify screen closed by its back image reports the cancel code.
        click(next(), R.id.ivVerifyBack);
        assertEquals("60001 认证取消", calls.get(2));
    }

    @Test
    public void payOpensTheOrderPageWhichAnswersUnpaid() throws Exception {
        server.addGame(gid, 1, false);
        sdk.sdkInit(game, false, gid, listener);
        calls.clear();
        PayBean order = new PayBean();
        order.setGid(gid);
        order.setOrderid("A-1");
        order.setMoney("6");
        sdk.sdkPay(game, order, listener);
        SdkPayActivity pay = next();
        WebView page = pay.findViewById(R.id.webView);
        String url = shadowOf(page).getLastLoadedUrl();
        // The order fields travel as query parameters of the pay page URL.
        assertTrue(url, url.startsWith("https://m.gamesdk.example/unionapp/pay.html?") && url.contains("orderid=A-1") && url.contains("money=6"));
        ((SdkPayActivity) shadowOf(page).getJavascriptInterface("android")).payResult(0, "未支付");
        // The page's bridge object is the activity itself. Result 0 reaches the listener as a
        // failure coded 0, and the screen closes.
        assertEquals("0 未支付", calls.get(0));
        assertTrue(pay.isFinishing());
        sdk.sdkPay(game, order, listener);
        SdkPayActivity paid = next();
        // Result 1 is reported as ok with its message.
        paid.payResult(1, "paid");
        sdk.sdkPay(game, order, listener);
        // The back key on the pay screen reports cancel code 60001.
        next().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(Arrays.asList("0 未支付", "ok paid", "60001 支付取消"), calls);
    }

    @Test
    public void roleReportReachesTheServerWithTheCallersAddress() throws Exception {
        String uid = server.addAccount("rolf" + seq, "pw", null);
        server.addGame(gid, 1, false);
        sdk.sdkInit(game, false, gid, listener);
        GameRoleBean role = new GameRoleBean();
        role.setAct("levelup");
        role.setUid(uid);
        role.setGid(gid);
        role.setRolename("勇者");
        role.setLevel("12");
        sdk.sdkGameRoleInfo(role);
        // The newest report on the fake server is the one just sent.
        Map<String, String> report = server.reports().get(server.reports().size() - 1);
        assertEquals(uid, report.get("uid"));
        // The ip field carries the caller's address as the address service gave it.
        assertEquals("127.0.0.1", report.get("ip"));
        assertEquals("勇者", report.get("rolename"));
        assertEquals("12", report.get("level"));
        // The report went over https.
        assertEquals("https", report.get("scheme"));

        // an address service that answers an error page: the role is reported without the address
        server.addressDown = true;
        // The flag is reset in finally, so a failing call cannot leave the service down for later
        // tests.
        try {
            sdk.sdkGameRoleInfo(role);
        } finally {
            server.addressDown = false;
        }
        // Without an address, the ip field is sent as "-1".
        assertEquals("-1", server.reports().get(server.reports().size() - 1).get("ip"));
    }

    @Test
    public void floatingPanelGoesBackLogsOutAndDownloads() throws Exception {
        // An array lets the anonymous notifier count logouts.
        final int[] logouts = {0};
        sdk.setLogOutNotifier(new LogoutNotifier() {
            @Override
            public void onSuccess() {
                logouts[0]++;
            }
        });
        // Login puts the floating ball on the game activity as the last child of its content
        // frame.
        login(false);
        ViewGroup content = game.findViewById(android.R.id.content);
        FloatingMagnetView ball = (FloatingMagnetView) content.getChildAt(content.getChildCount() - 1);
        ViewGroup decor = (ViewGroup) game.getWindow().getDecorView();
        // The panel is added to the window's decor view, so its index equals the child count taken
        // before the click.
        int views = decor.getChildCount();
        ball.performClick();
        WebView panel = (WebView) decor.getChildAt(views);
        // The panel page receives the game id as its first query parameter.
        assertTrue(shadowOf(panel).getLastLoadedUrl().startsWith("https://m.gamesdk.example/unionapp/left.html?gid=" + gid + "&"));
        FlaotingViewJsInterFace js = (FlaotingViewJsInterFace) shadowOf(panel).getJavascriptInterface("android");
        js.downloadNotifier("https://m.gamesdk.example/unionapp/dl/" + gid + ".apk");
        // With no app able to open https links, the download only toasts.
        assertEquals("请下载浏览器", ShadowToast.getTextOfLatestToast());
        ComponentName browser = new ComponentName("org.browser", "org.browser.Main");
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(browser);
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("https");
        // Registering a browser that handles https VIEW intents lets the next download go through
        // a chooser.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(browser, filter);
        js.downloadNotifier("https://m.gamesdk.example/unionapp/dl/" + gid + ".apk");
        Intent chooser = shadowOf(game).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The chooser wraps a VIEW intent for the apk link.
        assertEquals(gid + ".apk", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getData().getLastPathSegment());
        js.btnBack();
        // btnBack removes the panel and restores the decor child count.
        assertEquals(views, decor.getChildCount());
        // gameLogOut on a reopened panel removes it and fires the logout notifier exactly once.
        ball.performClick();
        ((FlaotingViewJsInterFace) shadowOf((WebView) decor.getChildAt(views)).getJavascriptInterface("android")).gameLogOut();
        assertEquals(views, decor.getChildCount());
        assertEquals(1, logouts[0]);
        ball.performClick();
        // The panel's own back key dismisses it too, through FloatingWebView.onKeyDown.
        decor.getChildAt(views).onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(views, decor.getChildCount());
    }
}
