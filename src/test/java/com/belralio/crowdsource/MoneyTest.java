package com.belralio.crowdsource;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.alipay.sdk.app.PayTask;
import com.belralio.crowdsource.Activities.order.HistoryOrders;
import com.belralio.crowdsource.Activities.user.CashAccountActivity;
import com.belralio.crowdsource.Activities.user.InvitationRecordActivity;
import com.belralio.crowdsource.Activities.user.MessageActivity;
import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.Activities.user.PresentApplicationActivity;
import com.belralio.crowdsource.Activities.user.RulesActivity;
import com.belralio.crowdsource.Activities.user.SettingActivity;
import com.belralio.crowdsource.Activities.user.TrafficConfigActivity;
import com.belralio.crowdsource.HX.ContactUsActivity;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;
import com.google.gson.JsonObject;
import com.tracking.analytics.EventTracker;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.math.BigDecimal;
import java.time.Duration;
import java.util.List;

import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** My center, the cash account with its arrears payment, and the withdrawal screen. */
public class MoneyTest extends AppTestBase {

    /** My center loaded, then its cash account row opened. */
    private static CashAccountActivity openCashAccount() {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitUntil(() -> !text(my, R.id.tv_name_my).equals("小飞侠："));
        my.findViewById(R.id.rl_cash_account).performClick();
        return openNext(CashAccountActivity.class);
    }

    @Test
    public void myCenterShowsTheFiguresAndOpensEachRow() throws Exception {
        loginSeeded();
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitUntil(() -> !text(my, R.id.tv_name_my).equals("小飞侠："));
        JsonObject data = call("crowd.get", "{\"crowd_id\":\"" + SharedValueUtil.getSharedString("UESRID")
                + "\",\"crowd_session\":\"" + SharedValueUtil.getSharedString("USERSESSION") + "\"}").getAsJsonObject("data");
        assertEquals("小飞侠：李明", text(my, R.id.tv_name_my));
        assertEquals("ID：10001", text(my, R.id.tv_id_my));
        assertEquals("36.00", text(my, R.id.tv_zsr));
        assertEquals(data.get("month_commission").getAsString(), text(my, R.id.tv_bysr));
        assertEquals(data.get("yesterday_commission").getAsString(), text(my, R.id.tv_zrsr));
        assertEquals("CS8K2", SharedValueUtil.getObject(my, "USERINFO", MyDataModel.class).getInvite_code());

        int[] rows = {R.id.rl_history, R.id.rl_cash_account, R.id.rl_contact_customer_service, R.id.rl_promotion_record,
                R.id.rl_setting, R.id.rl_message, R.id.rl_jtgjpz, R.id.rl_rules};
        Class<?>[] screens = {HistoryOrders.class, CashAccountActivity.class, ContactUsActivity.class,
                InvitationRecordActivity.class, SettingActivity.class, MessageActivity.class,
                TrafficConfigActivity.class, RulesActivity.class};
        for (int i = 0; i < rows.length; i++) {
            my.findViewById(rows[i]).performClick();
            Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (screens[i] == CashAccountActivity.class) {
                assertEquals("268.50", intent.getStringExtra("valid_balance"));
            }
        }
        my.findViewById(R.id.ll_zsr).performClick();
        my.findViewById(R.id.ll_ysr).performClick();
        my.findViewById(R.id.ll_zrsr).performClick();
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        List<String> events = EventTracker.getEvents();
        assertTrue(events.toString(), events.toString().contains("my_gross_income_click"));
        assertTrue(events.toString().contains("my_monthly_income_click"));
        assertTrue(events.toString().contains("my_yesterday_income_click"));
    }

