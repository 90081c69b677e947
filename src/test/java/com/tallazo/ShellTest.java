/*
 * Tests the Unity game shell for two game activities, zymj's and zyqp's UnityMainActivity. Each
 * test launches them with view intents and sends JSON commands through call_native, the way Unity
 * does. Effects are read back from static records: UnityPlayer.messages for what reaches Unity,
 * and WXAPIFactory.lastReq and SGAPIFactory.lastReq for requests to WeChat and XianLiao.
 * Robolectric's clipboard, alarm, toast and process shadows cover the rest. WeChat and XianLiao
 * answers are played back by building their entry activities with a response bundle. reset()
 * clears every one of these static records, so results never leak from one test into the next.
 */
package com.tallazo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Bundle;
import android.os.Process;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.zymj.UnityMainActivity;
import com.tallazo.zymj.sgapi.SGEntryActivity;
import com.tallazo.zymj.wxapi.WXPayEntryActivity;
import com.tallazo.zyqp.wxapi.WXEntryActivity;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.unity3d.player.UnityPlayer;

import java.io.File;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowToast;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

// The game shell's jobs: Android starts the activities, Unity calls call_native.
@RunWith(RobolectricTestRunner.class)
public class ShellTest {
    /**
     * Absolute path to the app icon in the source tree. It is used as the shared image and
     * expected back unchanged as imagePath.
     */
    private static final String IMAGE = new File("src/main/res/mipmap/app_icon.png").getAbsolutePath();

    // Static state outlives a test in Robolectric's class loader
    @Before
    public void reset() {
        // With InitSdk false, the deep-link test can check that nothing reaches Unity before the
        // InitSdk command.
        GameDataMgr.InitSdk = false;
        GameDataMgr.GetUrl();
        UnityMainActivity.Instance = null;
        UnityMainActivity.IsUnityPlayerActivity = true;
        com.tallazo.zyqp.UnityMainActivity.Instance = null;
        UnityPlayer.messages.clear();
        WXAPIFactory.lastReq = null;
        SGAPIFactory.lastReq = null;
        // Clears the killed-process record so that wasKilled in the restart test reflects only
        // that test.
        ShadowProcess.clearKilledProcesses();
    }

