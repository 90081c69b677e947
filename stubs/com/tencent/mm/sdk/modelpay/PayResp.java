// Stands in for the WeChat SDK's PayResp: WeChat Pay's answer; errCode says paid (0) or not.
// The stand-in itself never makes one.
package com.tencent.mm.sdk.modelpay;

import com.tencent.mm.sdk.modelbase.BaseResp;

public class PayResp extends BaseResp {
}
