package com.belralio.crowdsource;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.user.AboutActivity;
import com.belralio.crowdsource.Activities.user.ChangePhoneNumActivity;
import com.belralio.crowdsource.Activities.user.CommonProblemActivity;
import com.belralio.crowdsource.Activities.user.FaceBackActivity;
import com.belralio.crowdsource.Activities.user.ForgetPasswordActivity;
import com.belralio.crowdsource.Activities.user.InvitationRecordActivity;
import com.belralio.crowdsource.Activities.user.MessageActivity;
import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.Activities.user.RulesActivity;
import com.belralio.crowdsource.Activities.user.RulesInfoActivity;
import com.belralio.crowdsource.Activities.user.SettingActivity;
import com.belralio.crowdsource.Activities.user.TrafficConfigActivity;
import com.belralio.crowdsource.Utils.UrlUtil;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.net.URI;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import server.State;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Invitation records, messages, vehicle config, rules pages, settings, feedback, common problems, about. */
public class ScreensTest extends AppTestBase {

    private static Intent nextIntent() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    /** My center loaded (it caches USERINFO), then one of its rows tapped. */
    private static <T extends Activity> T openFromMyCenter(int row, Class<T> screen) {
        MyActivity my = Robolectric.buildActivity(MyActivity.class).setup().get();
        waitUntil(() -> !text(my, R.id.tv_name_my).equals("小飞侠："));
        my.findViewById(row).performClick();
        return openNext(screen);
    }

    /** The texts of a list row, laid out by the list's own adapter. */
    private static String row(PtrRecyclerView list, int position) {
        RecyclerView recycler = list.getRefreshableView();
        RecyclerView.ViewHolder holder = recycler.getAdapter().createViewHolder(recycler, 0);
        recycler.getAdapter().bindViewHolder(holder, position);
        return texts(holder.itemView);
    }

    private static String texts(View view) {
        if (view instanceof TextView) {
            return ((TextView) view).getText() + " ";
        }
        StringBuilder sb = new StringBuilder();
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                sb.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return sb.toString();
    }

    /** What the WebView's engine would fetch from the stand-in for its last URL. */
    private static String page(WebView webView) throws Exception {
        String url = shadowOf(webView).getLastLoadedUrl();
        try (Response response = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute()) {
            assertEquals(200, response.code());
            return response.body().string();
        }
    }

    /** Reports the page as loaded the way the engine does: history entry, started, finished, title. */
    private static String load(WebView webView) throws Exception {
        String html = page(webView);
        Matcher m = Pattern.compile("<title>(.*)</title>").matcher(html);
        assertTrue(m.find());
        ShadowWebView shadow = shadowOf(webView);
        shadow.pushEntryToHistory(shadow.getLastLoadedUrl());
        shadow.performSuccessfulPageLoadClientCallbacks();
        if (shadow.getWebChromeClient() != null) {
            shadow.getWebChromeClient().onReceivedTitle(webView, m.group(1));
        }
        return html;
    }

    /** A link of the page, resolved against the page's address as the engine does. */
    private static String link(WebView webView, String html, String title) {
        Matcher m = Pattern.compile("href=\"([^\"]*)\">" + title + "<").matcher(html);
        assertTrue(m.find());
        return URI.create(shadowOf(webView).getLastLoadedUrl()).resolve(m.group(1)).toString();
    }

    @Test
    public void invitationRecordsShowTheCodeAndPageTheInvitees() throws Exception {
        loginSeeded();
        synchronized (server.state()) {
            for (int i = 0; i < 9; i++) {
                State.Invitee invitee = new State.Invitee();
                invitee.crowd_id = "10001";
                invitee.invitees_id = String.valueOf(20100 + i);
                invitee.invitees_phone = "139****010" + i;
                invitee.invite_time = "2000-01-0" + (i + 1) + " 10:00:00";
                server.state().invitees().add(0, invitee);
            }
        }
        InvitationRecordActivity screen = openFromMyCenter(R.id.rl_promotion_record, InvitationRecordActivity.class);
        assertEquals("CS8K2", text(screen, R.id.tv_invite_code));
        PtrRecyclerView list = screen.findViewById(R.id.recy_list);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 10);
        assertTrue(row(list, 0), row(list, 0).contains("158****0087"));
        State.Invitee newest = server.state().invitees().get(server.state().invitees().size() - 1);
        assertTrue(row(list, 0).contains(newest.invite_time));

