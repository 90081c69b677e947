/*
 * Example launcher for the game shell, run under Robolectric; it is not a test:
 *
 *   mvn -q -Pexample test -Dtest=ShellExample -Dshell.activity=zymj -Dshell.uri='zymj://room?id=42' \
 *       -Dshell.commands='{"cmd":"InitSdk"}|||{"cmd":"copyTextToClipboardUnity","copykey":"42"}'
 *
 * shell.activity  zymj or zyqp: which UnityMainActivity Android starts (default zymj)
 * shell.uri       the deep link it is started with, as ACTION_VIEW data (none: started without data)
 * shell.commands  the JSON commands Unity hands to call_native, in order, separated by |||
 *
 * It plays Android's part only: it starts the activity, builds each activity the code starts, and
 * prints what reached Unity, each toast, and an alarm or process kill if the code asked for one.
 */
package com.tallazo;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.unity3d.player.UnityPlayer;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.LinkedList;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ShellExample {
    @Test
    public void run() throws Exception {
        // Android loads the app icon from the manifest; Robolectric's PackageManager is handed it
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setApplicationIcon(app.getPackageName(), app.getDrawable(app.getApplicationInfo().icon));
        // Example: shell.activity=zyqp gives com.tallazo.zyqp.UnityMainActivity; an unknown value
        // makes start throw ClassNotFoundException.
        String name = "com.tallazo." + System.getProperty("shell.activity", "zymj") + ".UnityMainActivity";
        String uri = System.getProperty("shell.uri", "");
        // An empty shell.uri gives a null data Uri, so the activity receives ACTION_VIEW with no
        // deep link.
        Intent intent = new Intent(Intent.ACTION_VIEW, uri.isEmpty() ? null : Uri.parse(uri));
        // A deep link opened from a browser arrives with ACTION_VIEW and CATEGORY_BROWSABLE, so
        // the intent has both.
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        intent.setClassName(app, name);
        System.out.println("start " + name + " " + uri);
        // main stays the target of every call_native. Activities it starts later are built but not
        // kept.
        Activity main = start(intent);
        // Activities started during setup are built before the first command, so those screens are
        // up when commands arrive.
        startStartedActivities();
        // getMethod finds only public methods, so call_native must be public; if it is not,
        // NoSuchMethodException ends the run before any command.
        Method callNative = main.getClass().getMethod("call_native", String.class);

        // split takes a regex in which | is alternation, so the separator is quoted. Example:
        // {"cmd":"InitSdk"}|||{"cmd":"copyTextToClipboardUnity","copykey":"42"} yields two
        // commands.
        for (String command : System.getProperty("shell.commands", "").split(Pattern.quote("|||"))) {
            // Empty pieces, from an unset property or a trailing |||, are skipped.
            if (command.trim().isEmpty()) {
                continue;
            }
            System.out.println("call_native " + command.trim());
            try {
                callNative.invoke(main, command.trim());
            } catch (InvocationTargetException e) {
                System.out.println("app crashed: " + e.getCause());
                break;
            }
            // A command may start more activities; they are built before the next command runs.
            startStartedActivities();
            // A command that killed its own process ends the loop, and no later command is sent.
            if (ShadowProcess.wasKilled(android.os.Process.myPid())) {
                System.out.println("process killed");
                break;
            }
        }

        System.out.println("reached Unity:");
        // Each message is read as three strings and printed as first.second third.
        for (String[] message : UnityPlayer.messages) {
            System.out.println("  " + message[0] + "." + message[1] + " " + message[2]);
        }
        System.out.println("toasts:");
        for (Toast toast : shadowOf(RuntimeEnvironment.getApplication()).getShownToasts()) {
            System.out.println("  " + ReflectionHelpers.getField(Shadow.extract(toast), "text"));
        }
        AlarmManager alarms = app.getSystemService(AlarmManager.class);
        // Robolectric records alarms but never fires them. Each one is printed with its trigger
        // time, the milliseconds left from now, and the activity its PendingIntent would start.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(alarms).getScheduledAlarms()) {
            System.out.println("alarm at " + alarm.triggerAtTime + " (in " + (alarm.triggerAtTime - System.currentTimeMillis())
                    + " ms) starts " + shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName());
        }
    }

    /**
     * The intent needs an explicit component, which names the class to build. The activity gets
     * this intent and goes through create, start and resume.
     */
    private static Activity start(Intent intent) throws ClassNotFoundException {
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    // Android starts each activity the code asked for, in the order asked (Robolectric hands out the
    // most recent first)
    private static void startStartedActivities() throws ClassNotFoundException {
        // All recorded starts are taken before any is built, because building an activity may
        // start more, and those wait for the next round.
        LinkedList<Intent> started = new LinkedList<Intent>();
        Intent next;
        // addFirst reverses Robolectric's newest-first order. Example: starts A then B come out as
        // B, A and are stored as A, B.
        while ((next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            started.addFirst(next);
        }
        for (Intent intent : started) {
            System.out.println("start " + intent.getComponent().getClassName());
            start(intent);
        }
        if (!started.isEmpty()) {
            // Builds what the activities of this round started; the recursion stops when a round
            // starts nothing.
            startStartedActivities();
        }
    }
}
