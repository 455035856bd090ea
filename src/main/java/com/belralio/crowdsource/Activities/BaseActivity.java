/*
 * Shared base for the app's screens. onCreate places each subclass layout inside a common frame,
 * registers the activity with ActivityManager, and then calls the subclass's findViewById() and
 * init() hooks. The base also sets up the shared title bar and reports page start and end to
 * AnalyticsAgent. It shows the new-order dialog fragment and runs a confirm dialog that sends the
 * user to LoginActivity for three re-login codes. The activity registers itself as that
 * WarmDialog's listener and answers through getContentLayout, doCancel and doConfirm.
 */
package com.belralio.crowdsource.Activities;

import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.analytics.agent.AnalyticsAgent;
import com.easemob.easeui.ui.EaseBaseActivity;
import com.belralio.crowdsource.Activities.login.LoginActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.JPushModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.ActivityManager;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.View.Dialog.NewOrderDialog;
import com.belralio.crowdsource.View.Dialog.WarmDialog;

public abstract class BaseActivity extends EaseBaseActivity implements WarmDialog.IFDMDialog {

    /**
     * Frame from activity_base that receives the inflated subclass layout.
     */
    protected LinearLayout content;
    public ProgressBar progress;
    private TextView tvTitle;
    /**
     * Set to the runtime class name in onCreate and used as the analytics page name.
     */
    protected String tag = "";
    /**
     * Static and updated on each onResume, so it points at the most recently resumed BaseActivity.
     */
    public static BaseActivity currentActivity;
    /**
     * Created on the first showFdmDialog call and reused afterwards; doCancel and doConfirm
     * dismiss it.
     */
    public WarmDialog fdmDialog;

    /**
     * Returns the subclass layout resource, or 0 when the subclass sets its own layout.
     */
    protected abstract int setContentView();

    protected abstract void init();

    protected abstract void findViewById();

    /**
     * Passed to AddPopWindow.setmVisiable when the title's add area is clicked; it is -1 unless a
     * subclass overrides it.
     */
    protected int getType() {
        return -1;
    }

    /**
     * Empty hook, reached through PopItemClickForwarder when an item in the title pop window is
     * clicked; subclasses override it.
     */
    protected void PopItemClick(View view) {

    }

