/*
 * Stand-in for the SecVerify carrier one-tap sign-in SDK (a sign-in service, not rebuilt): instead
 * of asking the carrier, it answers with tokens made from the SIM's number and operator, which the
 * SDK server stand-in reads back; without a number it fails.
 */
package com.mob.secverify;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.mob.secverify.common.exception.VerifyException;
import com.mob.secverify.datatype.UiSettings;
import com.mob.secverify.datatype.VerifyResult;

public class SecVerify {
    public static void setUiSettings(UiSettings settings) {
    }

    public static void verify(VerifyCallback callback) {
        String number;
        String operator;
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
            TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            number = telephony.getLine1Number();
            operator = telephony.getSimOperator();
        } catch (Exception e) {
            callback.onFailure(new VerifyException(2, e.toString()));
            return;
        }
        if (number == null || number.isEmpty()) {
            callback.onFailure(new VerifyException(1, "no phone number"));
            return;
        }
        callback.onComplete(new VerifyResult(operator + "-" + number, number, operator));
    }
}
