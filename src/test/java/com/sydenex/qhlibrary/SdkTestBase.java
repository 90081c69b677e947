/*
 * Gives each SDK login test a fresh SdkServer, a new game id from the static seq counter, and a
 * UnityPlayerActivity to host the SDK. Every listener answer is appended to calls, as "ok " plus
 * the result or as the code and message, so tests can assert results in order. The helpers init
 * the SDK and start its login through GameSdkLogic, build whatever activity was started last,
 * clear the cached login, and drive views with the main looper idled after clicks.
 */
package com.sydenex.qhlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.unity3d.player.UnityPlayerActivity;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import sdkserver.SdkServer;

/** A game activity, the server stand-in, and what the SDK answered. */
public abstract class SdkTestBase {
    /**
     * Static, so it keeps counting across tests and no two tests share a gid or the account names
     * built from it.
     */
    protected static int seq;
    protected SdkServer server;
    protected Activity game;
    protected String gid;
    protected final List<String> calls = new ArrayList<>();
    protected final SdkCallbackListener<String> listener = new SdkCallbackListener<String>() {
        @Override
        public void onSuccess(String result) {
            calls.add("ok " + result);
        }

        @Override
        public void onFailure(int code, String msg) {
            calls.add(code + " " + msg);
        }
    };

    @Before
    public void startGame() throws Exception {
        server = SdkServer.start();
        // Pre-increment, so the first test's game is "g1".
        gid = "g" + (++seq);
        game = Robolectric.buildActivity(UnityPlayerActivity.class).setup().get();
    }

    /** Inits the SDK for a game (sub-accounts or not) and opens the login. */
    protected Activity login(boolean subAccounts) throws Exception {
        server.addGame(gid, 1, subAccounts);
        GameSdkLogic.getInstance().sdkInit(game, true, gid, listener);
        // remove(Object) drops only the first init-success entry, leaving calls[0] as the login's
        // own result.
        calls.remove("ok 初始化成功");
        GameSdkLogic.getInstance().sdkLogin(game, gid, listener);
        return next();
    }

    /** Builds the activity that the app started last, as Android would. */
    @SuppressWarnings("unchecked")
    protected <T extends Activity> T next() throws Exception {
        // getNextStartedActivity removes the intent from the queue, so each started activity is
        // built once. If nothing was started, the intent is null and getComponent throws.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        return (T) Robolectric.buildActivity((Class<Activity>) Class.forName(intent.getComponent().getClassName()), intent).setup().get();
    }

    /** Forgets the cached login, as on a new install. */
    protected static void forget() {
        // Mode 0 is MODE_PRIVATE; commit writes synchronously, so the next login already sees no
        // cache.
        RuntimeEnvironment.getApplication().getSharedPreferences("qh_sdk", 0).edit().clear().commit();
    }

    protected static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    protected static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
