/*
 * Connects the Unity game to native Android features. The game calls call_native with a JSON
 * string whose "cmd" field selects an action. Native code answers by adding a "cmd" key to a JSON
 * object and delivering it through UnitySendMessage to the GameManager object's "messgae" method.
 * A data URI from a launch or a new intent is kept in GameDataMgr and only forwarded once the game
 * has sent InitSdk. WeChat actions go through the static WXEntryActivity.Instance, which
 * InitWeChat creates by starting that activity once.
 */
package com.tallazo.zyqp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.utils.JsonUtil;
import com.tallazo.utils.TextUtil;
import com.tallazo.zyqp.wxapi.WXEntryActivity;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMainActivity extends UnityPlayerActivity
{
    /**
     * Activity used for toasts, the clipboard and starting WeChat. SetActivity fills it, or
     * getActivity fills it lazily from UnityPlayer.currentActivity; once non-null it is never
     * replaced by the lookup.
     */
    private Activity _unityActivity;
    /**
     * Last instance created or handed an activity. The static SendMessage overloads route through
     * it, so onCreate or SetActivity must have run before any message is sent.
     */
    public static UnityMainActivity Instance;
    /**
     * Set the first time InitWeChat starts the WeChat entry activity. It stops that activity from
     * being started twice and gates loginWeixin.
     */
    private boolean isInitWx = false;

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);

        // Instance is set before the URI is handled so that any later message to the game has a
        // receiver.
        InitInstance();

        // A start without a data URI, as from the home screen, runs the game and stores no URL.
        Uri uri = getIntent().getData();
        if (uri == null) {
            return;
        }

        // The URI is only stored here. It reaches the game later through SendCreateKeyValue, when
        // call_native receives InitSdk.
        GameDataMgr.SetUrl(uri);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);


        Uri uri = intent.getData();
        if (uri == null) {
            return;
        }

        GameDataMgr.SetUrl(uri);
        // A new intent can arrive after the game has sent InitSdk, so the URI is pushed at once.
        // SendCreateKeyValue drops it silently if InitSdk has not arrived yet.
        SendCreateKeyValue();
    }

    public void SetActivity(Activity activity) {
        _unityActivity = activity;
        InitInstance();
    }

    /**
     * Reads UnityPlayer's static currentActivity field by reflection on first use. A failed lookup
     * is swallowed and leaves the field null, so the next call tries again.
     */
    Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class classtype = Class.forName("com.unity3d.player.UnityPlayer");
                Field field = classtype.getDeclaredField("currentActivity");
                // currentActivity is static, so the object passed to get is ignored.
                _unityActivity = (Activity)field.get(classtype);
            } catch (ClassNotFoundException | IllegalAccessException | NoSuchFieldException e) {
            }
        }

        return _unityActivity;
    }

    private void InitInstance() {
        Instance = this;
        getActivity();
    }

    /**
     * Invokes the static UnityPlayer.UnitySendMessage by reflection. Returns true when the invoke
     * did not throw, which does not show whether the game object handled the message.
     */
    boolean callUnity( String gameObject, String methodName, String parameter)
    {
        boolean ret = false;

        //  Wrapping this in a try block here will avoid versioning errors and crashing caused by mismatched code.
        try {
            Class classtype = Class.forName("com.unity3d.player.UnityPlayer");
            Method method = classtype.getMethod("UnitySendMessage", String.class, String.class, String.class);
            method.invoke(classtype, gameObject, methodName, parameter);

            ret = true;
        } catch (ClassNotFoundException | NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
            ret = false;
        }

        return ret;
    }

    /**
     * Adds cmd to the given object, or to a new empty one when json is null, then sends the
     * serialized text. put replaces any existing cmd key. For example, an object holding value
     * "abc" with cmd "LongInWeChat" is delivered as JSON carrying both keys.
     */
    public static void SendMessage(String cmd, JSONObject json) {
        if (json == null)
            json = new JSONObject();
        try {
            json.put("cmd",cmd);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Instance.callUnity("GameManager", "messgae", json.toString());
        Log.d("GameManager","cmd=========" + cmd);
    }

    /**
     * This overload and the two below build the payload from key/value pairs with
     * JsonUtil.GetJsonData, then forward it to the JSONObject overload.
     */
    public static void SendMessage(String cmd, String key, String value) {
        SendMessage(cmd, JsonUtil.GetJsonData(key, value));
    }

    public static void SendMessage(String cmd, String key1, String value1, String key2, String value2) {
        SendMessage(cmd, JsonUtil.GetJsonData(key1, value1, key2, value2));
    }


    public static void SendMessage(String cmd, String key1, String value1, String key2, String value2, String key3, String value3) {
        SendMessage(cmd, JsonUtil.GetJsonData(key1, value1, key2, value2, key3, value3));
    }


    public void InitGCloudVoice() {
        getActivity();
    }

    /**
     * Dispatches on the request's cmd field. Null, unparsable or cmd-less input leaves cmd as an
     * empty string, which matches no branch, so nothing runs. Always returns null.
     */
    public String call_native(String jsonStr) {
        Log.d("call_native", "jsonSt=========" + jsonStr);
        String cmd = "";
        JSONObject json = null;
        if (jsonStr != null && jsonStr != "") {
            try {
                json = new JSONObject(jsonStr);
                cmd = json.getString("cmd");
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        Log.d("call_native:", cmd + "=========");

        if (cmd.equals("InitSdk")) {
            GameDataMgr.InitSdk = true;
            SendCreateKeyValue();
        } else if (cmd.equals("InitGCloudVoice")) {
            InitGCloudVoice();
        }   else if (cmd.equals("InitWeChat")) {
            InitWeChat();
        }
        else if (cmd.equals("LongInWeChat")) {
            loginWeixin();
        }   else if (cmd.equals("WeChatFenXiang")) {
            // The int argument becomes the WeChat request scene: 0 for the plain share commands, 1
            // for their Timeline variants.
            WeChatFenXiang(0, json);
        }   else if (cmd.equals("WeChatTimeline")) {
            WeChatFenXiang(1, json);
        }
        else if (cmd.equals("JuBaoYunZhiFu")) {
        }
        else if (cmd.equals("Fenxiangtupian")) {
            Fenxiangtupian(0, json);
        }   else if (cmd.equals("FenxiangtupianTimeline")) {
            Fenxiangtupian(1, json);
        }   else if (cmd.equals("copyTextToClipboardUnity")) {
            String copykey = JsonUtil.getString(json,"copykey");
            TextUtil.copyTextToClipboard(getActivity(), copykey);
            Log.d(copykey, "copyTextToClipboardUnity=========");
        }   else if (cmd.equals("getTextFromClipboard")) {
            Log.d("devlogcallall", "getTextFromClipboard=========");
        }

        return null;
    }

    public boolean showToast(String str) {
        Toast.makeText(getActivity(), str, Toast.LENGTH_SHORT).show();
        return true;
    }

    public boolean showToast22(Activity activity) {
        Toast.makeText(activity, "sff", Toast.LENGTH_SHORT).show();
        return true;
    }

    /**
     * Sends the stored URI as value1 under cmd SendCreateKeyValue. It does this only after InitSdk
     * and once a URI has been stored; if either is missing it returns, so whichever event comes
     * second triggers the send.
     */
    public void SendCreateKeyValue()
    {
        if (GameDataMgr.InitSdk == false)
            return;
        Uri uri = GameDataMgr.GetUrl();
        if (uri == null)
            return;
        SendMessage("SendCreateKeyValue", "value1", uri.toString());
    }

    public void InitWeChat() {
        if (isInitWx)
            return;
        isInitWx = true;
        // WXEntryActivity sets its static Instance in onCreate, and loginWeixin and the share
        // methods depend on that.
        Intent intent = new Intent(getActivity(), WXEntryActivity.class);
        getActivity().startActivity(intent);
    }

    public void loginWeixin() {
        // Login requests are ignored until InitWeChat has run and WeChat's entry activity exists.
        if (!isInitWx || WXEntryActivity.Instance == null)
            return;
        WXEntryActivity.Instance.loginWeixin();
    }

    /**
     * Reads the keys in order: title, des, url, paramKey. A missing key throws at its read, which
     * leaves that field and all later ones as empty strings, and the share still goes out. For
     * example, a missing "url" sends empty url and paramKey.
     */
    public static void WeChatFenXiang(int type, JSONObject jsonObject){
        Log.d("devlogfenxiang", "WeChatFenXiang======");
        String title = "";
        String description = "";
        String url = "";
        String paramKey = "";
        try {
            title = jsonObject.getString("title");
            description = jsonObject.getString("des");
            url = jsonObject.getString("url");
            paramKey = jsonObject.getString("paramKey");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WXEntryActivity.Instance.fenxiangurl(type, title, description, url, paramKey);
    }

    /**
     * A missing pathurl key leaves the path null before it is handed to the image share. Always
     * returns an empty string.
     */
    public String Fenxiangtupian(int type, JSONObject jsonObject){
        Log.d("devlogtupian", "fenxiangfrindtupian");
        String pathurl = null;
        try {
            pathurl = jsonObject.getString("pathurl");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        WXEntryActivity.Instance.FenXiangTuPian(type, pathurl);

        return "";
    }

    public void WeChatFenXiangFrind(){

    }
}
