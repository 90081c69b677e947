/*
 * Drives the SDK's login screens under Robolectric the way a player would: typing into fields,
 * clicking buttons and dialog buttons, then checking the latest toast and the strings the listener
 * appends to calls. Each test names its accounts, phone numbers and game after seq, so data stays
 * apart from other tests sharing the same SdkServer. Activities the SDK starts are built one at a
 * time with next(), and a screen that closes itself shows as isFinishing(). A cached login makes
 * login(false) open the quick screen instead of the account form, so tests call forget() whenever
 * they need the form again.
 */
package com.sydenex.qhlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.telephony.TelephonyManager;
import android.view.KeyEvent;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sydenex.qhlibrary.call.GameSdkLogic;
import com.sydenex.qhlibrary.ui.SdkLoginActivity;
import com.sydenex.qhlibrary.ui.SdkQuickLoginActivity;

import java.net.URL;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

// The login screens as a user drives them, opened by the game's sdkLogin
@RunWith(RobolectricTestRunner.class)
public class SdkLoginTest extends SdkTestBase {

    /**
     * Returns the same activity so that a refused attempt can be retried on it. click idles the
     * main looper, so work the button posts has run before the caller asserts.
     */
    private Activity signIn(Activity login, String account, String pwd) {
        type(login, R.id.etLoginInputAccountNumber, account);
        type(login, R.id.etLoginInputPassword, pwd);
        click(login, R.id.btnLoginLoading);
        return login;
    }

    /**
     * The sub-account dialog confirms on its negative button, which is the one pressed both for an
     * empty name and for a real one. Idling afterwards lets the toast or listener result appear
     * before the next check.
     */
    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sends only a key-down event straight to onKeyDown, with no key-up; backKeyAndBackArrowCancel
     * expects this alone to cancel the login.
     */
    private static void back(Activity activity) {
        activity.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
    }

