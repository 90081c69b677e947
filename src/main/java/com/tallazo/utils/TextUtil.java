/*
 * Puts plain text on the system clipboard under the label "text", replacing whatever was there.
 */
package com.tallazo.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

public class TextUtil {
    // 复制到剪贴板
    public static void copyTextToClipboard(Activity activity, String text) {
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // The activity serves only to reach the clipboard service.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }
}
