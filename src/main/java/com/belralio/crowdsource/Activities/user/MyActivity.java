/*
 * Personal center screen that shows the user's name, ID and commission figures and opens related
 * screens. The figures are fetched from "crowd.get" in every onResume, so they refresh whenever
 * the screen returns to the foreground. success fills the views, keeps valid_balance for the cash
 * account screen and caches the parsed object under "USERINFO", where InvitationRecordActivity
 * reads the invite code. onClick maps each row to a target activity; the three income blocks map
 * only to a tracking event.
 */
package com.belralio.crowdsource.Activities.user;

import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.order.HistoryOrders;
import com.belralio.crowdsource.HX.ContactUsActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.tracking.analytics.EventTracker;

/**
 * Describe: 用户的个人中心
 */
public class MyActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack {


    /**
     * Rows that each open another screen when tapped.
     */
    RelativeLayout rl_history, rl_cash_account, rl_setting, rl_contact_customer_service,rl_jtgjpz,rl_message,rl_rules,rl_promotion_record;

    /**
     * Income blocks whose taps are tracked but do not navigate.
     */
    LinearLayout ll_zsr, ll_ysr, ll_zrsr;

    /**
     * Name, ID and the three commission values, all filled in by success.
     */
    TextView tv_name_my, tv_id_my, tv_zsr, tv_bysr, tv_zrsr;


    /**
     * Valid balance from the latest successful "crowd.get" response; it is null until the first
     * one arrives and is passed as an extra to CashAccountActivity.
     */
    String valid_balance;

    @Override
    protected int setContentView() {
        return R.layout.activity_my;
    }

    @Override
    protected void findViewById() {

        rl_history = (RelativeLayout) findViewById(R.id.rl_history);
        rl_cash_account = (RelativeLayout) findViewById(R.id.rl_cash_account);
        rl_promotion_record = (RelativeLayout) findViewById(R.id.rl_promotion_record);
        rl_setting = (RelativeLayout) findViewById(R.id.rl_setting);
        rl_contact_customer_service = (RelativeLayout) findViewById(R.id.rl_contact_customer_service);
        rl_jtgjpz= (RelativeLayout) findViewById(R.id.rl_jtgjpz);
        rl_message= (RelativeLayout) findViewById(R.id.rl_message);
        tv_name_my= (TextView) findViewById(R.id.tv_name_my);
        tv_id_my= (TextView) findViewById(R.id.tv_id_my);
        rl_rules= (RelativeLayout) findViewById(R.id.rl_rules);

        tv_zsr = (TextView) findViewById(R.id.tv_zsr);
        tv_bysr = (TextView) findViewById(R.id.tv_bysr);
        tv_zrsr = (TextView) findViewById(R.id.tv_zrsr);

        ll_zsr = (LinearLayout) findViewById(R.id.ll_zsr);
        ll_ysr = (LinearLayout) findViewById(R.id.ll_ysr);
        ll_zrsr = (LinearLayout) findViewById(R.id.ll_zrsr);

    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.my_title), true, false);

        // All rows and income blocks share this activity as their click handler.
        rl_history.setOnClickListener(this);
        rl_cash_account.setOnClickListener(this);
        rl_promotion_record.setOnClickListener(this);
        rl_contact_customer_service.setOnClickListener(this);
        rl_setting.setOnClickListener(this);
        rl_message.setOnClickListener(this);
        rl_jtgjpz.setOnClickListener(this);
        rl_rules.setOnClickListener(this);
        ll_zsr.setOnClickListener(this);
        ll_ysr.setOnClickListener(this);
        ll_zrsr.setOnClickListener(this);
    }

    private void getData(){
        // The request carries nothing beyond an empty ParamModel.
        ParamModel paramModel=new ParamModel();
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get"), paramModel, "crowd.get");
    }

    @Override
    public void onClick(View v) {
        // Stays null for the income blocks and for unmatched ids, so only tracking happens and no
        // screen starts.
        Intent intent = null;
        switch (v.getId()) {
            case R.id.rl_history:
                intent = new Intent(this, HistoryOrders.class);
                break;
            case R.id.rl_cash_account:
                intent = new Intent(this, CashAccountActivity.class);
                // Holds whatever the latest response stored, or null if none has arrived yet.
                intent.putExtra("valid_balance",valid_balance);
                break;
            case R.id.rl_contact_customer_service:
                intent = new Intent(this, ContactUsActivity.class);
                break;
            case R.id.rl_promotion_record:
                intent = new Intent(this, InvitationRecordActivity.class);
                break;
            case R.id.rl_setting:
                intent = new Intent(this, SettingActivity.class);
                break;
            case R.id.rl_message:
                intent = new Intent(this, MessageActivity.class);
                break;
            case R.id.rl_jtgjpz:
                intent = new Intent(this, TrafficConfigActivity.class);
                break;
            case R.id.ll_zsr:
                // Records the tap as an analytics event; no screen opens.
                EventTracker.onEvent(this, "my_gross_income_click");
                break;
            case R.id.ll_ysr:
                EventTracker.onEvent(this, "my_monthly_income_click");
                break;
            case R.id.ll_zrsr:
                EventTracker.onEvent(this, "my_yesterday_income_click");
                break;
            case R.id.rl_rules:
                intent=new Intent(this,RulesActivity.class);
                break;
        }
        if (intent != null) {
            startActivity(intent);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching here rather than in init refreshes the figures after returning from any screen
        // opened from this one.
        getData();
    }

    @Override
    public void success(CSModel response, String key) {
        // Ignores unsuccessful responses and any key other than "crowd.get", so the values already
        // on screen stay.
        if (response.isSuccess()&&"crowd.get".equals(key)){
            MyDataModel myData= JsonUtils.jsonStringToEntity(response.getData().toString(),MyDataModel.class);
            if (myData!=null) {
                tv_name_my.setText("小飞侠：" + myData.getCrowd_name());
                tv_id_my.setText("ID：" + myData.getCrowd_id());
                valid_balance = myData.getValid_balance();
                tv_zsr.setText(myData.getCommission_total());
                tv_bysr.setText(myData.getMonth_commission());
                tv_zrsr.setText(myData.getYesterday_commission());
                // Caches the whole object for other screens; InvitationRecordActivity reads the
                // invite code from it.
                SharedValueUtil.setObject(getBaseContext(), "USERINFO", myData);
            }
        }
    }

    /**
     * Failures leave the values already shown unchanged.
     */
    @Override
    public void fail(CSModel responseModel, String key) {

    }
}
