/*
 * Robolectric tests of the courier's order-taking flow, run against a fake server whose state the
 * tests edit directly through server.state() to steer each reply. Each test logs in the seeded
 * courier through openHome and drives the real views with clicks. It then waits with waitUntil,
 * settle or looper idling before checking toasts, dialog text, list rows, map overlays and the
 * server's orders. Push messages are faked as package-local broadcasts built by push and
 * pushOrder. The home controller is kept in a field so that grab and the pause/resume refreshes
 * act on the same screen that openHome built.
 */
package com.belralio.crowdsource;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.Polyline;
import com.belralio.crowdsource.Activities.order.DQDActivity;
import com.belralio.crowdsource.Activities.order.GetOrderActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.View.Dialog.NewOrderDialog;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import cn.jpush.android.api.JPushInterface;
import server.State.Order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Taking orders: the grab button, the pending list, the new-order dialog and push. */
public class TakeOrderTest extends AppTestBase {

    /**
     * Assigned by openHome, which every test calls before grab or pause/resume touch it.
     */
    private ActivityController<HomeActivity> home;

    /** The seeded courier on the home screen, once the statistics reply has landed. */
    private HomeActivity openHome() throws Exception {
        loginSeeded();
        home = Robolectric.buildActivity(HomeActivity.class).setup();
        TextView work = home.get().findViewById(R.id.btn_shougong);
        // the layout already reads 收工: wait for the label of the courier's own state
        String label = "1".equals(server.state().courier("10001").is_open) ? "收工" : "开工";
        // The lambda reads the button text again on each check, so fetching the view before the
        // wait is fine.
        waitUntil(() -> CSApp.getInstance().isStatusOk() && label.equals(work.getText().toString()));
        return home.get();
    }

    private static NewOrderDialog shown(Activity activity) {
        // The fragment can still be attached after its dialog has closed, so only a dialog that is
        // currently showing counts; otherwise the result is null.
        NewOrderDialog dialog = (NewOrderDialog) activity.getFragmentManager().findFragmentByTag("orderDialog");
        return dialog != null && dialog.getDialog() != null && dialog.getDialog().isShowing() ? dialog : null;
    }

    private static String text(NewOrderDialog dialog, int id) {
        // Call only on a dialog returned by shown, whose view exists.
        return ((TextView) dialog.getView().findViewById(id)).getText().toString();
    }

    private static String rowText(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The host draws nothing: one frame of the screen, as the display would draw it. */
    private static void frame(View view) {
        // The seconds test draws inside its wait condition, so each check gets a fresh frame of
        // the countdown view.
        view.draw(new Canvas(Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888)));
    }

    /**
     * Suits only cases that end in a toast: a grab that succeeds opens the dialog instead, which
     * is why the final grab clicks directly.
     */
    private void grab(String toast) {
        home.get().findViewById(R.id.iv_getOrder_home).performClick();
        settle();
        assertEquals(toast, lastToast());
    }

