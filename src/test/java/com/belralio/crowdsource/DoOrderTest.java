package com.belralio.crowdsource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.order.DeliveryActivity;
import com.belralio.crowdsource.Activities.order.GetOrderActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.order.InvitationActivity;
import com.belralio.crowdsource.Activities.order.MapRouteActivity;
import com.belralio.crowdsource.Activities.order.TakePictureUpLoadActivity;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.View.CircleProgressView;
import com.belralio.crowdsource.View.Dialog.PwdDialog;
import com.belralio.crowdsource.View.PasswordInputView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Polyline;
import com.baidu.mapapi.model.LatLng;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.FileOutputStream;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Doing an order: pickup by photo and password, delivery by password, the order menu. */
public class DoOrderTest extends AppTestBase {

    /** Opens an accepted order as the home list does and waits for its detail. */
    private static GetOrderActivity openOrder(String orderId) throws Exception {
        loginSeeded();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GetOrderActivity.class);
        intent.putExtra("value", orderId);
        GetOrderActivity order = Robolectric.buildActivity(GetOrderActivity.class, intent).setup().get();
        waitUntil(() -> order.findViewById(R.id.secretbtn).getTag() != null);
        return order;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The body of the activity's message dialog. */
    private static String dialogText(BaseActivity activity) {
        View body = ((ViewGroup) activity.fdmDialog.findViewById(R.id.dialog_layout)).getChildAt(0);
        TextView tips = body.findViewById(R.id.tips);
        return (tips != null ? tips : (TextView) body).getText().toString();
    }

    /** Opens the title bar's menu. */
    private static View menu(BaseActivity activity) {
        activity.findViewById(R.id.ll_submit).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    private static PwdDialog shownPwdDialog(Activity activity, String tag) {
        waitUntil(() -> {
            PwdDialog d = (PwdDialog) activity.getFragmentManager().findFragmentByTag(tag);
            return d != null && d.getDialog() != null && d.getDialog().isShowing();
        });
        return (PwdDialog) activity.getFragmentManager().findFragmentByTag(tag);
    }

    /** Types a full password and waits for the reply's dialog. */
    private static PasswordInputView enter(PwdDialog dialog, BaseActivity activity, String password) {
        PasswordInputView input = dialog.getDialog().findViewById(R.id.password_text);
        input.setText(password);
        waitUntil(() -> activity.fdmDialog != null && activity.fdmDialog.isShowing());
        return input;
    }

    /** Taps the phone row with CALL_PHONE granted: returns the call it starts. */
    private static Intent phoneRowCall(GetOrderActivity order) {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        order.findViewById(R.id.rl_phone_img).performClick();
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    private static void assertStarted(Class<?> expected) {
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
    }

    /** 拍照取件 with the camera, then the upload screen's button: returns it with the password dialog up. */
    private static TakePictureUpLoadActivity photoUploaded(GetOrderActivity order) throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        order.findViewById(R.id.secretbtn).performClick();
        ShadowActivity.IntentForResult camera = shadowOf(order).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.intent.getAction());
        Uri output = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        Bitmap photo = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.BLUE);
        try (FileOutputStream out = new FileOutputStream(providedFile(output))) {
            photo.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(order).receiveResult(camera.intent, Activity.RESULT_OK, null);

        TakePictureUpLoadActivity upload = openNext(TakePictureUpLoadActivity.class);
        assertTrue(order.isFinishing());
        Button send = upload.findViewById(R.id.send_pwd);
        waitUntil(send::isEnabled);
        assertEquals(View.VISIBLE, upload.findViewById(R.id.picture).getVisibility());
        send.performClick();
        CircleProgressView progress = upload.findViewById(R.id.circleProgressbar);
        assertEquals(View.VISIBLE, progress.getVisibility());
        PwdDialog dialog = shownPwdDialog(upload, "pwdDialog");
        assertEquals(100, progress.getProgress());
        assertEquals(View.GONE, progress.getVisibility());
        assertEquals("请输入取件密码", text(dialog.getDialog().getWindow().getDecorView(), R.id.dialog_title));
        return upload;
    }

    @Test
    public void pickupWithAWrongThenTheRightPassword() throws Exception {
        GetOrderActivity order = openOrder("3001");
        View root = order.getWindow().getDecorView();
        assertEquals("拍照取件", text(root, R.id.secretbtn));
        assertEquals("上海市黄浦区豫园老街福佑路8号", text(root, R.id.address));
        assertEquals("寄件人:黄先生", text(root, R.id.username));
        String tip = text(root, R.id.tip);
        assertTrue(tip, tip.startsWith("请在") && tip.endsWith("前取货"));

        // a wrong password: the stand-in's message, the boxes emptied; its button leaves for home
        TakePictureUpLoadActivity upload = photoUploaded(order);
        PwdDialog dialog = (PwdDialog) upload.getFragmentManager().findFragmentByTag("pwdDialog");
        PasswordInputView input = enter(dialog, upload, "000000");
        assertEquals("取件密码错误", dialogText(upload));
        assertEquals("", input.getText().toString());
        upload.fdmDialog.findViewById(R.id.confirm).performClick();
        assertStarted(HomeActivity.class);
        assertTrue(upload.isFinishing());
        State.Order o = server.state().order("3001");
        assertEquals(20, o.order_status);
        assertEquals("pickup", server.state().uploads().get(0).action);
        byte[] jpeg = server.state().files().get(server.state().uploads().get(0).name);
        assertTrue((jpeg[0] & 0xff) == 0xff && (jpeg[1] & 0xff) == 0xd8);

        // the right one: the success tip, whose button reopens the order, now to deliver
        upload = photoUploaded(openOrder("3001"));
        dialog = (PwdDialog) upload.getFragmentManager().findFragmentByTag("pwdDialog");
        enter(dialog, upload, "246810");
        assertTrue(dialogText(upload), dialogText(upload).startsWith("取件成功，请在"));
        assertEquals(50, o.order_status);
        assertTrue(o.pickup_image.endsWith("files/" + server.state().uploads().get(1).name));
        upload.fdmDialog.findViewById(R.id.tips_sure).performClick();
        GetOrderActivity delivering = openNext(GetOrderActivity.class);
        waitUntil(() -> delivering.findViewById(R.id.secretbtn).getTag() != null);
        assertEquals("收件密码", text(delivering.getWindow().getDecorView(), R.id.secretbtn));
        assertEquals("收件人:林女士", text(delivering.getWindow().getDecorView(), R.id.username));
    }