    @Test
    public void deepLinkReachesUnityAfterInitSdk() throws Exception {
        ActivityController<UnityMainActivity> zymj = launch(UnityMainActivity.class, "zymj://room?id=42");
        // Neither the launching link nor a clipboard read sends anything to Unity before InitSdk.
        zymj.get().call_native("{\"cmd\":\"getTextFromClipboard\"}");
        assertEquals(0, UnityPlayer.messages.size());
        zymj.get().call_native("{\"cmd\":\"InitSdk\"}");
        // InitSdk sends the link that launched the activity, under key value1.
        assertSent("SendCreateKeyValue", "value1", "zymj://room?id=42");
        // Once initialised, a new link arriving through onNewIntent is sent straight away.
        zymj.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zymj://room?id=43")));
        assertSent("SendCreateKeyValue", "value1", "zymj://room?id=43");

        // Called again so that zyqp starts with cleared statics and an empty message list.
        reset();
        ActivityController<com.tallazo.zyqp.UnityMainActivity> zyqp = launch(com.tallazo.zyqp.UnityMainActivity.class, "zyqp://room?id=7");
        assertEquals(0, UnityPlayer.messages.size());
        zyqp.get().call_native("{\"cmd\":\"InitSdk\"}");
        assertSent("SendCreateKeyValue", "value1", "zyqp://room?id=7");
        zyqp.newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("zyqp://room?id=8")));
        assertSent("SendCreateKeyValue", "value1", "zyqp://room?id=8");

        // Started from the home screen, without a link, the game runs
        Intent home = app().getPackageManager().getLaunchIntentForPackage(app().getPackageName());
        // Without a link, the activity stays open, whether it is started by the launch intent or
        // by a bare ACTION_MAIN.
        assertFalse(Robolectric.buildActivity(UnityMainActivity.class, home).setup().get().isFinishing());
        assertFalse(Robolectric.buildActivity(com.tallazo.zyqp.UnityMainActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get().isFinishing());
    }

    @Test
    public void weChatLoginCodeReachesUnityAndCancelShowsErrorCode() throws Exception {
        // A package named com.tencent.mm makes WeChat look installed; a bare PackageInfo is enough
        // for this.
        shadowOf(app().getPackageManager()).installPackage(packageInfo("com.tencent.mm"));
        com.tallazo.zyqp.UnityMainActivity zyqp = launch(com.tallazo.zyqp.UnityMainActivity.class, "zyqp://x").get();
        zyqp.call_native("{\"cmd\":\"InitWeChat\"}");
        // InitWeChat may start activities, and they are built here so its setup completes.
        startStartedActivities();
        zyqp.call_native("{\"cmd\":\"LongInWeChat\"}");
        // The login request asks for the snsapi_userinfo scope.
        assertEquals("snsapi_userinfo", ((SendAuth.Req) WXAPIFactory.lastReq).scope);

        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "c0de";
        answer(WXEntryActivity.class, resp);
        // The auth code reaches Unity under cmd LongInWeChat.
        assertSent("LongInWeChat", "value", "c0de");

        SendAuth.Resp cancelled = new SendAuth.Resp();
        cancelled.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        answer(WXEntryActivity.class, cancelled);
        // A cancel toasts its error code, -2 for ERR_USER_CANCEL, and sends nothing, so only the
        // earlier message remains.
        assertEquals("-2", ShadowToast.getTextOfLatestToast());
        assertEquals(1, UnityPlayer.messages.size());
    }

    @Test
    public void sharesLinksAndImagesToChatTimelineAndXianLiao() throws Exception {
        // Android loads the app icon from the manifest; Robolectric's PackageManager is handed it
        shadowOf(app().getPackageManager()).setApplicationIcon(app().getPackageName(), app().getDrawable(app().getApplicationInfo().icon));
        UnityMainActivity zymj = initWeChat();
        // In share(), fxType 1 picks WeChat and 2 picks XianLiao, while maxType 1 shares a link
        // and 2 an image. WeChatFenXiang goes to scene 0, the chat, and WeChatTimeline to scene 1.
        zymj.call_native(share("WeChatFenXiang", 1, 1));
        SendMessageToWX.Req req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        // The web page URL is the url field with paramKey "42" appended.
        assertEquals("0 T D https://g.example/join?room=42", req.scene + " " + req.message.title + " "
                + req.message.description + " " + ((WXWebpageObject) req.message.mediaObject).webpageUrl);
        zymj.call_native(share("WeChatTimeline", 1, 2));
        req = (SendMessageToWX.Req) WXAPIFactory.lastReq;
        assertEquals("1 " + IMAGE, req.scene + " " + ((WXImageObject) req.message.mediaObject).imagePath);
        // An image share also carries a non-empty thumbnail.
        assertTrue(req.message.thumbData.length > 0);

        zymj.call_native(share("WeChatFenXiang", 2, 1));
        SendMessageToSG.Req sg = (SendMessageToSG.Req) SGAPIFactory.lastReq;
        assertEquals("T D https://g.example/join?room=42", sg.mediaMessage.title + " " + sg.mediaMessage.description
                + " " + ((SGLinkObject) sg.mediaMessage.mediaObject).shareUrl);
        zymj.call_native(share("WeChatFenXiang", 2, 2));
        sg = (SendMessageToSG.Req) SGAPIFactory.lastReq;
        assertEquals(IMAGE, ((SGImageObject) sg.mediaMessage.mediaObject).imagePath);
    }

    @Test
    public void xianLiaoLoginCodeReachesUnity() throws Exception {
        initWeChat().call_native("{\"cmd\":\"LongInXianLiao\"}");
        // The XianLiao login goes out as XianLiao's own SendAuth request, not WeChat's.
        assertTrue(SGAPIFactory.lastReq instanceof org.xianliao.im.sdk.modelmsg.SendAuth.Req);
        org.xianliao.im.sdk.modelmsg.SendAuth.Resp resp = new org.xianliao.im.sdk.modelmsg.SendAuth.Resp();
        resp.code = "xl1";
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        // XianLiao answers the same way WeChat does: by starting SGEntryActivity with the response
        // in its extras.
        Robolectric.buildActivity(SGEntryActivity.class, new Intent(app(), SGEntryActivity.class).putExtras(extras)).setup();
        assertSent("LongInXianLiao", "value", "xl1");
    }

    @Test
    public void weChatPayOrderGoesToWeChatAndResultToUnity() throws Exception {
        // Every order field is passed into PayReq unchanged; the assertion joins all seven with
        // spaces.
        initWeChat().call_native("{\"cmd\":\"WXPay\",\"appid\":\"wxa\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\","
                + "\"noncestr\":\"n1\",\"timestamp\":\"1700000000\",\"package\":\"Sign=WXPay\",\"sign\":\"s1\"}");
        PayReq req = (PayReq) WXAPIFactory.lastReq;
        assertEquals("wxa p1 pp1 n1 1700000000 Sign=WXPay s1", req.appId + " " + req.partnerId + " " + req.prepayId
                + " " + req.nonceStr + " " + req.timeStamp + " " + req.packageValue + " " + req.sign);
        // A default PayResp has errCode 0, which reaches Unity as "0".
        answer(WXPayEntryActivity.class, new PayResp());
        assertSent("WXPay", "errCode", "0");
    }

    @Test
    public void copiesToClipboard() throws Exception {
        ClipboardManager clipboard = app().getSystemService(ClipboardManager.class);
        // Both games write to the same system clipboard, so the second copy replaces the first.
        launch(UnityMainActivity.class, "zymj://x").get().call_native("{\"cmd\":\"copyTextToClipboardUnity\",\"copykey\":\"mj 42\"}");
        assertEquals("mj 42", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        launch(com.tallazo.zyqp.UnityMainActivity.class, "zyqp://x").get().call_native("{\"cmd\":\"copyTextToClipboardUnity\",\"copykey\":\"qp 7\"}");
        assertEquals("qp 7", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void doRestartSetsAlarmForNtimeAndEndsTheProcess() throws Exception {
        UnityMainActivity zymj = launch(UnityMainActivity.class, "zymj://x").get();
        long before = System.currentTimeMillis();
        // Ntime is the delay in milliseconds before the alarm fires.
        zymj.call_native("{\"cmd\":\"DoRestart\",\"Ntime\":2000}");
        long after = System.currentTimeMillis();
        ShadowAlarmManager.ScheduledAlarm alarm = shadowOf(app().getSystemService(AlarmManager.class)).getNextScheduledAlarm();
        assertEquals(AlarmManager.RTC, alarm.type);
        // The trigger time must lie between before + 2000 and after + 2000, which brackets the
        // moment the call ran.
        assertTrue(alarm.triggerAtTime >= before + 2000 && alarm.triggerAtTime <= after + 2000);
        // The alarm's pending intent relaunches zymj's UnityMainActivity.
        assertEquals(UnityMainActivity.class.getName(), shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        assertTrue(zymj.isFinishing());
        // Besides finishing, the shell kills its own process so that the alarm starts it fresh.
        assertTrue(ShadowProcess.wasKilled(Process.myPid()));
    }

    @Test
    public void showToastReachesUnity() throws Exception {
        // A game activity is launched before the static GameDataMgr.showToast is called.
        launch(UnityMainActivity.class, "zymj://x");
        GameDataMgr.showToast("hello");
        assertSent("showToast", "value", "hello");
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Gives the intent both the URI and an explicit component, so the given class handles the
     * link. The controller is returned so that tests can send later intents with newIntent.
     */
    private static <T extends Activity> ActivityController<T> launch(Class<T> type, String uri) {
        return Robolectric.buildActivity(type, new Intent(Intent.ACTION_VIEW, Uri.parse(uri), app(), type)).setup();
    }

    // Android starts each activity the code asked for
    private static void startStartedActivities() throws Exception {
        Intent next;
        // getNextStartedActivity removes each intent it returns and gives null once the queue is
        // empty, which ends the loop.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup();
        }
    }

    /**
     * WeChat and XianLiao flows run from zymj's activity after InitWeChat, with any activities it
     * started already built.
     */
    private static UnityMainActivity initWeChat() throws Exception {
        UnityMainActivity zymj = launch(UnityMainActivity.class, "zymj://x").get();
        zymj.call_native("{\"cmd\":\"InitWeChat\"}");
        startStartedActivities();
        return zymj;
    }

    // WeChat answers by starting the entry activity with the answer in its extras
    private static void answer(Class<? extends Activity> entry, BaseResp resp) {
        // toBundle writes the response fields into the extras, which the entry activity reads back
        // when set up.
        Bundle extras = new Bundle();
        resp.toBundle(extras);
        Robolectric.buildActivity(entry, new Intent(app(), entry).putExtras(extras)).setup();
    }

    /**
     * url and paramKey are separate fields; the shell joins them into the shared link.
     */
    private static String share(String cmd, int fxType, int maxType) {
        return "{\"cmd\":\"" + cmd + "\",\"title\":\"T\",\"des\":\"D\",\"url\":\"https://g.example/join?room=\",\"paramKey\":\"42\","
                + "\"fxType\":" + fxType + ",\"maxType\":" + maxType + ",\"imgUrl\":\"" + IMAGE + "\"}";
    }

    private static PackageInfo packageInfo(String name) {
        PackageInfo info = new PackageInfo();
        info.packageName = name;
        return info;
    }

    private static void assertSent(String cmd, String key, String value) throws Exception {
        List<String[]> messages = UnityPlayer.messages;
        // Only the most recent message is checked. Element 0 is the target object, element 1 the
        // method, and element 2 a JSON payload that carries cmd and the named key.
        String[] last = messages.get(messages.size() - 1);
        JSONObject json = new JSONObject(last[2]);
        assertEquals("GameManager messgae " + cmd + " " + value, last[0] + " " + last[1] + " " + json.getString("cmd") + " " + json.getString(key));
    }
}
