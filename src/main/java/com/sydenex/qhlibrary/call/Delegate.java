/*
 * The field is static, so a listener set later replaces the earlier one for every screen.
 */
package com.sydenex.qhlibrary.call;

import com.sydenex.qhlibrary.callback.SdkCallbackListener;

/**
 * The game's listener for the screen that is open; every SDK screen reports its outcome here.
 */
public class Delegate {
    public static SdkCallbackListener<String> listener;
}
