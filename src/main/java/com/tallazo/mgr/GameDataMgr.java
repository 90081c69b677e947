/*
 * Holds static state shared with the Unity activity: app ids, an init flag and one pending Uri.
 * SetUrl stores the Uri and notifies the activity if one exists; GetUrl hands it out once.
 * showToast forwards a message to Unity only when the activity is a Unity player.
 */
package com.tallazo.mgr;

import android.net.Uri;
import android.util.Log;

import com.tallazo.zymj.UnityMainActivity;

public class GameDataMgr {
    public  static String sgAppId ="YOUR_SG_APP_ID";
    public  static String wxAppId ="YOUR_WX_APP_ID";
    public  static boolean InitSdk =false;
    private  static  Uri  uri;

    public  static void SetUrl(Uri _uri)
    {
        // Stored before notifying, so it is already set when the activity is told; with no
        // instance it waits for a later GetUrl.
        uri = _uri;
        if(UnityMainActivity.Instance != null){
            UnityMainActivity.Instance.SendCreateKeyValue();
        }
    }

    // Returns the pending Uri once and clears it.
    public  static Uri GetUrl()
    {
        if(uri != null)
        {
            Uri _uri = uri;
            uri = null;
            return _uri;
        }
        return null;
    }


    public static void showToast(String msg){
        // The message is passed as the log tag, not the text.
        Log.d(msg,"showToast");
        if(UnityMainActivity.Instance == null)
        {
            Log.d("null","UnityMainActivity");
            return;
        }
        // Otherwise the message is dropped silently.
        if(UnityMainActivity.IsUnityPlayerActivity) {
            UnityMainActivity.SendMessage("showToast", "value", msg);
        }
    }
}