    @Test
    public void accountLoginRefusesAWrongPasswordAndSwitchesToPhone() throws Exception {
        // The phone number is built from seq: with seq 3 it is "1380000" + 1003, which gives
        // "13801003" after the prefix, so it is unique per test.
        server.addAccount("alice" + seq, "pw1", "1380000" + (1000 + seq));
        // A wrong password leaves the form open and adds nothing to calls, so the successful retry
        // below is calls.get(0).
        Activity login = signIn(login(false), "alice" + seq, "bad");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
        signIn(login, "alice" + seq, "pw1");
        assertTrue(calls.get(0), calls.get(0).contains("\"uname\":\"alice" + seq + "\""));
        assertTrue(login.isFinishing());
        // Without clearing the cache, the next login(false) would open the quick screen, where
        // there is no btnLoginTel.
        forget();
        login = login(false);
        // btnLoginTel puts the form into phone mode, which the title string confirms.
        click(login, R.id.btnLoginTel);
        assertEquals(login.getString(R.string.qh_tel_load), ((TextView) login.findViewById(R.id.tvLoginTitle)).getText().toString());
        signIn(login, "1380000" + (1000 + seq), "pw1");
        // The phone login is the second listener result, after the account login above.
        assertEquals(2, calls.size());
        // After a second click on btnLoginTel, the same phone number and password are refused.
        click(login, R.id.btnLoginTel);
        signIn(login, "1380000" + (1000 + seq), "pw1");
        assertEquals("账号或密码错误", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void oneTapLoginUsesTheSimNumber() throws Exception {
        Activity login = login(false);
        // No SIM number is set yet, so this first tap fails with code 50001 and the screen stays
        // open for the retry.
        click(login, R.id.btnQuickLoginLoading);
        TelephonyManager phone = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(phone).setLine1Number("1390000" + (1000 + seq));
        click(login, R.id.btnQuickLoginLoading);
        assertEquals("50001 登录失败", calls.get(0));
        // The retry logs in with the SIM's line number as uname.
        assertTrue(calls.get(1), calls.get(1).contains("\"uname\":\"1390000" + (1000 + seq) + "\""));
    }

    @Test
    public void registerChecksTheFieldsThenLogsIn() throws Exception {
        Activity login = login(false);
        click(login, R.id.btnLoginRegister);
        // peek leaves the intent queued so that next() can still build the register screen. The
        // intent is kept to send the register result back to login.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        Activity register = next();
        type(register, R.id.etInputRegisterAccountNumber, "bob" + seq);
        type(register, R.id.etInputRegisterPassword, "pw");
        // Only two of the three fields are filled, so registration is refused as incomplete.
        click(register, R.id.tvRegister);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etInputCheckRegisterPassword, "pw2");
        click(register, R.id.tvRegister);
        // With the confirmation set to "pw2", the passwords differ and the mismatch toast shows.
        assertEquals(login.getString(R.string.qh_password_inconsistency), ShadowToast.getTextOfLatestToast());
        type(register, R.id.etInputCheckRegisterPassword, "pw");
        click(register, R.id.tvRegister);
        assertTrue(register.isFinishing());
        // Robolectric does not pass results between separately built activities, so the test hands
        // the register screen's result to login. Login then signs in with the new account and
        // closes.
        shadowOf(login).receiveResult(intent, shadowOf(register).getResultCode(), shadowOf(register).getResultIntent());
        assertTrue(calls.get(0), calls.get(0).contains("\"uname\":\"bob" + seq + "\""));
        assertTrue(login.isFinishing());
        forget();
        signIn(login(false), "bob" + seq, "pw");
        // calls.get(1) is the second listener result, after the registration login.
        assertTrue(calls.get(1), calls.get(1).startsWith("ok "));
    }

    @Test
    public void phoneRegisterAndLostPasswordNeedTheSmsCode() throws Exception {
        String tel = "1370000" + (1000 + seq);
        Activity login = login(false);
        click(login, R.id.btnLoginTel);
        // In phone mode, registration needs an SMS code.
        click(login, R.id.btnLoginRegister);
        Activity register = next();
        type(register, R.id.etInputRegisterAccountNumber, tel);
        click(register, R.id.tvRegisterGetSmS);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        type(register, R.id.etInputRegisterPassword, "old");
        // In phone mode, the confirmation field takes the SMS code that the server generated for
        // tel.
        type(register, R.id.etInputCheckRegisterPassword, server.smsCode(tel));
        click(register, R.id.tvRegister);
        assertTrue(register.isFinishing());
        click(login, R.id.tvLoginLostPwd);
        Activity lost = next();
        type(lost, R.id.etLostPwdTel, tel);
        click(lost, R.id.tvLostPwdGetSmsCode);
        type(lost, R.id.etLostPwdNewPwd, "new");
        click(lost, R.id.btnLostPwdChange);
        assertEquals("请填写完整", ShadowToast.getTextOfLatestToast());
        // A leading "x" makes the code wrong while the other fields stay filled.
        type(lost, R.id.etLostPwdSmsCode, "x" + server.smsCode(tel));
        click(lost, R.id.btnLostPwdChange);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        type(lost, R.id.etLostPwdSmsCode, server.smsCode(tel));
        click(lost, R.id.btnLostPwdChange);
        assertTrue(lost.isFinishing());
        // The login screen is still in phone mode, and the new password now works for tel.
        signIn(login, tel, "new");
        assertTrue(calls.get(0), calls.get(0).contains("\"uname\":\"" + tel + "\""));
    }

    @Test
    public void quickLoginUsesTheCacheAndFallsBackWhenTheTokenIsStale() throws Exception {
        server.addAccount("carl" + seq, "pw", null);
        signIn(login(false), "carl" + seq, "pw");
        Activity quick = login(false);
        // The cached login makes login(false) open the quick screen, with the cached name shown.
        assertEquals("carl" + seq, ((TextView) quick.findViewById(R.id.tvQuickUserName)).getText().toString());
        click(quick, R.id.tvQuickLogin);
        // The quick login adds the second result, after the first sign-in.
        assertEquals(2, calls.size());
        assertTrue(quick.isFinishing());
        // another device logs in, which makes this one's token stale
        new URL("https://m.gamesdk.example/unionapp/api.html?cmd=login&type=1&pwd=pw&uname=carl" + seq + "&gid=" + gid).openStream().close();
        click(login(false), R.id.tvQuickLogin);
        // The stale token adds no listener result; the SDK opens SdkLoginActivity instead.
        assertEquals(2, calls.size());
        Activity fallBack = next();
        assertEquals(SdkLoginActivity.class, fallBack.getClass());
        signIn(fallBack, "carl" + seq, "pw");
        // The form fallback produces the third result.
        assertTrue(calls.get(2), calls.get(2).contains("\"uname\":\"carl" + seq + "\""));
    }

    @Test
    public void subAccountsArePickedAndAdded() throws Exception {
        String uid = server.addAccount("dora" + seq, "pw", null);
        // Because the game has sub-accounts enabled, a sign-in opens a picker screen instead of
        // ending the login.
        signIn(login(true), "dora" + seq, "pw");
        Activity quick = next();
        LinearLayout tiles = quick.findViewById(R.id.llXhLayout);
        // A new account shows a single tile; tapping it opens a naming dialog.
        assertEquals(1, tiles.getChildCount());
        tiles.getChildAt(0).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        press(dialog);
        // An empty name is refused with a toast and leaves the picker open.
        assertEquals("小号名称不能为空", ShadowToast.getTextOfLatestToast());
        tiles.getChildAt(0).performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) shadowOf(dialog).getView()).setText("xh1");
        press(dialog);
        // The result pairs gameuid "1" with xid, the uid that addAccount returned.
        assertTrue(calls.get(0), calls.get(0).contains("\"gameuid\":\"1\",\"xid\":\"" + uid + "\""));
        assertTrue(quick.isFinishing());
        tiles = login(true).findViewById(R.id.llXhLayout);
        // Reopening the login lists the new sub-account as the first tile, under the name it was
        // given.
        assertEquals("xh1", ((TextView) tiles.getChildAt(0).findViewById(R.id.tvXhListName)).getText().toString());
        tiles.getChildAt(0).performClick();
        // Picking the existing sub-account gives the same listener result as creating it.
        assertEquals(calls.get(0), calls.get(1));
    }

    @Test
    public void changePasswordThenLogInWithTheNewOne() throws Exception {
        server.addAccount("erin" + seq, "pw", null);
        signIn(login(false), "erin" + seq, "pw");
        // The cached login opens the quick screen, which offers the password change.
        click(login(false), R.id.tvQuickChangePassword);
        Activity change = next();
        assertEquals("erin" + seq, ((TextView) change.findViewById(R.id.etInputUpdataAccountNumber)).getText().toString());
        type(change, R.id.etInputUpdataPassword, "bad");
        // The check field holds the new password, "pw2"; the first field holds the old one.
        type(change, R.id.etInputCheckUpdataPassword, "pw2");
        click(change, R.id.tvUpdataRegister);
        // A wrong old password is refused, and the screen stays open.
        assertEquals("原密码错误", ShadowToast.getTextOfLatestToast());
        type(change, R.id.etInputUpdataPassword, "pw");
        click(change, R.id.tvUpdataRegister);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());
        assertTrue(change.isFinishing());
        forget();
        // The old password "pw" would no longer match, so success proves the change. It is result
        // 1, after the first sign-in.
        signIn(login(false), "erin" + seq, "pw2");
        assertTrue(calls.get(1), calls.get(1).startsWith("ok "));
    }

    @Test
    public void backKeyAndBackArrowCancel() throws Exception {
        // The back key and the back arrow each cancel a fresh login form.
        back(login(false));
        click(login(false), R.id.ivLoginBack);
        server.addAccount("finn" + seq, "pw", null);
        signIn(login(false), "finn" + seq, "pw");
        // Index 2 is the successful sign-in, removed so that only cancels remain.
        calls.remove(2);
        // With a login now cached, login(false) opens the quick screen, and its back key cancels
        // too.
        back(login(false));
        assertEquals(Arrays.asList("60001 登录取消", "60001 登录取消", "60001 登录取消"), calls);
    }
}
