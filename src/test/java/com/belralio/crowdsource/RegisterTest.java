/*
 * Drives courier sign-up through Robolectric against the backend held in AppTestBase's server. The
 * first test starts at the login screen and walks step one: the phone checks, the SMS countdown,
 * the ordered field checks behind next, a refused code and then an accepted one, and the model
 * handed to step two. The second test does step one directly through captcha.sms and
 * crowd.add_next. It then feeds step two one album photo and two camera photos, checks each upload
 * and the stored courier, and logs the new account in. The third broadcasts a hand-built SMS pdu
 * and checks that the code field stays empty.
 */
package com.belralio.crowdsource;

import android.Manifest;
import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.provider.MediaStore;
import android.telephony.SmsMessage;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.Activities.login.RegisterFinishActivity;
import com.belralio.crowdsource.Activities.login.RegisterFirstActivity;
import com.belralio.crowdsource.Activities.login.RegisterSecondActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Model.ReqParam.RegisterReqModel;
import com.belralio.crowdsource.Utils.FileUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Registration: step one's checks and add_next, step two's uploads and submit, the SMS receiver. */
public class RegisterTest extends AppTestBase {

    /**
     * Eleven digits, so it passes the length check that "1391234" fails; the tests read the code
     * the server sent by this phone.
     */
    private static final String NEW_PHONE = "13912345678";

