/*
 * Drives the login screen, the session-expired dialog and the settings logout through Robolectric,
 * then checks the effects in shared preferences, in the server's recorded state and in the
 * services and activities the app started or stopped. Each test builds a real activity and clicks
 * its views; results that arrive asynchronously are awaited with waitUntil, and settle comes
 * before checks that something did not happen. The dialog and logout tests first call loginSeeded,
 * then break or end that session, and expect the app to clear its stored ids and return to
 * LoginActivity.
 */
package com.belralio.crowdsource;

import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.login.RegisterFirstActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.user.ForgetPasswordActivity;
import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.Activities.user.SettingActivity;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.View.Dialog.WarmDialog;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Login, the session-expired dialog and logout. */
public class LoginTest extends AppTestBase {

    /**
     * Shadow of the running application, read for the next activity or service the app started or
     * stopped; each such read takes that entry off its queue, so every assertion sees a new one.
     */
    private static ShadowApplication app() {
        return shadowOf(RuntimeEnvironment.getApplication());
    }

    /**
     * Fills both fields and clicks login in one step; an empty string leaves a field blank so each
     * validation toast can be checked.
     */
    private static void type(LoginActivity login, String phone, String password) {
        ((EditText) login.findViewById(R.id.phone_text)).setText(phone);
        ((EditText) login.findViewById(R.id.pwd_text)).setText(password);
        login.findViewById(R.id.login).performClick();
    }

    /** The registration id the push SDK handed the app at start. */
    private static String pushToken() {
        // The token is stored some time after start, so this polls until it is non-empty before
        // returning it.
        waitUntil(() -> !SharedValueUtil.getSharedString("PushToken").isEmpty());
        return SharedValueUtil.getSharedString("PushToken");
    }

    @Test
    public void goodLoginStoresTheSessionAndOpensHome() {
        // Read before logging in, so the test can check that login sent this same token to the
        // server.
        String token = pushToken();
        // Seeds the app-wide position that login uploads: 31.23 must come back as the latitude of
        // the first record in state.locations().
        CSApp.getInstance().latitude = 31.23;
        CSApp.getInstance().longitude = 121.47;
        State state = server.state();
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();

        // Empty phone, then empty password: each is refused on the device with a toast, and settle
        // plus the empty session map confirm neither request reached the server.
        type(login, "", PASSWORD);
        assertEquals("请输入手机号码", lastToast());
        type(login, PHONE, "");
        assertEquals("请输入密码", lastToast());
        settle();
        assertTrue(state.sessions().isEmpty());

        type(login, PHONE, PASSWORD);
        // Waits for USERINFO before reading UESRID and USERSESSION; the server maps each session
        // to a courier id, so the stored session must resolve to the stored id.
        waitUntil(() -> !SharedValueUtil.getSharedString("USERINFO").isEmpty());
        String id = SharedValueUtil.getSharedString("UESRID");
        assertEquals(id, state.sessions().get(SharedValueUtil.getSharedString("USERSESSION")));
        assertEquals(token, state.courier(id).push_token);
        assertTrue(SharedValueUtil.getSharedString("USERINFO").contains(PHONE));
        waitUntil(() -> !state.locations().isEmpty());
        assertEquals(31.23, state.locations().get(0).lat, 1e-6);
        // A successful login also starts DaemonService1, which must be the next started service.
        assertEquals(DaemonService1.class.getName(), app().getNextStartedService().getComponent().getClassName());
        openNext(HomeActivity.class);
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordShowsTheMessageAndTheLinksWork() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        Button button = login.findViewById(R.id.login);
        // The button is disabled while the request runs and enabled again only after the
        // wrong-password toast; no session is stored.
        type(login, PHONE, "654321");
        assertFalse(button.isEnabled());
        waitUntil(() -> "密码错误".equals(lastToast()));
        assertTrue(button.isEnabled());
        assertEquals("", SharedValueUtil.getSharedString("USERSESSION"));

        // Each link starts its own screen, and back on the login screen finishes it.
        login.findViewById(R.id.register).performClick();
        assertEquals(RegisterFirstActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        login.findViewById(R.id.forgetpassword).performClick();
        assertEquals(ForgetPasswordActivity.class.getName(), app().getNextStartedActivity().getComponent().getClassName());
        login.onBackPressed();
        assertTrue(login.isFinishing());
    }

    @Test
    public void anEndedSessionLeadsThroughTheDialogToLogin() throws Exception {
        // Clearing every server session makes the stored one invalid, so MyActivity's first
        // authenticated call is refused and the WarmDialog appears.
        loginSeeded();
        String token = pushToken();
        // Set here so the test can check that the reset below keeps it.
        SharedValueUtil.saveSharedString("GUIDE", "1");
        server.state().sessions().clear();
        Robolectric.buildActivity(MyActivity.class).setup();

        waitUntil(() -> ShadowDialog.getLatestDialog() instanceof WarmDialog);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("您的登录时间过长了，请重新登录", ((TextView) ((ViewGroup) dialog.findViewById(R.id.dialog_layout)).getChildAt(0)).getText().toString());
        TextView confirm = dialog.findViewById(R.id.confirm);
        assertEquals("重新登录", confirm.getText().toString());
        confirm.performClick();

        // Confirming closes the dialog, clears UESRID and USERSESSION and sets Haded to "10000",
        // while PushToken and GUIDE survive; LoginActivity opens next.
        assertFalse(dialog.isShowing());
        assertEquals("", SharedValueUtil.getSharedString("UESRID"));
        assertEquals("", SharedValueUtil.getSharedString("USERSESSION"));
        assertEquals("10000", SharedValueUtil.getSharedString("Haded"));
        assertEquals(token, SharedValueUtil.getSharedString("PushToken"));
        assertEquals("1", SharedValueUtil.getSharedString("GUIDE"));
        openNext(LoginActivity.class);
    }

    @Test
    public void logoutEndsTheSessionAndOpensLogin() throws Exception {
        loginSeeded();
        String id = SharedValueUtil.getSharedString("UESRID");
        String session = SharedValueUtil.getSharedString("USERSESSION");
        SettingActivity setting = Robolectric.buildActivity(SettingActivity.class).setup().get();

        // btn_exit only opens a confirmation sheet; the logout starts from its exit_ok button.
        setting.findViewById(R.id.btn_exit).performClick();
        Dialog sheet = ShadowDialog.getLatestDialog();
        assertTrue(sheet.isShowing());
        sheet.findViewById(R.id.exit_ok).performClick();

        // An empty USERSESSION marks the logout as done before the stopped service and the server
        // side are checked.
        waitUntil(() -> SharedValueUtil.getSharedString("USERSESSION").isEmpty());
        assertFalse(sheet.isShowing());
        assertEquals("10000", SharedValueUtil.getSharedString("Haded"));
        assertEquals(DaemonService1.class.getName(), app().getNextStoppedService().getComponent().getClassName());
        openNext(LoginActivity.class);
        // The old session is gone on the server, so a crowd.get sent with it now returns errcode
        // 20026.
        assertNull(server.state().sessions().get(session));
        assertEquals(20026, call("crowd.get", "{\"crowd_id\":\"" + id + "\",\"crowd_session\":\"" + session + "\"}").get("errcode").getAsInt());
    }
}
