/*
 * Bridges a Unity game and Android native code in both directions. Unity calls call_native with a
 * JSON string whose "cmd" field picks an action: SDK start-up, WeChat or XianLiao login, sharing,
 * clipboard copy, payment or an app restart. Native code answers through the static SendMessage
 * overloads, which add "cmd" to a JSON object and post it to Unity's "GameManager" object. The
 * launch Uri from onCreate or onNewIntent is stored in GameDataMgr and reaches Unity as
 * "SendCreateKeyValue" only after Unity has sent "InitSdk". WeChat, pay and XianLiao work goes
 * through the static Instance fields of the entry activities, which InitWeChat starts once.
 */
package com.tallazo.zymj;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.utils.JsonUtil;
import com.tallazo.utils.TextUtil;
import com.tallazo.zymj.sgapi.SGEntryActivity;
import com.tallazo.zyqp.wxapi.WXEntryActivity;
import com.tallazo.zymj.wxapi.WXPayEntryActivity;
import com.unity3d.player.UnityPlayer;
import com.unity3d.player.UnityPlayerActivity;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONException;
import org.json.JSONObject;

public class UnityMainActivity extends UnityPlayerActivity {

    /**
     * Activity used as the context for the clipboard and for starting entry activities;
     * SetActivity sets it, otherwise getActivity fills it from UnityPlayer.
     */
    private Activity _unityActivity;
    /**
     * Set by the first InitWeChat so the entry activities start only once per instance;
     * loginWeixin also checks it.
     */
    private boolean isInitWx = false;
    /**
     * Reassigned by each onCreate and SetActivity call, so it holds the most recent instance.
     */
    public static UnityMainActivity Instance;

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // This runs before the data check, so Instance is set even when no Uri comes.
        InitInstance();
 	    Uri uri = getIntent().getData();
 	    // An activity started without a data Uri, as from the home screen, runs and records nothing.
 	    if(uri == null)
	    {
           return;
	    }
 	   // The stored Uri is read back by SendCreateKeyValue once the InitSdk flag is set.
 	   GameDataMgr.SetUrl(uri);
    }

	@Override 
    protected void onNewIntent(Intent intent) { 
           // A new intent to the running activity replaces the stored Uri; an intent without data
           // keeps the previous one. It is only stored here, not sent to Unity.
           super.onNewIntent(intent); 
           Uri uri = intent.getData(); 
           if(uri == null)return;
 	       GameDataMgr.SetUrl(uri);
       } 

    public void SetActivity(Activity unityActivity){
    	// The flag is static, so after this every SendMessage call, from any instance, only logs
    	// and no longer posts to Unity.
    	IsUnityPlayerActivity = false;
    	this._unityActivity = unityActivity;
    	InitInstance();
    }

     /**
      * Reads UnityPlayer's static currentActivity by reflection; the argument to get is ignored
      * for a static field. Any reflection failure is swallowed and null is returned, so the next
      * call tries again. Once a value is found it is cached and never refreshed.
      */
     Activity getActivity() {
        if (_unityActivity == null) {
            try {
                Class<?> upc = Class.forName("com.unity3d.player.UnityPlayer");
                Field activityField;
                activityField = upc.getDeclaredField("currentActivity");
                _unityActivity = (Activity) activityField.get(upc);
            } catch (ClassNotFoundException e) {

            } catch (IllegalAccessException e) {

            }catch (NoSuchFieldException e) {

            }
        }
        return _unityActivity;
    }
    private void InitInstance()
    {
    	Instance = this;
        // Called only for its side effect of caching the activity.
        getActivity();
    }
 
 	//调用Unity中的函数
    boolean callUnity(String unityObjectName,String callbackName, String params){
         // Returns true only if UnitySendMessage ran without throwing; any of the four caught
         // exceptions gives false.
         try {
            Class<?> upc = Class.forName("com.unity3d.player.UnityPlayer");
            Method callbackMethod = upc.getMethod("UnitySendMessage", String.class, String.class, String.class);
            callbackMethod.invoke(upc, unityObjectName, callbackName, params);
            return true;
        } catch (ClassNotFoundException e) {

        } catch (NoSuchMethodException e) {

        } catch (IllegalAccessException e) {

        } catch (InvocationTargetException e) {

        }
        return false;
    }
    public static boolean IsUnityPlayerActivity = true;
    public static void SendMessage(String cmd,JSONObject json)
    {
          try
          {
	         // A null argument becomes a new object; otherwise "cmd" is written into the caller's
	         // own object. For example, SendMessage("Foo", null) posts {"cmd":"Foo"}.
	         json = json == null ? new JSONObject() : json;
	         json.put("cmd", cmd);
          }catch(JSONException e){ e.printStackTrace(); }
	       if(IsUnityPlayerActivity)
	       {
	         UnityPlayer.UnitySendMessage("GameManager", "messgae",  json.toString());
		   }
	       // The log line is written whether or not the message was posted.
	       Log.d("GameManager", "cmd=========" + cmd);
    }
    public static void SendMessage(String cmd,String key1,String value1)
    {
    	// Each overload builds the object with JsonUtil.GetJsonData from its key and value pairs,
    	// then delegates.
    	SendMessage(cmd, JsonUtil.GetJsonData(key1, value1));
    }
    public static void SendMessage(String cmd,String key1,String value1,String key2,String value2)
    {
    	SendMessage(cmd, JsonUtil.GetJsonData(key1, value1, key2, value2));
    }
    public static void SendMessage(String cmd,String key1,String value1,String key2,String value2,String key3,String value3)
    {
    	SendMessage(cmd, JsonUtil.GetJsonData(key1, value1, key2, value2, key3 ,value3 ));
    }

  	//供Unity调用
    public String call_native(String jsonSt) 
    {
         Log.d("call_native", "jsonSt=========" + jsonSt);
         // cmd stays empty when the input is null or empty, fails to parse, or has no "cmd" key
         // (getString throws). No branch then matches. The method returns null in every case.
         String cmd = "";
	     JSONObject jsonRes = null;
	     if(jsonSt != null && jsonSt != "")
	      {
		         try
		         {
		         	jsonRes = new JSONObject(jsonSt);
		         	cmd = jsonRes.getString("cmd");
		         }catch(JSONException e){ e.printStackTrace(); }
		   }
          Log.d("call_native:", cmd + "=========" );
           if(cmd.equals("InitSdk"))
         {
             // The flag must be set first, because SendCreateKeyValue returns at once while it is
             // false.
             GameDataMgr.InitSdk = true;
     		 SendCreateKeyValue();
         }
         else if(cmd.equals("InitWeChat"))
         {
     		InitWeChat();
         }
         else if(cmd.equals("LongInWeChat"))
         {
             loginWeixin();
         }
         else if(cmd.equals("LongInXianLiao"))
         {
             loginXianLiao();
         }
         else if(cmd.equals("WeChatFenXiang"))
         {
     		// The two share commands differ only in iType: 0 here, 1 for WeChatTimeline.
     		WeChatFenXiang(0 , jsonRes);
         }
         else if(cmd.equals("WeChatTimeline"))
         {
     		WeChatFenXiang(1 , jsonRes);
         } 
         else if(cmd.equals("JuBaoYunZhiFu"))
         {
         } 
         else if(cmd.equals("copyTextToClipboardUnity"))
         {
             String value = JsonUtil.getString(jsonRes, "copykey");
             TextUtil.copyTextToClipboard(getActivity(), value);
             Log.d(value, "copyTextToClipboardUnity=========");
         }

         else if(cmd.equals("getTextFromClipboard"))
         {
             Log.d("devlogcallall", "getTextFromClipboard=========");
         }
         else if(cmd.equals("WXPay"))
         {
             WXPay(jsonRes);
         }
         else if(cmd.equals("DoRestart"))
         {
             // "Ntime" is the delay in milliseconds before the app is relaunched.
             int t = JsonUtil.getInt(jsonRes, "Ntime");
             doRestart(t);
         }

         return null;
    }
    public void doRestart(int ms)
    {
        Log.d("Unity","========restart "+ ms);
        Context c = this;
        // Wraps the package's launch intent so the alarm can start the app again.
        PendingIntent mPendingIntent = PendingIntent.getActivity(c, 0, c.getPackageManager().getLaunchIntentForPackage(c.getPackageName()), 0);
        AlarmManager mgr = (AlarmManager) c.getSystemService(Context.ALARM_SERVICE);
        // RTC uses wall-clock time. With ms = 1000 the launcher fires about one second from now.
        mgr.set(AlarmManager.RTC, System.currentTimeMillis() + ms, mPendingIntent);
        // The alarm is set before the process is killed, because nothing runs after killProcess.
        finish();
        android.os.Process.killProcess(android.os.Process.myPid());
    }
 
     //与原生交互
    public boolean showToast22(Activity _unityActivity) 
    {
        // Shows a fixed short text on the activity passed in; always returns true.
        Toast.makeText(_unityActivity, "sff", Toast.LENGTH_SHORT).show();
        return true;
    }
    public void SendCreateKeyValue()
    {
        if(GameDataMgr.InitSdk == false )return;
        Uri uri = GameDataMgr.GetUrl();
        if(uri == null) return ;
        // Sends the full Uri string under the key "value1".
        SendMessage("SendCreateKeyValue", "value1", uri.toString());
    }
 
    public void InitWeChat()
    {
        if(isInitWx)return;
        // The flag is set before the activities are started, so a second call returns even if one
        // of them fails to start.
        isInitWx = true;
        getActivity().startActivity(new Intent(getActivity(), WXEntryActivity.class));
        getActivity().startActivity(new Intent(getActivity(), WXPayEntryActivity.class));
        getActivity().startActivity(new Intent(getActivity(), SGEntryActivity.class));
    }

    public void loginWeixin() 
    {
        // Login does nothing until InitWeChat has run on this instance and WeChat's entry activity exists.
        if(isInitWx == false || WXEntryActivity.Instance == null)
        	return;
        WXEntryActivity.Instance.loginWeixin();
    }

    public static void WeChatFenXiang(int iType, JSONObject jsonObject)
    {
    	Log.d("devlogfenxiang", "WeChatFenXiang======" );
        int fxType = 1;
        int fxModle = 1;
        String paramKey = "";
        String imgUrl = "";
        String title = "";
        String des = "";
        String url = "";

	      try
		  {
		  	 // optString gives "" for missing keys, but getInt and getString throw. The first
		  	 // missing key among fxType, maxType and imgUrl stops reading the rest. For example,
		  	 // if "maxType" is absent, fxModle stays 1 and the share becomes a link share.
		  	 title   = jsonObject.optString("title");
		  	 des     = jsonObject.optString("des");
		  	 url     = jsonObject.optString("url");
            // paramKey only counts once fxType has been read as well
            String key = jsonObject.optString("paramKey");
             fxType  = jsonObject.getInt("fxType");
            paramKey = key;
             fxModle = jsonObject.getInt("maxType");
             imgUrl  = jsonObject.getString("imgUrl");
		  }catch(JSONException e){ e.printStackTrace(); }

          // fxModle 1 sends a link and 2 an image; fxType 1 goes to WeChat and 2 to XianLiao. For
          // example, {"fxType":2,"maxType":2,"imgUrl":"a.png"} calls SendWxImage with "a.png". Any
          // other value sends nothing.
          if(fxModle == 1)
          {
               if(fxType == 1)
    	       { 
    	      	  WXEntryActivity.Instance.fenxiangurl(iType,  title ,  des ,  url ,  paramKey);
    	       }
    	       else if(fxType == 2)
    	       {
    	         SGEntryActivity.Instance.SendWxLink(title, des, url, paramKey);
    	       }
          }
          else if(fxModle == 2)
          {
          	if(fxType == 1)
    	    { 
    	      	  WXEntryActivity.Instance.FenXiangTuPian(iType , imgUrl); 
    	    }
    	    else if(fxType == 2)
    	    {
    		    SGEntryActivity.Instance.SendWxImage(title, des, imgUrl); 
    	    }
           }
    }

    public void WeChatFenXiangFrind()
    {
    }

    public void loginXianLiao() 
    {
       // Like loginWeixin, login does nothing until XianLiao's entry activity exists.
       if(SGEntryActivity.Instance == null)
           return;
       SGEntryActivity.Instance.login();
    }
    public void WXPay(JSONObject json)
    {
       // The whole parsed request object is passed on to the pay activity unchanged.
       WXPayEntryActivity.Instance.WXPay(json);
    }
    public void TestWxPay()
    {
    	WXPayEntryActivity.Instance.TestWxPay();
    }
     
}