    @Test
    public void cashAccountPagesItsRecordsAndShowsTheEmptyText() throws Exception {
        loginSeeded();
        synchronized (server.state()) {
            // 12 more records: 15 in all, two pages of ten
            for (int i = 0; i < 12; i++) {
                State.BalanceRecord r = new State.BalanceRecord();
                r.crowd_id = "10001";
                r.balance_id = String.valueOf(990 + i);
                r.balance_type = "1";
                r.amount = "1.00";
                r.sign_amount = "+1.00";
                r.balance = "268.50";
                r.explain = "订单号:CS9" + i;
                r.create_time = "2000-01-01 00:00:00";
                server.state().balanceRecords().add(0, r);
            }
        }
        CashAccountActivity cash = openCashAccount();
        PtrRecyclerView list = cash.findViewById(R.id.recy_cashaccount);
        assertEquals("268.50", text(cash, R.id.tv_price_cashaccount));
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        list.getRefreshableView().scrollToPosition(9);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, false);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 15);
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        list.getRefreshableView().scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        pull(list, true);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());
        assertEquals(View.GONE, cash.findViewById(R.id.tv_no_data_home).getVisibility());

        login("13700000000");
        CashAccountActivity empty = openCashAccount();
        waitUntil(() -> empty.findViewById(R.id.tv_no_data_home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.recy_cashaccount).getVisibility());
    }

    @Test
    public void arrearsPaymentEndsUnpaidAndAnUnsignedPaidAnswerIsRefused() throws Exception {
        // no session: crowd.get is refused and the balance stays unknown
        CashAccountActivity early = Robolectric.buildActivity(CashAccountActivity.class).setup().get();
        waitUntil(() -> early.fdmDialog != null);
        early.fdmDialog.dismiss();
        early.findViewById(R.id.ll_submit).performClick();
        Dialog menu = ShadowDialog.getLatestDialog();
        menu.findViewById(R.id.btn_bj).performClick();
        assertEquals("金额错误", lastToast());
        assertFalse(menu.isShowing());

        loginSeeded();
        // a positive balance owes nothing; the withdrawal entry shows for crowd_type 1
        CashAccountActivity rich = openCashAccount();
        rich.findViewById(R.id.ll_submit).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertTrue(menu.isShowing());
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_tx).getVisibility());
        menu.findViewById(R.id.cancle).performClick();
        assertFalse(menu.isShowing());
        rich.findViewById(R.id.ll_submit).performClick();
        menu.findViewById(R.id.btn_bj).performClick();
        assertEquals("您的现金账户未欠费，不需要补缴费用！", lastToast());
        assertTrue(server.state().payments().isEmpty());

        // the courier owing 15.00 pays through the pay SDK, which answers unpaid
        login("13900000000");
        CashAccountActivity owing = openCashAccount();
        waitUntil(() -> "-15.00".equals(text(owing, R.id.tv_price_cashaccount)));
        owing.findViewById(R.id.ll_submit).performClick();
        menu = ShadowDialog.getLatestDialog();
        assertEquals(View.GONE, menu.findViewById(R.id.btn_tx).getVisibility());
        menu.findViewById(R.id.btn_bj).performClick();
        waitUntil(() -> server.state().payments().size() == 1);
        State.Payment payment = server.state().payments().get(0);
        assertEquals("15.00", payment.total_fee);
        settle();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        settle();
        assertEquals(0, payment.status);
        assertEquals(0, new BigDecimal("-15.00").compareTo(server.state().courier("10002").balance));

        // a "paid" answer without a valid signature is refused: no pay.get follows
        String order = payment.request.substring(0, payment.request.indexOf("&sign="));
        String sign = payment.request.replaceAll(".*&sign=(\"[^\"]*\").*", "$1");
        PayTask.setTestResult("resultStatus={9000};memo={};result={" + order + "&success=\"true\"&sign_type=\"RSA\"&sign=" + sign + "}");
        try {
            owing.findViewById(R.id.ll_submit).performClick();
            menu.findViewById(R.id.btn_bj).performClick();
            waitUntil(() -> server.state().payments().size() == 2);
            settle();
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            settle();
        } finally {
            PayTask.setTestResult(null);
        }
        assertNotEquals("订单未支付", lastToast());
        assertEquals(0, server.state().payments().get(1).status);
    }

    @Test
    public void withdrawalSucceedsAndIsRefusedWithoutTheRight() throws Exception {
        loginSeeded();
        CashAccountActivity cash = openCashAccount();
        cash.findViewById(R.id.ll_submit).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_tx).performClick();
        PresentApplicationActivity present = openNext(PresentApplicationActivity.class);
        waitUntil(() -> text(present, R.id.tv_card_name).endsWith("李明"));
        assertEquals("￥268.50", text(present, R.id.tv_ketixian));
        assertEquals("￥0.00", text(present, R.id.tv_tixianzhong));
        assertEquals("0笔提现中...", text(present, R.id.tv_show_tixianzhong));
        assertEquals("帐号：6222 0212 0011 2233 445", text(present, R.id.tv_card_number));

        present.findViewById(R.id.btn_submit).performClick();
        waitUntil(() -> "1笔提现中...".equals(text(present, R.id.tv_show_tixianzhong)));
        assertEquals("提现成功", lastToast());
        assertEquals("￥0.00", text(present, R.id.tv_ketixian));
        assertEquals("￥268.50", text(present, R.id.tv_tixianzhong));
        State.Withdrawal w = server.state().withdrawals().get(server.state().withdrawals().size() - 1);
        assertEquals("268.50", w.amount);
        assertEquals(1, w.status);

        login("13900000000");
        PresentApplicationActivity refused = Robolectric.buildActivity(PresentApplicationActivity.class).setup().get();
        waitUntil(() -> text(refused, R.id.tv_card_name).endsWith("王芳"));
        refused.findViewById(R.id.btn_submit).performClick();
        assertEquals("不能提现", lastToast());
        settle();
        assertEquals(2, server.state().withdrawals().size());
    }
}
