/*
 * Bridges WeChat Pay and Unity. onCreate stores itself in Instance, creates and registers the
 * IWXAPI with the app id, passes the launching intent to it and finishes. onNewIntent handles
 * later intents the same way. WXPay turns the order JSON from Unity into a PayReq, and onResp
 * returns only pay results to Unity, as the bare error code.
 */
package com.tallazo.zymj.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.tallazo.mgr.GameDataMgr;
import com.tallazo.utils.JsonUtil;
import com.tallazo.zymj.UnityMainActivity;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.modelpay.PayResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.json.JSONObject;

/**
 * Activity that receives WeChat Pay results. It also serves, through the static Instance, as the
 * object UnityMainActivity uses to pay.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    public static WXPayEntryActivity Instance;
    public IWXAPI api;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Instance = this;
        api = WXAPIFactory.createWXAPI(getApplicationContext(), GameDataMgr.wxAppId);
        api.registerApp(GameDataMgr.wxAppId);
        api.handleIntent(getIntent(), this);
        // Like WXEntryActivity, the screen closes at once; WXPay still reaches api through Instance.
        this.finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        api.handleIntent(intent, this);
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Other response kinds are dropped, so Unity hears only about payments.
        if (!(baseResp instanceof PayResp)) {
            return;
        }
        Log.d("WXPay", "errCode===========" + baseResp.errCode);
        // Unity receives the result under "errCode": 0 paid, -1 failed, -2 cancelled.
        UnityMainActivity.SendMessage("WXPay", "errCode", String.valueOf(baseResp.errCode));
    }

    // 微信支付: the order fields come from Unity as the pay server gave them
    public void WXPay(JSONObject json) {
        PayReq req = new PayReq();
        // The keys are the lower-case names of the order JSON. A missing key becomes "" through
        // JsonUtil.getString instead of failing here.
        req.appId = JsonUtil.getString(json, "appid");
        req.partnerId = JsonUtil.getString(json, "partnerid");
        req.prepayId = JsonUtil.getString(json, "prepayid");
        req.nonceStr = JsonUtil.getString(json, "noncestr");
        req.timeStamp = JsonUtil.getString(json, "timestamp");
        // The JSON key "package" maps to packageValue, because package is a Java keyword.
        req.packageValue = JsonUtil.getString(json, "package");
        req.sign = JsonUtil.getString(json, "sign");
        api.sendReq(req);
    }

    // 测试支付: an order made up here rather than by the pay server
    public void TestWxPay() {
        PayReq req = new PayReq();
        req.appId = GameDataMgr.wxAppId;
        req.partnerId = "test";
        // The millisecond clock keeps each prepayId distinct across calls.
        req.prepayId = "test" + System.currentTimeMillis();
        req.nonceStr = String.valueOf(System.nanoTime());
        // The timestamp is in whole seconds, so a clock of 5123 ms gives "5".
        req.timeStamp = String.valueOf(System.currentTimeMillis() / 1000);
        req.packageValue = "Sign=WXPay";
        req.sign = "test";
        api.sendReq(req);
    }
}
