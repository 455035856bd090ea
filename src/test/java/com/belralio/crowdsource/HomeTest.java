package com.belralio.crowdsource;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.order.DQDActivity;
import com.belralio.crowdsource.Activities.order.GetOrderActivity;
import com.belralio.crowdsource.Activities.order.HomeActivity;
import com.belralio.crowdsource.Activities.order.OrderInfoActivity;
import com.belralio.crowdsource.Activities.user.SettingActivity;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.download.DownloadAlertDialog;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;
import com.google.gson.Gson;
import com.tracking.analytics.EventTracker;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.nio.file.Files;
import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.Duration;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.Date;

import server.State;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Home: statistics, the accepted-orders list, open/close work and the update check. */
public class HomeTest extends AppTestBase {

    @Before
    public void login() throws Exception {
        loginSeeded();
        // the seeded order finished "2 hours ago" counts as today's whatever the hour
        server.state().order("3003").finish_time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    private static HomeActivity openHome() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        frames();
        return home;
    }

    /** Lets replies land and the list lay out. */
    private static void frames() {
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private static String text(HomeActivity home, int id) {
        return ((TextView) home.findViewById(id)).getText().toString();
    }

    /** In-hand copies of a seeded order, so that the list runs to a second page. */
    private static void addOrders(int n) {
        Gson gson = new Gson();
        State state = server.state();
        synchronized (state) {
            for (int i = 0; i < n; i++) {
                State.Order o = gson.fromJson(gson.toJson(state.order("3001")), State.Order.class);
                o.order_id = String.valueOf(4000 + i);
                o.order_sn = "CS" + o.order_id;
                state.orders().put(o.order_id, o);
            }
        }
    }

    private static String dialogText(Dialog dialog) {
        return ((TextView) ((ViewGroup) dialog.findViewById(R.id.dialog_layout)).getChildAt(0)).getText().toString();
    }

    @Test
    public void statisticsAndThePagedOrderList() {
        addOrders(12); // 3 seeded + 12 = 15: pages of 10
        HomeActivity home = openHome();
        LocalDate today = LocalDate.now();
        assertEquals(today.format(DateTimeFormatter.ofPattern("MM月dd号")), text(home, R.id.tv_date_home));
        DayOfWeek day = LocalDate.now(ZoneId.of("GMT+8")).getDayOfWeek();
        assertEquals("星期" + "一二三四五六天".charAt(day.getValue() - 1), text(home, R.id.tv_week_home));
        assertEquals("1单", text(home, R.id.tv_complete_home));
        assertEquals("16.00元", text(home, R.id.tv_show_income_home));
        // the seeded courier is closed for the day; the server's clock agrees with the phone's
        assertEquals("开工", text(home, R.id.btn_shougong));
        assertEquals("今天收工啦！", text(home, R.id.tv_state_home));
        assertEquals(View.GONE, home.findViewById(R.id.btn_dqd).getVisibility());
        assertNull(lastToast());

        PtrRecyclerView list = home.findViewById(R.id.recy_orders_home);
        RecyclerView.Adapter<?> adapter = list.getRefreshableView().getAdapter();
        assertEquals(10, adapter.getItemCount());
        pull(list, false);
        frames();
        assertEquals(15, adapter.getItemCount());
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        pull(list, false); // the last page: no more pulling up
        frames();
        assertEquals(15, adapter.getItemCount());
        pull(list, true);
        frames();
        assertEquals(10, adapter.getItemCount());
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        server.state().orders().values().removeIf(o -> "10001".equals(o.crowd_id));
        pull(list, true);
        frames();
        assertEquals(View.VISIBLE, home.findViewById(R.id.tv_no_data_home).getVisibility());
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void rowsOpenByOrderStatus() {
        server.state().order("3006").cancel_time = server.state().order("3003").finish_time;
        HomeActivity home = openHome();
        RecyclerView rv = ((PtrRecyclerView) home.findViewById(R.id.recy_orders_home)).getRefreshableView();
        // in hand first (3001 status 20, 3002 50), then today's ended ones (3003 70, 3006 90)
        assertEquals(4, rv.getAdapter().getItemCount());
        clickRow(rv, 0);
        assertEquals("3001", openNext(GetOrderActivity.class).getIntent().getStringExtra("value"));
        clickRow(rv, 2);
        assertEquals("3003", openNext(OrderInfoActivity.class).getIntent().getStringExtra("value"));
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
            // what the opened screens started themselves
        }
        clickRow(rv, 3);
        assertEquals("订单已被关闭或取消", lastToast());
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
    }

    private static void clickRow(RecyclerView rv, int position) {
        rv.scrollToPosition(position);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        rv.findViewHolderForAdapterPosition(position).itemView.performClick();
    }

    @Test
    public void openAndCloseSwitchTheWorkState() {
        HomeActivity home = openHome();
        View button = home.findViewById(R.id.btn_shougong);
        button.performClick();
        waitUntil(() -> "收工".equals(text(home, R.id.btn_shougong)));
        assertEquals("1", server.state().courier("10001").is_open);
        assertEquals("当前位置：点击刷新", text(home, R.id.tv_state_home));
        assertEquals(View.VISIBLE, home.findViewById(R.id.btn_dqd).getVisibility());
        home.findViewById(R.id.btn_dqd).performClick();
        openNext(DQDActivity.class);

        button.performClick();
        waitUntil(() -> "开工".equals(text(home, R.id.btn_shougong)));
        assertEquals("2", server.state().courier("10001").is_open);
        assertEquals("今天收工啦！", text(home, R.id.tv_state_home));
        assertTrue(EventTracker.getEvents().containsAll(Arrays.asList("open", "close")));

        // a courier still under review is refused and stays closed
        server.state().courier("10001").is_confirm = 0;
        button.performClick();
        waitUntil(() -> "您的资料正在审核中，暂不能开工".equals(lastToast()));
        assertEquals("开工", text(home, R.id.btn_shougong));
        assertEquals("2", server.state().courier("10001").is_open);
    }

    @Test
    public void updatePromptDownloadsTheApkAndStartsItsInstall() throws Exception {
        openHome();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(server.state().version().get("description"), dialogText(prompt));
        assertEquals(View.VISIBLE, prompt.findViewById(R.id.cancel).getVisibility());
        prompt.findViewById(R.id.confirm).performClick();

        DownloadAlertDialog download = (DownloadAlertDialog) ShadowDialog.getLatestDialog();
        waitUntil(() -> !download.isShowing());
        Intent install = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        assertEquals(download.getApkFile().getCanonicalFile(), providedFile(install.getData()));
        assertArrayEquals(server.state().files().get("app.apk"), Files.readAllBytes(download.getApkFile().toPath()));
        assertTrue(hasText(download.getWindow().getDecorView(), "已下载 100%"));
    }

    @Test
    public void updateCheckFollowsTheReply() {
        // is_reload 1: confirm only
        server.state().version().put("is_reload", "1");
        openHome();
        Dialog prompt = ShadowDialog.getLatestDialog();
        assertTrue(prompt.isShowing());
        assertEquals(View.GONE, prompt.findViewById(R.id.cancel).getVisibility());
        ShadowDialog.reset();

        // the same version: no prompt at home, and Settings says so
        server.state().version().put("app_version", AndroidUtil.getVersionName(RuntimeEnvironment.getApplication()));
        openHome();
        assertNull(ShadowDialog.getLatestDialog());
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        settings.findViewById(R.id.rl_version_update).performClick();
        waitUntil(() -> "目前已是最新版".equals(lastToast()));
    }

    @Test
    public void locationLabelAndGps() {
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        HomeActivity home = openHome();
        Dialog gps = ShadowDialog.getLatestDialog();
        assertEquals("请打开GPS!", dialogText(gps));
        gps.findViewById(R.id.confirm).performClick();
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getAction());
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);

        home.findViewById(R.id.btn_shougong).performClick();
        waitUntil(() -> "当前位置：点击刷新".equals(text(home, R.id.tv_state_home)));
        shadowOf(home).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        home.findViewById(R.id.tv_state_home).performClick();
        assertEquals("正在定位中，15秒内请不要再次刷新", lastToast());
        deviceFix(31.2304, 121.4737, "上海市黄浦区人民大道200号");
        assertEquals("当前位置：上海市黄浦区人民大道200号", text(home, R.id.tv_state_home));
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
