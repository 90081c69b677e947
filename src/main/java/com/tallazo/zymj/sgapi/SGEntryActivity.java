/*
 * Bridges the XianLiao SDK and Unity. onCreate stores itself in Instance, builds the SGAPI with
 * the app id, hands the launching intent to it and finishes. onNewIntent passes later intents the
 * same way. onResp shows failures as a toast of the error code, ignores every reply but login, and
 * sends the auth code to Unity under "LongInXianLiao". login and the share methods only build
 * requests for api, so onCreate must have run at least once before they are called.
 */
package com.tallazo.zymj.sgapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.zymj.UnityMainActivity;

import org.xianliao.im.sdk.api.ISGAPI;
import org.xianliao.im.sdk.api.ISGAPIEventHandler;
import org.xianliao.im.sdk.api.SGAPIFactory;
import org.xianliao.im.sdk.modelbase.BaseReq;
import org.xianliao.im.sdk.modelbase.BaseResp;
import org.xianliao.im.sdk.modelmsg.SGImageObject;
import org.xianliao.im.sdk.modelmsg.SGLinkObject;
import org.xianliao.im.sdk.modelmsg.SGMediaMessage;
import org.xianliao.im.sdk.modelmsg.SendAuth;
import org.xianliao.im.sdk.modelmsg.SendMessageToSG;

/**
 * Activity that receives XianLiao SDK callbacks. It also serves, through the static Instance, as
 * the object UnityMainActivity uses for XianLiao login and sharing.
 */
public class SGEntryActivity extends Activity implements ISGAPIEventHandler {
    /**
     * Set on every onCreate, so it refers to the latest instance even after that instance has
     * finished.
     */
    public static SGEntryActivity Instance;
    public ISGAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        api = SGAPIFactory.createSGAPI(getApplicationContext(), GameDataMgr.sgAppId);
        api.handleIntent(getIntent(), this);
        // Like WXEntryActivity, the screen closes at once; login and shares still reach api
        // through Instance.
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes a later getIntent return this intent instead of the first one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            // Failed logins and failed shares both end here as a bare number, and Unity is not
            // told.
            Toast.makeText(this, String.valueOf(baseResp.errCode), Toast.LENGTH_LONG).show();
            return;
        }

        // Only login responses carry an auth code
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }

        String code = ((SendAuth.Resp) baseResp).code;
        Log.d("LongInXianLiao", "code===========" + code);
        UnityMainActivity.SendMessage("LongInXianLiao", "value", code);
    }

    // 闲聊登录
    public void login() {
        api.sendReq(new SendAuth.Req());
    }

    // 分享链接: the shared link is url followed directly by paramKey
    public void SendWxLink(String title, String des, String url, String paramKey) {
        SGLinkObject link = new SGLinkObject();
        // No separator is added, so url "a?k=" with paramKey "42" gives "a?k=42".
        link.shareUrl = url + paramKey;
        send(title, des, link);
    }

    // 分享图片
    public void SendWxImage(String title, String des, String imgUrl) {
        SGImageObject image = new SGImageObject();
        // imgUrl is stored unchanged as the image path.
        image.imagePath = imgUrl;
        send(title, des, image);
    }

    private void send(String title, String des, SGMediaMessage.IMediaObject mediaObject) {
        SGMediaMessage msg = new SGMediaMessage();
        msg.title = title;
        msg.description = des;
        msg.mediaObject = mediaObject;
        SendMessageToSG.Req req = new SendMessageToSG.Req();
        req.mediaMessage = msg;
        api.sendReq(req);
    }
}
