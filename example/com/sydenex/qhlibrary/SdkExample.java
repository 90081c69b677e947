/*
 * Example of a game using the SDK, run under Robolectric; it is not a test:
 *
 *   mvn -q -Pexample test -Dtest=SdkExample -Dsdk.gid=g1 -Dsdk.account=alice -Dsdk.password=pw1 [-Dsdk.typed=pw2]
 *
 * It starts the SDK server stand-in holding the game sdk.gid and the account sdk.account with
 * sdk.password. A short game activity calls sdkInit and sdkLogin; the example types the account and
 * sdk.typed (default: sdk.password) into the login screen and taps login, as a user would; once
 * logged in the game reports its role with sdkGameRoleInfo. Each callback and toast is printed.
 */
package com.sydenex.qhlibrary;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Toast;

import com.sydenex.qhlibrary.bean.GameRoleBean;
import com.sydenex.qhlibrary.bean.LoginCallBean;
import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.callback.SdkCallbackListener;
import com.sydenex.qhlibrary.utils.GsonUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;

import sdkserver.SdkServer;

/**
 * Runs the example under Robolectric, so Android calls, activity starts and toasts work inside the
 * JVM.
 */
@RunWith(RobolectricTestRunner.class)
public class SdkExample {
    /**
     * The game id used both when run sets up the server and in every SDK call in GameActivity, so
     * the two agree; without sdk.gid it is g1.
     */
    static final String GID = System.getProperty("sdk.gid", "g1");

    /** The game: init, then login, then a role report for the account that logged in. */
    public static class GameActivity extends Activity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // sdkLogin is started only from sdkInit's onSuccess, so a failed init prints its
            // failure and goes no further.
            GameSdkLogic.getInstance().sdkInit(this, true, GID, new Printer("sdkInit") {
                @Override
                public void onSuccess(String result) {
                    super.onSuccess(result);
                    // The role report is sent from this listener's onSuccess, so it happens only
                    // after a successful login.
                    GameSdkLogic.getInstance().sdkLogin(GameActivity.this, GID, new Printer("sdkLogin") {
                        @Override
                        public void onSuccess(String result) {
                            super.onSuccess(result);
                            GameRoleBean role = new GameRoleBean();
                            role.setAct("login");
                            // The login result JSON is parsed only to take its uid; every other
                            // role field is a fixed sample value.
                            role.setUid(GsonUtils.fromJson(result, LoginCallBean.class).getUid());
                            role.setGid(GID);
                            role.setServerid("1");
                            role.setRolename("hero");
                            role.setRoleid("r1");
                            role.setLevel("1");
                            role.setPower("100");
                            // run prints server.reports() at the end, which shows whether this
                            // report arrived.
                            GameSdkLogic.getInstance().sdkGameRoleInfo(role);
                        }
                    });
                }
            });
        }
    }

    /**
     * Prints each callback, labelled with the SDK call it belongs to. The subclasses in
     * GameActivity call super first, so the line is printed before they start the next call.
     */
    static class Printer implements SdkCallbackListener<String> {
        private final String call;

        Printer(String call) {
            this.call = call;
        }

        @Override
        public void onSuccess(String result) {
            System.out.println(call + " onSuccess: " + result);
        }

        @Override
        public void onFailure(int code, String msg) {
            System.out.println(call + " onFailure: " + code + " " + msg);
        }
    }

    @Test
    public void run() throws Exception {
        // The game and the account are added before the activity is built, because the activity
        // calls sdkInit as soon as it is set up.
        SdkServer server = SdkServer.start();
        server.addGame(GID, 1, false);
        // The registered password; sdk.typed defaults to it, so setting sdk.typed to another value
        // tries a login with the wrong password.
        String password = System.getProperty("sdk.password", "pw1");
        server.addAccount(System.getProperty("sdk.account", "alice"), password, null);

        // setup takes the activity through create, start and resume, so onCreate's sdkInit runs
        // here.
        Robolectric.buildActivity(GameActivity.class).setup();
        // Robolectric records activity starts instead of performing them. This reads the login
        // screen sdkLogin asked for, if any; null means nothing was started, so there is no screen
        // to type into.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        if (next != null) {
            System.out.println("screen " + next.getComponent().getShortClassName());
            // Built with the same intent, so the login screen gets the extras the SDK put on it.
            Activity login = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            ((EditText) login.findViewById(R.id.etLoginInputAccountNumber)).setText(System.getProperty("sdk.account", "alice"));
            ((EditText) login.findViewById(R.id.etLoginInputPassword)).setText(System.getProperty("sdk.typed", password));
            login.findViewById(R.id.btnLoginLoading).performClick();
            // Runs what the click posted to the main looper, so callbacks and toasts posted there
            // happen before anything is printed.
            shadowOf(Looper.getMainLooper()).idle();
        }
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            // The toast text is read by reflection from the shadow's field "text".
            System.out.println("toast: " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        System.out.println("server role reports: " + server.reports());
    }
}
