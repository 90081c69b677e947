// Stands in for Unity's com.unity3d.player.UnityPlayer: the engine's side of UnitySendMessage.
// Each message is printed and kept in messages, for a run to read.
package com.unity3d.player;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

public class UnityPlayer {
    public static Activity currentActivity;
    // {object, method, message} of each UnitySendMessage, in order
    public static final List<String[]> messages = new ArrayList<String[]>();

    public static void UnitySendMessage(String object, String method, String message) {
        System.out.println("UnitySendMessage " + object + "." + method + " " + message);
        messages.add(new String[]{object, method, message});
    }
}