    public ProgressBar getProgress() {
        return progress;
    }

    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }

    /**
     * Order matters: the base layout is set first so content and progress exist. The subclass
     * layout is then inflated into it, unless setContentView() returns 0 (the subclass then sets
     * its own layout after this). Only after that do findViewById() and init() run, so
     * subclasses can look up their own views and wire them in init().
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        tag = getClass().getName();
        setContentView(R.layout.activity_base);
        content = (LinearLayout) this.findViewById(R.id.content);
        progress = (ProgressBar) this.findViewById(R.id.progress);
        LayoutInflater inflater = LayoutInflater.from(this);
        if (setContentView() != 0) {
            // Inflated with no parent, so the root element's layout attributes are dropped and
            // addView uses the container's default params.
            View contentview = inflater.inflate(setContentView(), null);
            content.addView(contentview);
        }
        // Registered before the subclass hooks run; finish() removes it again.
        ActivityManager.getAppManager().addActivity(this);
        findViewById();
        init();
    }


    /**
     * Passes json under the extra key value; a null json starts the activity with no extras.
     */
    public void startActivity(Class<?> cz, String json) {
        Intent intent = new Intent();
        intent.setClass(this, cz);
        if (null != json) {
            Bundle bundle = new Bundle();
            bundle.putString("value", json);
            intent.putExtras(bundle);
        }
        startActivity(intent);
    }

    @Override
    public void finish() {
        // Unregistered from ActivityManager before the platform finish runs.
        ActivityManager.getAppManager().removeActivity(this);
        super.finish();
    }

    /**
     * Sets the title text and can only hide the back and add areas, never show them. Both click
     * listeners are attached even when an area is hidden. For example, titleAdapter(t, false,
     * false) leaves only the title visible.
     */
    public void titleAdapter(String title, boolean showBack, boolean showAdd) {
        LinearLayout goback = (LinearLayout) findViewById(R.id.ll_back);
        LinearLayout submit = (LinearLayout) findViewById(R.id.ll_submit);
        ImageView submit_icon = (ImageView) findViewById(R.id.iv_comment_submit);
        tvTitle = (TextView) findViewById(R.id.tv_comment_title);
        tvTitle.setText(title);
        if (!showBack && goback.getVisibility() == View.VISIBLE) {
            goback.setVisibility(View.GONE);
        }
        if (!showAdd && submit.getVisibility() == View.VISIBLE) {
            submit.setVisibility(View.GONE);
        }

        goback.setOnClickListener(new FinishClickListener(this));
        submit.setOnClickListener(new PopWindowClickListener(this, submit_icon));
    }

    @Override
    protected void onResume() {
        super.onResume();
        currentActivity = this;
        // Page start and resume are paired with page end and pause in onPause, under the same tag.
        AnalyticsAgent.onPageStart(tag);
        AnalyticsAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(tag);
        AnalyticsAgent.onPause(this);
    }

    /**
     * Takes a GetOrderInfoRespModel to open or refresh the order dialog, or a JPushModel to
     * forward to an existing one; null and other types are ignored.
     */
    public void showDialog(Object respbody) {
        if (null == respbody)
            return;
        NewOrderDialog dialog = (NewOrderDialog) this.getFragmentManager().findFragmentByTag("orderDialog");
        if (respbody instanceof GetOrderInfoRespModel && !isFinishing()) {
            // While the dialog is visible, a new order is dropped rather than replacing the one
            // shown.
            if (null != dialog && dialog.isVisible()) {
                return;
            }
            CSApp.initFlag = true;
            // Reuses the fragment found under orderDialog, or creates one if none exists.
            NewOrderDialog dr = (dialog == null ? NewOrderDialog.newInstance() : dialog);
            dr.setOrderInfoRespModel((GetOrderInfoRespModel) respbody);
            FragmentTransaction ft = this.getFragmentManager().beginTransaction();
            // Only a newly created fragment is added and committed; a reused one is already held
            // by the fragment manager.
            if (dialog == null) {
                ft.add(dr, "orderDialog");
                ft.commitAllowingStateLoss();
            }
            ft.show(dr);
        } else if (respbody instanceof JPushModel) {
            // A push is passed on only when the order dialog fragment exists; otherwise it is
            // discarded.
            if (null != dialog && !isFinishing()) {
                dialog.showYBQD((JPushModel) respbody);
            }
        }
    }

    @Override
    public View getContentLayout(int dialog_type) {
        View view = null;
        LinearLayout.LayoutParams linearLayout = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        TextView tv_content = new TextView(this);
        tv_content.setLayoutParams(linearLayout);
        if (dialog_type == 20026) {
            tv_content.setText("您的登录时间过长了，请重新登录");
        } else if (dialog_type == 20027) {
            tv_content.setText("您的账号在别处登录了，请重新登录");
        } else if (dialog_type == 20025) {
            tv_content.setText("您暂无权限使用此功能，请重新登录试试");
        }
        tv_content.setTextColor(this.getResources().getColor(R.color.dialog_textcolor));
        tv_content.setTextSize(16);
        view = tv_content;
        return view;
    }

    @Override
    public void doCancel(int dialog_type) {
        if (null != fdmDialog) {
            fdmDialog.dismiss();
        }
    }

    @Override
    public void doConfirm(int dialog_type) {
        // 登录失效或无权限，重新登录
        if (dialog_type == 20025
                || dialog_type == 20026
                || dialog_type == 20027) {
            SharedValueUtil.unCleanSharedValue(new String[]{
                    "GUIDE",
                    "PushToken",
                    "Haded"});
            this.startActivity(new Intent(BaseActivity.this, LoginActivity.class));
        }
        if (null != fdmDialog) {
            fdmDialog.dismiss();
        }
    }

    /**
     * Shows the shared confirm dialog for a given type, creating it on first use with this
     * activity as its click listener.
     */
    public void showFdmDialog(int dialog_type) {
        if (null == fdmDialog) {
            fdmDialog = new WarmDialog(this, "", "确定", "取消",
                    false);
            fdmDialog.setClicklistener(this);
        }
        // If the dialog is already showing, the new type is dropped and the current one stays.
        if (fdmDialog.isShowing()) {
            return;
        }
        fdmDialog.setDialogType(dialog_type);
        fdmDialog.showDialog();
        // For the re-login codes, the button label change is applied after showDialog.
        if (dialog_type == 20026
                || dialog_type == 20025
                || dialog_type == 20027) {
            fdmDialog.resf("", "重新登录", null);
        }
    }
}