    @Test
    public void bestOrderOpensTheDialogAndAcceptingOpensTheOrder() throws Exception {
        HomeActivity activity = openHome();
        // The seeded courier starts off duty here, so the first refusal is the off-duty one.
        grab("您已收工，不能再接单！");

        TextView work = activity.findViewById(R.id.btn_shougong);
        work.performClick();
        waitUntil(() -> "收工".equals(work.getText().toString()));
        // On duty now, but this test has not given the device a fix yet.
        grab("正在定位中请稍后重试!");

        // the permission comes with every reply: the next one after a refusal takes it away
        server.state().courier("10001").is_confirm = 0;
        // Pause and resume make the home screen ask the server again, and that reply carries
        // is_confirm 0.
        home.pause().resume();
        waitUntil(() -> !CSApp.getInstance().isStatusOk());
        // A fix is given first, so the only refusal left is the missing permission.
        deviceFix(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        grab("您没有接单权限！");
        server.state().courier("10001").is_confirm = 1;
        home.pause().resume();
        waitUntil(() -> CSApp.getInstance().isStatusOk());

        // Every waiting order (status 10) is moved to 20 for one grab, so nothing is left to
        // offer. Collecting them first lets exactly those be put back, and not orders that were
        // already at 20.
        List<Order> waiting = new ArrayList<>();
        for (Order o : server.state().orders().values()) {
            if (o.order_status == 10) {
                waiting.add(o);
                o.order_status = 20;
            }
        }
        grab("暂时还没有订单，请稍后再试试");
        waiting.forEach(o -> o.order_status = 10);

        // The dialog has no toast, so this grab clicks and waits for the fragment instead of using
        // grab.
        activity.findViewById(R.id.iv_getOrder_home).performClick();
        waitUntil(() -> shown(activity) != null);
        NewOrderDialog dialog = shown(activity);
        // the nearest of the waiting orders
        assertEquals("上海市黄浦区人民广场来福士广场3楼", text(dialog, R.id.order_qu_address));
        assertEquals("上海市静安区静安寺久光百货B1", text(dialog, R.id.order_qu_shou));
        assertEquals("¥18.00", text(dialog, R.id.price));
        assertEquals("立即取件", text(dialog, R.id.order_time));
        assertEquals("文件", text(dialog, R.id.order_obj_type));

        // grey seconds first: a tap does nothing
        View circle = dialog.getView().findViewById(R.id.circle_view);
        frame(circle);
        circle.performClick();
        settle();
        // crowd_id stays null: the tap in the grey phase reached no server.
        assertNull(server.state().order("2001").crowd_id);

        TextView seconds = dialog.getView().findViewById(R.id.text_time);
        waitUntil(() -> {
            frame(circle);
            return seconds.getVisibility() == View.VISIBLE;
        });
        // The pattern lets the countdown drop two seconds below 60 before it is read.
        assertTrue(seconds.getText().toString().matches("(60|59|58)秒"));
        circle.performClick();
        waitUntil(() -> shown(activity) == null);
        Order order = server.state().order("2001");
        // Accepting assigns order 2001 to courier 10001 and moves it to status 20, the value used
        // above to hide waiting orders.
        assertEquals("10001", order.crowd_id);
        assertEquals(20, order.order_status);
        // The accepted order's id reaches the order screen in the "value" extra.
        GetOrderActivity getOrder = openNext(GetOrderActivity.class);
        assertEquals("2001", getOrder.getIntent().getStringExtra("value"));
    }

    @Test
    public void pendingListRowOpensTheDialogWithItsRoute() throws Exception {
        // Set before openHome, so the label it waits for is 收工 and the courier is on duty.
        server.state().courier("10001").is_open = "1";
        HomeActivity activity = openHome();
        // The fix feeds the "距您" distance part of each row's info.
        deviceFix(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        activity.findViewById(R.id.btn_dqd).performClick();
        DQDActivity dqd = openNext(DQDActivity.class);
        RecyclerView list = ((PtrRecyclerView) dqd.findViewById(R.id.recy_dqd)).getRefreshableView();
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        // Advancing the main looper lets the list lay out, so its rows exist as children.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));

        // nearest first: an order to pick up now, paid
        View first = list.getChildAt(0);
        assertEquals("上海市黄浦区人民广场来福士广场3楼", rowText(first, R.id.tv_show_getaddress_dqd));
        assertEquals("立即取件", rowText(first, R.id.tv_show_getorder_time_address_dqd));
        assertEquals(View.GONE, first.findViewById(R.id.iv_weifu_dqd).getVisibility());
        assertEquals(View.GONE, first.findViewById(R.id.iv_yvyue_dqd).getVisibility());
        // Only the route distance and the weight are fixed; the distance to the courier depends on
        // the fix and is matched by shape.
        assertTrue(rowText(first, R.id.tv_info_dqd).matches("2\\.7公里/1公斤/距您0\\.\\d+公里"));

        // After scrolling, child indexes no longer match adapter positions, so the booked row is
        // found by its pickup address. If no row matches, booked stays null and the checks below
        // fail.
        list.scrollToPosition(3);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        View booked = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            if (rowText(list.getChildAt(i), R.id.tv_show_getaddress_dqd).equals("上海市黄浦区南京东路步行街")) {
                booked = list.getChildAt(i);
            }
        }
        assertEquals("食品", rowText(booked, R.id.tv_type_dqd));
        // Both the unpaid and the booked icons show for this row.
        assertEquals(View.VISIBLE, booked.findViewById(R.id.iv_weifu_dqd).getVisibility());
        assertEquals(View.VISIBLE, booked.findViewById(R.id.iv_yvyue_dqd).getVisibility());
        assertEquals("25.00", rowText(booked, R.id.tv_price_dqd));
        assertTrue(rowText(booked, R.id.tv_info_dqd).matches("1\\.\\d公里/3公斤/距您\\d\\.\\d+公里"));
        assertEquals("上海市浦东新区陆家嘴环路国金中心12楼", rowText(booked, R.id.tv_show_recipient_dqd));

        booked.performClick();
        waitUntil(() -> shown(dqd) != null);
        NewOrderDialog dialog = shown(dqd);
        assertEquals("上海市黄浦区南京东路步行街", text(dialog, R.id.order_qu_address));
        assertEquals("未付款", text(dialog, R.id.order_statu));
        // The type view is visible for this booked order.
        assertEquals(View.VISIBLE, dialog.getView().findViewById(R.id.order_type).getVisibility());

        // the map panel: route from sender to receiver and the courier's own marker
        View map = dialog.getView().findViewById(R.id.map);
        MapView mapView = dialog.getView().findViewById(R.id.mapView2);
        // order_back1 toggles the map panel: the first click shows it, and the second hides it as
        // INVISIBLE rather than GONE.
        dialog.getView().findViewById(R.id.order_back1).performClick();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
        assertEquals(View.VISIBLE, map.getVisibility());
        assertEquals(View.VISIBLE, mapView.getChildAt(0).getVisibility());
        List<Integer> icons = new ArrayList<>();
        Polyline route = null;
        // Markers are told apart by icon resource. If several polylines exist, the last one is
        // kept.
        for (Overlay overlay : mapView.getMap().getOverlays()) {
            if (overlay instanceof Marker) {
                icons.add(((Marker) overlay).getIcon().getResourceId());
            } else if (overlay instanceof Polyline) {
                route = (Polyline) overlay;
            }
        }
        assertTrue(icons.contains(R.mipmap.ic_wo));
        assertTrue(icons.contains(R.mipmap.ic_jijian));
        assertTrue(icons.contains(R.mipmap.ic_shoujian));
        // The route starts at latitude 31.2389 and ends at longitude 121.4998, within 1e-6. The
        // courier's fix at 31.2304 is not its start.
        assertEquals(31.2389, route.getPoints().get(0).latitude, 1e-6);
        assertEquals(121.4998, route.getPoints().get(route.getPoints().size() - 1).longitude, 1e-6);

        dialog.getView().findViewById(R.id.order_back1).performClick();
        assertEquals(View.INVISIBLE, map.getVisibility());
        assertEquals(View.INVISIBLE, mapView.getChildAt(0).getVisibility());

        // Cancelling only closes the dialog: the order is not taken and stays at status 10.
        dialog.getView().findViewById(R.id.order_cancle_1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(shown(dqd));
        assertEquals(10, server.state().order("2002").order_status);
    }

    private static void push(String action, String extra, Object value) {
        Context app = RuntimeEnvironment.getApplication();
        Intent intent = new Intent(action);
        intent.setPackage(app.getPackageName());
        // Only Boolean and String values are handled; any other type fails at the String cast.
        if (value instanceof Boolean) {
            intent.putExtra(extra, (Boolean) value);
        } else {
            intent.putExtra(extra, (String) value);
        }
        // The package restriction keeps the broadcast inside the app. Idling afterwards lets
        // receivers run before push returns.
        app.sendBroadcast(intent);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The ids are joined into the JSON without escaping, so they must not contain quotes or
     * backslashes.
     */
    private static void pushOrder(String orderId, String subAction) {
        push(JPushInterface.ACTION_NOTIFICATION_RECEIVED, JPushInterface.EXTRA_EXTRA,
                "{\"message\":{\"type\":1,\"action\":\"crowd\",\"data\":{\"order_id\":\"" + orderId
                        + "\",\"sub_action\":\"" + subAction + "\"}}}");
    }

    @Test
    public void pushedNewOrderShowsTheDialogAndItsCancelClosesIt() throws Exception {
        List<DataSource> sounds = new ArrayList<>();
        // Every data source a media player is given is recorded and reported as 500 ms long with
        // no preparation delay. The list's size therefore counts the sounds started. It is set
        // before openHome, so any player the screen makes is counted.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(500, 0);
        });
        HomeActivity activity = openHome();
        push(JPushInterface.ACTION_REGISTRATION_ID, JPushInterface.EXTRA_REGISTRATION_ID, "1a0018970aa0b2c3");
        // The registration broadcast is stored under PushToken.
        assertEquals("1a0018970aa0b2c3", SharedValueUtil.getSharedString("PushToken"));
        push(JPushInterface.ACTION_CONNECTION_CHANGE, JPushInterface.EXTRA_CONNECTION_CHANGE, true);
        // The connection-change broadcast with true is followed by the token reaching the
        // courier's record on the server.
        waitUntil(() -> "1a0018970aa0b2c3".equals(server.state().courier("10001").push_token));

        // an order already finished raises nothing
        pushOrder("3003", "allow_grab_crowd");
        settle();
        assertNull(shown(activity));
        assertTrue(sounds.isEmpty());

        pushOrder("2003", "allow_grab_crowd");
        waitUntil(() -> shown(activity) != null);
        NewOrderDialog dialog = shown(activity);
        assertEquals("上海市黄浦区新天地马当路花店", text(dialog, R.id.order_qu_address));
        // Exactly one sound goes with the offered order.
        assertEquals(1, sounds.size());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));

        // a cancel for another order leaves it open
        pushOrder("2001", "order_received_cancel");
        assertTrue(shown(activity) == dialog);
        pushOrder("2003", "order_received_cancel");
        assertNull(shown(activity));

        // with no screen open the order brings the home screen
        activity.finish();
        // Clearing first means peek only sees an activity started by this push.
        shadowOf(RuntimeEnvironment.getApplication()).clearNextStartedActivities();
        pushOrder("2004", "allow_grab_crowd");
        waitUntil(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        HomeActivity again = openNext(HomeActivity.class);
        // The pushed order arrives as a GetOrderInfoRespModel under the "value2222" extra.
        assertEquals("2004", ((GetOrderInfoRespModel) again.getIntent().getSerializableExtra("value2222")).getOrder_id());
    }
}
