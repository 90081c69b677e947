/*
 * Holds the WeChat SDK handle for the app. onCreate stores the activity in the static Instance,
 * registers GameDataMgr.wxAppId, handles its starting intent and finishes at once; the api object
 * stays reachable through Instance for later login and share calls. Login and the share methods
 * build SendAuth or SendMessageToWX requests, send them through api and call finish. WeChat's
 * replies arrive as intents handled in InitWeiXin or onNewIntent and are dispatched to onReq or
 * onResp. A successful login response passes its auth code on under cmd LongInWeChat.
 */
package com.tallazo.zyqp.wxapi;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.utils.JsonUtil;
import com.tallazo.zymj.UnityMainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelmsg.SendAuth;
import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    /**
     * Most recently created instance. UnityMainActivity's login and share calls go through it, and
     * the reference outlives finish.
     */
    public static WXEntryActivity Instance;
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before InitWeiXin, because that method reads the application context through
        // Instance.
        Instance = this;
        InitWeiXin();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so that later getIntent calls return the newest one.
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
        Toast.makeText(this, "微信主动请求我们" + baseReq.getType(), Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Any failed login or share result is only shown as its numeric error code in a toast; it
        // is not forwarded to the game.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            Toast.makeText(this, String.valueOf(baseResp.errCode), Toast.LENGTH_LONG).show();
            return;
        }

        // Only login responses carry an auth code
        if (!(baseResp instanceof SendAuth.Resp)) {
            return;
        }

        String code = ((SendAuth.Resp) baseResp).code;

        Log.d("LongInWeChat","code===========" + code);

            // The auth code goes to the game under the key "value", tagged with cmd LongInWeChat.
            UnityMainActivity.SendMessage("LongInWeChat", JsonUtil.GetJsonData("value", code));
    }

    private void InitWeiXin() {
        Context con = Instance.getApplicationContext();
        // An empty app id only triggers a warning toast; registration still proceeds with it.
        if (TextUtils.isEmpty(GameDataMgr.wxAppId)) {
            Toast.makeText(con, "app_id 不能为空", Toast.LENGTH_SHORT).show();
        }

        api = WXAPIFactory.createWXAPI(con, GameDataMgr.wxAppId);
        api.registerApp(GameDataMgr.wxAppId);
        // Handling the starting intent lets a reply that launched a new instance reach onResp
        // before the activity closes.
        api.handleIntent(getIntent(), WXEntryActivity.this);
        this.finish();
    }

    // 微信登录
    public int loginWeixin() {
        Log.d("loginWeixin", "api.isWXAppInstalled()"+ api.isWXAppInstalled());

        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "请先安装微信", Toast.LENGTH_LONG).show();
            return 2;
        }
        final SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "snsapi_login_" + "lnint";
        api.sendReq(req);
        finish();
        return 1;
    }

    private static String buildTransaction(final String type) {
        // Appends the current time in milliseconds to the type. For example, "img" at 12345 ms
        // gives "img12345"; a null type gives just the digits.
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    //分享URL
    public void fenxiangurl(int type, String title, String description, String url, String paramKey) {
        Log.d("devlogfenxiang", "fenxiang============");

        if (!api.isWXAppInstalled()) {
            Toast.makeText(getApplicationContext(), "请安装微信", Toast.LENGTH_LONG).show();
        }

        WXWebpageObject webpage = new WXWebpageObject();
        // paramKey is appended verbatim. For example, "page?id=" and "42" give "page?id=42".
        webpage.webpageUrl = url + paramKey;
        WXMediaMessage wechatMsg = new WXMediaMessage(webpage);
        wechatMsg.title = title;
        wechatMsg.description = description;

        PackageManager pm = getApplicationContext().getPackageManager();
        BitmapDrawable bmpDraw = null;
        try {
            bmpDraw = (BitmapDrawable) pm.getApplicationIcon(getPackageName());
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        final Bitmap bmp = bmpDraw.getBitmap();
        // 设置缩略图
        int bmpWidth = bmp.getWidth();
        int bmpHeight = bmp.getHeight();
        Bitmap thumbBmp = bmp;
        // An icon larger than THUMB_ICON_SIZE on either side is scaled to a 100 by 100 square
        // without keeping its aspect ratio, so 192 by 144 becomes 100 by 100. Smaller icons are
        // used as they are.
        if (bmpWidth > THUMB_ICON_SIZE || bmpHeight > THUMB_ICON_SIZE) {
            thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_ICON_SIZE, THUMB_ICON_SIZE, true);
        }

        ByteArrayOutputStream output = new ByteArrayOutputStream();    //实例化字节数组输出流
        thumbBmp.compress(Bitmap.CompressFormat.PNG, 100, output);   //该方法返回布尔值
        wechatMsg.thumbData = output.toByteArray();    //将图片压缩转换为位数组字节流
        // 关闭输出流，释放资源
        try {
            output.close();     //关闭输出流
        } catch (IOException e) {
            e.printStackTrace();
        }

  /*  构造一个Req
      transaction字段用于唯一标识一个请求（必须填写），buildTransaction函数构造transaction设置为webpage*/
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = wechatMsg;
        req.scene = type; //分享场景
        api.sendReq(req);
        finish();
    }

    /**
     * Runs on the UI thread and shares the file at pathurl as an image. The thumbnail is
     * THUMB_SIZE pixels high, with its width kept in proportion by integer division: 1280 by 720
     * gives 60*1280/720 = 106 by 60.
     */
    public void FenXiangTuPian(final int type, String pathurl) {
        this.runOnUiThread(new  Runnable(){
            @Override
            public  void  run() {
                Log.d("devlogtupian", "runOnUiThread=================");
                WXImageObject imgObj = new WXImageObject();
                imgObj.setImagePath(pathurl);

                WXMediaMessage msg = new WXMediaMessage();
                msg.mediaObject = imgObj;
                Bitmap bmp = BitmapFactory.decodeFile(pathurl);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE * bmp.getWidth() / bmp.getHeight(), THUMB_SIZE, true);

                // Passing true recycles the thumbnail once it is encoded.
                msg.thumbData = bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
                req.scene = type;//分享场景
                api.sendReq(req);
                finish();
            }
        });
    }

    /**
     * Shares a fixed link and uses the image file only as its thumbnail, sized the same way as in
     * FenXiangTuPian. The scene is always 1, whatever type is passed.
     */
    public void FenXiangTuPianUrl(final int type, String pathurl) {
        this.runOnUiThread(new  Runnable(){
            @Override
            public  void  run() {
                Log.d("devlogtupian", "runOnUiThread=================");
                WXWebpageObject webpage = new WXWebpageObject();
                webpage.webpageUrl = "https://share.example/link";
                WXMediaMessage wechatMsg = new WXMediaMessage(webpage);
                Bitmap bmp = BitmapFactory.decodeFile(pathurl);
                Bitmap thumbBmp = Bitmap.createScaledBitmap(bmp, THUMB_SIZE * bmp.getWidth() / bmp.getHeight(), THUMB_SIZE, true);

                wechatMsg.thumbData = bmpToByteArray(thumbBmp, true);

                SendMessageToWX.Req req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = wechatMsg;
                req.scene = 1;
                api.sendReq(req);
                finish();
            }
        });
    }

 /**
  * Encodes the bitmap as PNG, where the quality argument has no effect, and returns the bytes.
  * With needRecycle set, the bitmap is recycled after encoding and must not be used again.
  */
 public byte[] bmpToByteArray(final Bitmap bmp, final boolean needRecycle) {
        ByteArrayOutputStream output = new ByteArrayOutputStream();
        bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
        if (needRecycle) {
            bmp.recycle();
        }

        byte[] result = output.toByteArray();
        try {
            output.close();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    /**
     * Height in pixels of image-share thumbnails.
     */
    private final int THUMB_SIZE = 60;
    /**
     * Largest icon side kept unscaled for URL-share thumbnails.
     */
    private final int THUMB_ICON_SIZE = 100;

    public interface WeChatCode {
        void getResponse(String map);
    }
}
