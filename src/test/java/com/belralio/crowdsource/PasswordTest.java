/*
 * Exercises the forgotten-password screen, the same ForgetPasswordActivity opened in change mode
 * by the extra enter "1", and the phone-number change screen. Verification codes are requested
 * with the screen's own button and read back from the last SMS the server recorded for that phone,
 * then typed in. A successful change finishes the screen and opens LoginActivity, where
 * loginAfterChange checks that the old credential now fails with the wrong-password toast and the
 * new one reaches HomeActivity. Failing submits must leave the screen open and the server's stored
 * password or phone unchanged.
 */
package com.belralio.crowdsource;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.user.ChangePhoneNumActivity;
import com.belralio.crowdsource.Activities.user.ForgetPasswordActivity;
import com.belralio.crowdsource.Utils.SharedValueUtil;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Forgotten or changed password, changed phone number. */
public class PasswordTest extends AppTestBase {

    /**
     * Only sets the text; unlike LoginTest's helper it clicks nothing, so each test chooses when
     * to submit.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    private static String title(Activity activity) {
        return ((TextView) activity.findViewById(R.id.tv_comment_title)).getText().toString();
    }

    /** Asks for a code for the phone and waits for its SMS. */
    private static String requestCode(Activity activity, String phone) {
        // Waits until the server has recorded an SMS for this phone, then settles so the app has
        // handled the answer before the code is returned.
        activity.findViewById(R.id.btn_get_verification_code).performClick();
        waitUntil(() -> server.lastSmsCode(phone) != null);
        settle();
        return server.lastSmsCode(phone);
    }

    /** On the login screen the app opened: the old login fails, the new one reaches home. */
    private static void loginAfterChange(String phone, String oldPassword, String password) {
        // Expects LoginActivity to be the next started screen; the old password must be refused
        // before the new one is tried, so a change that never reached the server fails here.
        LoginActivity login = openNext(LoginActivity.class);
        type(login, R.id.phone_text, phone);
        type(login, R.id.pwd_text, oldPassword);
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> "密码错误".equals(lastToast()));
        type(login, R.id.pwd_text, password);
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> SharedValueUtil.getSharedString("USERINFO").contains(phone));
        openNext(HomeActivity.class);
    }

    @Test
    public void forgottenPasswordIsChangedThenTheNewOneLogsIn() {
        ForgetPasswordActivity forget = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        assertEquals("忘记密码", title(forget));
        // Checks run in a fixed order: submit without a phone asks for the phone, the code button
        // asks for a phone number, and a 7-digit number is refused for its length.
        forget.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入手机号", lastToast());
        Button codeButton = forget.findViewById(R.id.btn_get_verification_code);
        codeButton.performClick();
        assertEquals("请输入手机号码", lastToast());
        type(forget, R.id.edit_phonenum_forgetpassword, "1380000");
        codeButton.performClick();
        assertEquals("手机号码位数不对", lastToast());

        // Submit does not check the number's length: with the 7-digit phone it moves on and asks
        // for the password.
        forget.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入密码", lastToast());
        type(forget, R.id.edit_phonenum_forgetpassword, PHONE);
        String code = requestCode(forget, PHONE);
        // After a successful request the code button stays disabled for its countdown.
        assertFalse(codeButton.isEnabled());
        type(forget, R.id.edit_setpassword_forgetpassword, "abcdef");
        // Phone and password are set but the code is empty, so submit asks for the code.
        forget.findViewById(R.id.btn_submit).performClick();
        assertEquals("请输入验证码", lastToast());
        type(forget, R.id.edit_verification_code_forgetpassword, code);
        forget.findViewById(R.id.btn_submit).performClick();

        waitUntil(() -> "更改密码成功".equals(lastToast()));
        // A successful change finishes the screen before LoginActivity opens.
        assertTrue(forget.isFinishing());
        loginAfterChange(PHONE, PASSWORD, "abcdef");
    }

    @Test
    public void aWrongCodeShowsTheMessageAndStays() {
        // The extra enter "1" opens the screen in change mode, shown by its different title.
        Intent fromSettings = new Intent(RuntimeEnvironment.getApplication(), ForgetPasswordActivity.class)
                .putExtra("enter", "1");
        ForgetPasswordActivity change = Robolectric.buildActivity(ForgetPasswordActivity.class, fromSettings).setup().get();
        assertEquals("修改密码", title(change));
        type(change, R.id.edit_phonenum_forgetpassword, PHONE);
        String code = requestCode(change, PHONE);
        type(change, R.id.edit_setpassword_forgetpassword, "abcdef");
        // Always differs from the real code: a sent "000000" gives "111111", anything else gives
        // "000000".
        type(change, R.id.edit_verification_code_forgetpassword, code.equals("000000") ? "111111" : "000000");
        change.findViewById(R.id.btn_submit).performClick();

        waitUntil(() -> "验证码错误".equals(lastToast()));
        settle();
        // A wrong code leaves the screen open, starts nothing and keeps the password stored on the
        // server.
        assertFalse(change.isFinishing());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        assertEquals(PASSWORD, server.state().courierByPhone(PHONE).password);

        // the code button comes back after its countdown
        Button codeButton = change.findViewById(R.id.btn_get_verification_code);
        assertFalse(codeButton.isEnabled());
        // 61 seconds of main looper time run the countdown past its end, restoring the button and
        // its label.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
        assertTrue(codeButton.isEnabled());
        assertEquals("获取验证码", codeButton.getText().toString());
    }

    @Test
    public void phoneChangeNeedsThePasswordThenTheNewPhoneLogsIn() throws Exception {
        // A phone change needs a session; its code goes to the new phone, not the old one.
        loginSeeded();
        String session = SharedValueUtil.getSharedString("USERSESSION");
        String newPhone = "13600000001";
        ChangePhoneNumActivity change = Robolectric.buildActivity(ChangePhoneNumActivity.class).setup().get();
        assertEquals("更改手机号", title(change));
        type(change, R.id.edit_Phonenum, newPhone);
        String code = requestCode(change, newPhone);
        type(change, R.id.edit_verification_code_changephonenum, code);
        type(change, R.id.edit_password_changePhonenum, "654321");
        // The wrong password is refused with a toast and the screen stays open.
        change.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertFalse(change.isFinishing());

        type(change, R.id.edit_password_changePhonenum, PASSWORD);
        change.findViewById(R.id.btn_submit).performClick();
        // Success stores the new phone on the server, finishes the screen and removes the old
        // session, so a new login with the new phone is needed.
        waitUntil(() -> "更改手机号成功".equals(lastToast()));
        assertEquals(newPhone, server.state().courier("10001").crowd_phone);
        assertTrue(change.isFinishing());
        assertNull(server.state().sessions().get(session));
        loginAfterChange(newPhone, "654321", PASSWORD);
    }
}