        pull(list, false);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 12);
        assertTrue(row(list, 11), row(list, 11).contains("139****0108"));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        pull(list, true);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 10);
        assertEquals(PullToRefreshBase.Mode.BOTH, list.getMode());

        login("13700000000");
        InvitationRecordActivity none = Robolectric.buildActivity(InvitationRecordActivity.class).setup().get();
        waitUntil(() -> none.findViewById(R.id.tv_no_data_home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, none.findViewById(R.id.recy_list).getVisibility());
    }

    @Test
    public void messagesListTheCouriersNoticesOrTheEmptyText() throws Exception {
        loginSeeded();
        MessageActivity screen = openFromMyCenter(R.id.rl_message, MessageActivity.class);
        PtrRecyclerView list = screen.findViewById(R.id.recy_message);
        waitUntil(() -> list.getRefreshableView().getAdapter().getItemCount() == 3);
        State.Message newest = server.state().messages().get(2);
        assertTrue(row(list, 0), row(list, 0).contains(newest.content));
        assertTrue(row(list, 0).contains(newest.create_time));
        assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, list.getMode());
        synchronized (server.state()) {
            server.state().messages().clear();
        }
        pull(list, true);
        waitUntil(() -> screen.findViewById(R.id.tv_no_data_home).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list.getVisibility());
    }

    @Test
    public void vehicleConfigTicksTheCouriersTypeAndChangesIt() throws Exception {
        loginSeeded();
        TrafficConfigActivity screen = openFromMyCenter(R.id.rl_jtgjpz, TrafficConfigActivity.class);
        ListView list = screen.findViewById(R.id.configlist);
        waitUntil(() -> list.getAdapter().getCount() == 4);
        assertEquals("电动车 ", texts(list.getAdapter().getView(1, null, list)));
        assertEquals(View.VISIBLE, list.getAdapter().getView(1, null, list).findViewById(R.id.select_img).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(0, null, list).findViewById(R.id.select_img).getVisibility());

        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        waitUntil(() -> "1".equals(server.state().courier("10001").car_type));
        assertEquals(View.VISIBLE, list.getAdapter().getView(0, null, list).findViewById(R.id.select_img).getVisibility());
        assertEquals(View.GONE, list.getAdapter().getView(1, null, list).findViewById(R.id.select_img).getVisibility());

        // my center's crowd.get brings the new type back into the cached courier
        TrafficConfigActivity again = openFromMyCenter(R.id.rl_jtgjpz, TrafficConfigActivity.class);
        ListView list2 = again.findViewById(R.id.configlist);
        waitUntil(() -> list2.getAdapter().getCount() == 4);
        assertEquals(View.VISIBLE, list2.getAdapter().getView(0, null, list2).findViewById(R.id.select_img).getVisibility());
    }

    @Test
    public void rulesPageTakesItsTitleCallsAndGoesBackThroughItsHistory() throws Exception {
        loginSeeded();
        RulesActivity screen = openFromMyCenter(R.id.rl_rules, RulesActivity.class);
        WebView web = screen.findViewById(R.id.webview_rules);
        assertEquals(UrlUtil.getH5Url("rule"), shadowOf(web).getLastLoadedUrl());
        assertEquals(View.VISIBLE, screen.progress.getVisibility());
        String html = load(web);
        assertEquals("规则中心", text(screen, R.id.tv_comment_title));

        // a tel: link calls only with CALL_PHONE granted
        String tel = link(web, html, "400-800-8800");
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel);
        assertNull(nextIntent());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, tel);
        Intent call = nextIntent();
        assertEquals(Intent.ACTION_CALL, call.getAction());
        assertEquals("tel:4008008800", call.getDataString());

        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(web, html, "收入规则"));
        assertEquals(UrlUtil.getH5Url("income"), shadowOf(web).getLastLoadedUrl());
        load(web);
        assertEquals("收入规则", text(screen, R.id.tv_comment_title));
        screen.findViewById(R.id.ll_back).performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        assertFalse(screen.isFinishing());
        screen.findViewById(R.id.ll_back).performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void rulesInfoLoadsThePageOfItsTypeAndDialsItsNumbers() throws Exception {
        loginSeeded();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RulesInfoActivity.class).putExtra("type", "rule");
        RulesInfoActivity screen = Robolectric.buildActivity(RulesInfoActivity.class, intent).setup().get();
        WebView web = screen.findViewById(R.id.webview_rules_info);
        assertEquals(UrlUtil.getH5Url("rule"), shadowOf(web).getLastLoadedUrl());
        String html = load(web);
        assertEquals("规则中心", text(screen, R.id.tv_comment_title));
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link(web, html, "400-800-8800"));
        Intent dial = nextIntent();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        assertEquals("tel:4008008800", dial.getDataString());
    }

    @Test
    public void settingsOpenTheirScreensAndCheckTheVersion() throws Exception {
        loginSeeded();
        SettingActivity screen = openFromMyCenter(R.id.rl_setting, SettingActivity.class);
        int[] rows = {R.id.rl_faceback, R.id.rl_change_password, R.id.rl_change_phonenum, R.id.rl_common_problem, R.id.rl_about};
        Class<?>[] screens = {FaceBackActivity.class, ForgetPasswordActivity.class, ChangePhoneNumActivity.class,
                CommonProblemActivity.class, AboutActivity.class};
        for (int i = 0; i < rows.length; i++) {
            screen.findViewById(rows[i]).performClick();
            Intent intent = nextIntent();
            assertEquals(screens[i].getName(), intent.getComponent().getClassName());
            if (rows[i] == R.id.rl_change_password) {
                assertEquals("1", intent.getStringExtra("enter"));
            }
        }
        screen.findViewById(R.id.rl_version_update).performClick();
        waitUntil(() -> screen.fdmDialog != null && screen.fdmDialog.isShowing());
        assertTrue(texts(screen.fdmDialog.getWindow().getDecorView()).contains("发现新版本 1.1.0"));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void feedbackNeedsTextAndIsKeptByTheServer() throws Exception {
        loginSeeded();
        SettingActivity setting = openFromMyCenter(R.id.rl_setting, SettingActivity.class);
        setting.findViewById(R.id.rl_faceback).performClick();
        FaceBackActivity screen = openNext(FaceBackActivity.class);
        screen.findViewById(R.id.btn_submit_faceback).performClick();
        assertEquals("请输入您的意见", lastToast());
        settle();
        assertTrue(server.state().feedbacks().isEmpty());

        ((TextView) screen.findViewById(R.id.edit_faceback)).setText("夜间订单希望多一些");
        screen.findViewById(R.id.btn_submit_faceback).performClick();
        waitUntil(screen::isFinishing);
        assertEquals(screen.getString(R.string.feedback_success), lastToast());
        assertEquals("夜间订单希望多一些", server.state().feedbacks().get(0).content);
        assertEquals("10001", server.state().feedbacks().get(0).crowd_id);
    }

    @Test
    public void commonProblemsLoadTheQuestionPage() throws Exception {
        loginSeeded();
        ActivityController<CommonProblemActivity> controller = Robolectric.buildActivity(CommonProblemActivity.class).setup();
        CommonProblemActivity screen = controller.get();
        WebView web = screen.findViewById(R.id.webview_common_problem);
        assertEquals(UrlUtil.getH5Url("question"), shadowOf(web).getLastLoadedUrl());
        assertTrue(page(web).contains("<title>常见问题</title>"));
        assertEquals(View.VISIBLE, screen.progress.getVisibility());
        assertEquals("常见问题", text(screen, R.id.tv_comment_title));
    }

    @Test
    public void aboutShowsTheAppVersion() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0.0", text(screen, R.id.tv_v));
        assertEquals("关于我们", text(screen, R.id.tv_comment_title));
    }
}