    @Test
    public void deliveryWithAWrongThenTheRightPasswordEndsOnTheInvitation() throws Exception {
        GetOrderActivity order = openOrder("3002");
        View root = order.getWindow().getDecorView();
        assertEquals("上海市静安区江宁路", text(root, R.id.address));
        assertEquals("收件人:罗女士", text(root, R.id.username));
        assertTrue(text(root, R.id.tip).endsWith("前送达"));
        assertEquals("tel:" + server.state().order("3002").receiver_phone, phoneRowCall(order).getDataString());

        // the menu while delivering: no cancel row; a new receive password goes to the receiver
        View menu = menu(order);
        assertEquals(View.GONE, menu.findViewById(R.id.ll_cancel_order).getVisibility());
        menu.findViewById(R.id.ll_send_password).performClick();
        waitUntil(() -> "重发密码成功".equals(lastToast()));
        String password = server.state().lastSmsCode("13922223002");

        root.findViewById(R.id.secretbtn).performClick();
        PwdDialog dialog = shownPwdDialog(order, "pwdDialog2");
        assertEquals("请输入收件密码", text(dialog.getDialog().getWindow().getDecorView(), R.id.dialog_title));
        PasswordInputView input = enter(dialog, order, "112233"); // the seeded one, now replaced
        assertEquals("收件密码错误", dialogText(order));
        assertEquals("", input.getText().toString());
        order.fdmDialog.findViewById(R.id.confirm).performClick();

        enter(dialog, order, password);
        assertEquals("送件成功，本单收入15.20元", dialogText(order));
        assertEquals(70, server.state().order("3002").order_status);
        order.fdmDialog.findViewById(R.id.tips_sure).performClick();
        DeliveryActivity done = openNext(DeliveryActivity.class);
        waitUntil(() -> "15.20".equals(text(done.getWindow().getDecorView(), R.id.tv_show_income)));

        // the invitation shows the code cached by the my-center screen; its button goes home
        MyDataModel me = JsonUtils.jsonStringToEntity(call("crowd.get", JsonUtils.entityToJsonString(new ParamModel()))
                .get("data").toString(), MyDataModel.class);
        SharedValueUtil.setObject(done, "USERINFO", me);
        done.findViewById(R.id.btn_share).performClick();
        InvitationActivity invite = openNext(InvitationActivity.class);
        assertTrue(text(invite.getWindow().getDecorView(), R.id.tv2_invitation).endsWith("CS8K2"));
        invite.findViewById(R.id.ll_submit).performClick();
        assertStarted(HomeActivity.class);
    }

    @Test
    public void phoneMapAndTheMenuWhilePickingUp() throws Exception {
        GetOrderActivity order = openOrder("3001");

        // the phone row calls the sender; the map draws the route from the sender to the courier
        Intent call = phoneRowCall(order);
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:13811113001", call.getDataString());
        order.findViewById(R.id.gomap).performClick();
        MapView map = openNext(MapRouteActivity.class).findViewById(R.id.mapView);
        shadowOf(Looper.getMainLooper()).idle();
        Polyline route = (Polyline) map.getMap().getOverlays().stream()
                .filter(o -> o instanceof Polyline).findFirst().get();
        assertEquals(new LatLng(31.2272, 121.4921), route.getPoints().get(0));

        // the menu: the order number, a new pickup password to the sender, the cancel
        menu(order).findViewById(R.id.ll_orderid).performClick();
        assertEquals("订单编号:CS3001", dialogText(order));
        order.fdmDialog.findViewById(R.id.cancel).performClick();

        menu(order).findViewById(R.id.ll_send_password).performClick();
        waitUntil(() -> "重发密码成功".equals(lastToast()));
        assertEquals(server.state().order("3001").pickup_password, server.state().lastSmsCode("13811113001"));

        // cancelling asks first; 再考虑下 keeps the order
        menu(order).findViewById(R.id.ll_cancel_order).performClick();
        assertTrue(dialogText(order).startsWith("按照规定，取消订单会受到相应处罚"));
        order.fdmDialog.findViewById(R.id.cancel).performClick();
        settle();
        assertEquals(20, server.state().order("3001").order_status);
        menu(order).findViewById(R.id.ll_cancel_order).performClick();
        order.fdmDialog.findViewById(R.id.confirm).performClick();
        waitUntil(() -> "取消订单成功".equals(lastToast()));
        assertEquals(90, server.state().order("3001").order_status);
        assertStarted(HomeActivity.class);
        assertTrue(order.isFinishing());
    }
}