    /**
     * Goes through a real LoginActivity so step one is reached by the register button's own
     * intent, which openNext then turns into the started activity.
     */
    private static RegisterFirstActivity openStepOne() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        login.findViewById(R.id.register).performClick();
        return openNext(RegisterFirstActivity.class);
    }

    private static void set(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * The toast is read right after the click, so this only fits checks the screen makes before
     * any backend reply.
     */
    private static void clickExpecting(Activity a, int id, String toast) {
        a.findViewById(id).performClick();
        assertEquals(toast, lastToast());
    }

    /** Opens a picker, checks its list and taps the item at index. */
    private static void pick(RegisterFirstActivity a, int selectId, int count, int index) {
        a.findViewById(selectId).performClick();
        // Runs the posted dialog show so the fragment is attached under the tag "register" before
        // it is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        DialogFragment dialog = (DialogFragment) a.getFragmentManager().findFragmentByTag("register");
        // The dialog's whole view is the ListView, so the cast holds only while the picker is a
        // plain list.
        ListView list = (ListView) dialog.getView();
        assertEquals(count, list.getAdapter().getCount());
        // A fresh row built by the adapter stands for the clicked view, and the index is passed as
        // both position and id.
        list.performItemClick(list.getAdapter().getView(index, null, list), index, index);
        // Lets whatever the item click posts run before the caller reads the chosen text.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void stepOneChecksInOrderSendsTheCodeAndGoesOn() {
        RegisterFirstActivity a = openStepOne();
        waitUntil(() -> a.getProgress().getVisibility() == View.GONE);  // crowd.config is back
        Button countBtn = a.findViewById(R.id.count_btn);

        // With an empty phone the button refuses before any request is made.
        clickExpecting(a, R.id.count_btn, "请输入手机号码");
        set(a, R.id.reg_phone_text, "1391234");
        // Seven digits fail the length check, and the next line confirms that no code reached the
        // server.
        clickExpecting(a, R.id.count_btn, "手机号码位数不对");
        assertNull(server.lastSmsCode(NEW_PHONE));

        set(a, R.id.reg_phone_text, NEW_PHONE);
        countBtn.performClick();
        // One simulated second in, the label reads 59, so the countdown starts at 60 and ticks
        // once per second.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals("59秒后重发", countBtn.getText().toString());
        assertFalse(countBtn.isEnabled());
        // The code is sent in the background, so the test waits for the server to record it.
        waitUntil(() -> server.lastSmsCode(NEW_PHONE) != null);

        // checks: password, code, vehicle, city, each only once the earlier ones are given
        set(a, R.id.reg_phone_text, "");
        // Clearing the phone shows that next also checks the phone first, before the password.
        clickExpecting(a, R.id.next, "请输入手机号码");
        set(a, R.id.reg_phone_text, NEW_PHONE);
        clickExpecting(a, R.id.next, "请输入密码");
        set(a, R.id.reg_phone_pwd, "abc12345");
        clickExpecting(a, R.id.next, "请输入验证码");
        set(a, R.id.yam_text, "000000".equals(server.lastSmsCode(NEW_PHONE)) ? "111111" : "000000");
        clickExpecting(a, R.id.next, "请选择交通工具");
        // Four vehicle entries; index 1 shows 电动车 and reaches step two as car_type "2".
        pick(a, R.id.tools_select, 4, 1);
        assertEquals("电动车", ((TextView) a.findViewById(R.id.tools_text)).getText().toString());
        clickExpecting(a, R.id.next, "请选择服务城市");
        // Three city entries; index 2 shows 深圳市 and reaches step two as city_id "440300".
        pick(a, R.id.city_select, 3, 2);
        assertEquals("深圳市", ((TextView) a.findViewById(R.id.city_text)).getText().toString());

        // a wrong code is refused by the backend
        a.findViewById(R.id.next).performClick();
        // The refusal arrives asynchronously, so the toast is awaited rather than read at once.
        waitUntil(() -> "验证码错误".equals(lastToast()));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        set(a, R.id.yam_text, server.lastSmsCode(NEW_PHONE));
        a.findViewById(R.id.next).performClick();
        // Peek leaves the intent in place so openNext can still take it.
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterSecondActivity second = openNext(RegisterSecondActivity.class);
        // Step two receives the whole model as a serializable extra under "registerReqModel", the
        // same key the second test uses.
        RegisterReqModel model = (RegisterReqModel) second.getIntent().getSerializableExtra("registerReqModel");
        assertEquals(NEW_PHONE, model.getCrowd_phone());
        assertEquals("2", model.getCar_type());
        assertEquals("440300", model.getCity_id());

        // the countdown ends with the button usable again under its label
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(60));
        assertTrue(countBtn.isEnabled());
        assertEquals("获取验证码", countBtn.getText().toString());
    }

    /** A JPEG the test paints itself, written to file. */
    private static void writeJpeg(File file, int color) throws Exception {
        // A solid 320×240 bitmap compressed at quality 90 gives a real JPEG that the activity can
        // decode and upload.
        Bitmap bitmap = Bitmap.createBitmap(320, 240, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(color);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        // The album folder or the camera's target folder may not exist yet.
        file.getParentFile().mkdirs();
        try (FileOutputStream fos = new FileOutputStream(file)) {
            fos.write(out.toByteArray());
        }
    }

    /** Taps the camera placeholder, writes the photo where the camera was told to, returns OK. */
    private static void takePhoto(RegisterSecondActivity a, int placeholderId, int color) throws Exception {
        a.findViewById(placeholderId).performClick();
        // Taking the intent consumes it, so the next capture or screen is seen by later calls.
        Intent camera = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The activity tells the camera where to write through EXTRA_OUTPUT; providedFile maps
        // that Uri back to a file the test can fill.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        writeJpeg(providedFile(output), color);
        // The result carries no data, so the activity must read the photo from the output Uri it
        // chose.
        shadowOf(a).receiveResult(camera, Activity.RESULT_OK, null);
    }

    @Test
    public void stepTwoUploadsThreePhotosAndSubmits() throws Exception {
        // step one done through the backend: a code sent and checked for the new phone
        JsonObject reply = call("captcha.sms", "{\"phone_number\":\"" + NEW_PHONE + "\",\"project_id\":1}");
        // The key comes back nested in the reply's data object and goes into the model beside the
        // sent code.
        String key = reply.getAsJsonObject("data").get("captcha_key").getAsString();
        RegisterReqModel model = new RegisterReqModel(NEW_PHONE, "abc12345", key,
                server.lastSmsCode(NEW_PHONE), "310100", "1");
        // add_next has to accept this model before step two opens, as step one would have
        // required.
        assertEquals(10000, call("crowd.add_next", new Gson().toJson(model)).get("errcode").getAsInt());
        Bundle bundle = new Bundle();
        bundle.putSerializable("registerReqModel", model);
        RegisterSecondActivity a = Robolectric.buildActivity(RegisterSecondActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), RegisterSecondActivity.class).putExtras(bundle)).setup().get();
        // Granted up front so tapping a camera placeholder starts the capture intent asserted in
        // takePhoto.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // The upload list is held once and re-read by size below, so it must reflect uploads made
        // later.
        List<State.Upload> uploads = server.state().uploads();

        // head photo from the album
        a.findViewById(R.id.uplaod_zp).performClick();
        Intent album = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, album.getAction());
        File picked = new File(RuntimeEnvironment.getApplication().getFilesDir(), "album/head.jpg");
        writeJpeg(picked, Color.BLUE);
        // The album result hands back the picked file as a file Uri in the result data.
        shadowOf(a).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // Waits for both the toast and the server's record before counting the kept copy.
        waitUntil(() -> "头像照片上传成功".equals(lastToast()) && uploads.size() == 1);
        boolean kept = false;
        // A local copy is kept under registerPic; one .jpg whose length equals the uploaded size
        // shows the kept bytes are the ones sent.
        for (File f : new File(FileUtil.createFile("registerPic")).listFiles()) {
            kept |= f.getName().endsWith(".jpg") && f.length() == uploads.get(0).size;
        }
        assertTrue(kept);

        // front and back of the ID card from the camera, each uploaded 2 s after its preview
        takePhoto(a, R.id.id_fm_z, Color.RED);
        // Once the photo is taken the preview replaces the placeholder.
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_zm).getVisibility());
        assertEquals(View.GONE, a.findViewById(R.id.id_fm_z).getVisibility());
        // At 1900 ms the front photo is not yet uploaded; the next 200 ms cross the two-second
        // delay and the upload starts.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertEquals(1, uploads.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        waitUntil(() -> "身份证正面照片上传成功".equals(lastToast()) && uploads.size() == 2);
        // Submit stays hidden while only two of the three photos are uploaded.
        assertEquals(View.GONE, a.findViewById(R.id.submit).getVisibility());

        takePhoto(a, R.id.id_fm_f, Color.GREEN);
        assertEquals(View.VISIBLE, a.findViewById(R.id.id_fm).getVisibility());
        // The back photo also waits two seconds after its preview; submit appears only after the
        // third upload succeeds.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        waitUntil(() -> a.findViewById(R.id.submit).getVisibility() == View.VISIBLE);
        assertEquals("身份证反面照片上传成功", lastToast());
        // Every upload is tagged with the register action and sent as image/jpeg.
        for (State.Upload u : uploads) {
            assertEquals("register", u.action);
            assertEquals("image/jpeg", u.content_type);
        }

        // Name is checked before the ID number, and both are checked before anything is sent.
        clickExpecting(a, R.id.submit, "请填写姓名");
        set(a, R.id.reg_name_text, "王小明");
        clickExpecting(a, R.id.submit, "请填写身份证ID");
        set(a, R.id.reg_id_text, "310101199001011234");
        a.findViewById(R.id.submit).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        RegisterFinishActivity finish = openNext(RegisterFinishActivity.class);

        State.Courier c = server.state().courierByPhone(NEW_PHONE);
        assertEquals("王小明", c.crowd_name);
        // Each stored image is the server's base URL plus files/ plus the upload name, in upload
        // order: head, front, back.
        assertEquals(server.baseUrl() + "files/" + uploads.get(0).name, c.head_image);
        assertEquals(server.baseUrl() + "files/" + uploads.get(1).name, c.front_image);
        assertEquals(server.baseUrl() + "files/" + uploads.get(2).name, c.back_image);
        // A new courier starts unconfirmed, which is why the home screen refuses orders at the
        // end.
        assertEquals(0, c.is_confirm);

        // the new account logs in, but may not take orders before review
        finish.findViewById(R.id.index_btn).performClick();
        LoginActivity login = openNext(LoginActivity.class);
        set(login, R.id.phone_text, NEW_PHONE);
        set(login, R.id.pwd_text, "abc12345");
        login.findViewById(R.id.login).performClick();
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeActivity home = openNext(HomeActivity.class);
        clickExpecting(home, R.id.btn_dqd, "您没有接单权限！");
    }

    /** A GSM SMS-DELIVER pdu carrying text in UCS-2. */
    private static byte[] pdu(String text) {
        // UCS-2 body as big-endian UTF-16: this 21-character text becomes 42 octets.
        byte[] body = text.getBytes(StandardCharsets.UTF_16BE);
        ByteArrayOutputStream p = new ByteArrayOutputStream();
        p.write(0x00);                                   // no SMSC
        p.write(0x04);                                   // SMS-DELIVER
        p.write(11);                                     // sender: 11 digits, international
        p.write(0x91);
        byte[] sender = {0x31, 0x06, 0x69, 0x45, 0x23, (byte) 0xF1}; // 13609654321
        p.write(sender, 0, sender.length);
        p.write(0x00);                                   // PID
        p.write(0x08);                                   // UCS-2
        byte[] time = {0x52, 0x10, 0x11, 0x21, 0x43, 0x65, 0x23};
        p.write(time, 0, time.length);
        // For UCS-2 the length byte counts octets, and write keeps only the low byte, so the body
        // must stay under 256 octets.
        p.write(body.length);
        p.write(body, 0, body.length);
        return p.toByteArray();
    }

    @Test
    public void smsWithoutTheFilterWordsFillsNothing() {
        RegisterFirstActivity a = openStepOne();
        byte[] pdu = pdu("您的验证码是482913，10分钟内有效。");
        // Decoding through the platform proves the pdu is well formed, so an empty field below
        // comes from the receiver's filter.
        assertEquals("您的验证码是482913，10分钟内有效。", SmsMessage.createFromPdu(pdu).getDisplayMessageBody());
        Intent sms = new Intent("android.provider.Telephony.SMS_RECEIVED");
        sms.putExtra("pdus", new Object[]{pdu});
        sms.putExtra("format", "3gpp");
        // Exactly one receiver matches, the one step one registers for SMS_RECEIVED.
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication()).getReceiversForIntent(sms).size());
        // Ordered and sent with RECEIVE_SMS, so only receivers holding that permission get it.
        RuntimeEnvironment.getApplication().sendOrderedBroadcast(sms, Manifest.permission.RECEIVE_SMS);
        settle();
        // The text has no filter words, so its code 482913 is not filled in.
        assertEquals("", ((EditText) a.findViewById(R.id.yam_text)).getText().toString());
    }
}
