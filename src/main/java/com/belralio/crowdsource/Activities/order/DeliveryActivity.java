/*
 * Shows the result of a finished delivery: the commission and the pickup and delivery time costs
 * for one order. init reads the order id from the "value" extra and, when it is non-empty, posts a
 * "crowd.get_order_detail" request; success parses the reply into respModel and writes its fields
 * into the three text views. Both the share button and the back key open InvitationActivity and
 * finish this screen.
 */
package com.belralio.crowdsource.Activities.order;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.GetOrderInfoModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;

public class DeliveryActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack {

    TextView tv_show_income;
    TextView tv_show_get_time;
    TextView tv_show_send_time;
    Button btn_share;
    /**
     * Parsed order detail from the latest successful reply; stays null until one arrives.
     */
    private GetOrderInfoRespModel respModel;
    private String orderId;

    @Override
    protected void findViewById() {
        tv_show_income = (TextView) findViewById(R.id.tv_show_income);
        tv_show_get_time = (TextView) findViewById(R.id.tv_show_get_time);
        tv_show_send_time = (TextView) findViewById(R.id.tv_show_send_time);
        btn_share = (Button) findViewById(R.id.btn_share);
    }

    @Override
    protected void init() {
        btn_share.setOnClickListener(this);
        titleAdapter("配送完成", false, false);
        if (getIntent() != null && getIntent().getExtras() != null) {
            Bundle bundle = getIntent().getExtras();
            // A missing "value" extra leaves orderId null, and the isEmpty check below then skips
            // the request.
            if (bundle.getString("value") != null) {
                orderId = bundle.getString("value");
            }
            if (!StringUtil.isEmpty(orderId)) {
                GetOrderInfoModel model = new GetOrderInfoModel(orderId);
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_order_detail"), model, "crowd.get_order_detail");
            }
        }

    }

    @Override
    protected int setContentView() {
        return R.layout.activity_delivery;
    }

    @Override
    public void success(CSModel object, String tag) {
        // Only the order-detail tag is handled; a reply without data is ignored.
        if ("crowd.get_order_detail".equals(tag) && object.getData() != null) {
            respModel = JsonUtils.jsonStringToEntity(object.getData().toString(), GetOrderInfoRespModel.class);
            if (respModel != null) {
                // Each field is written only when non-empty, so an empty field keeps whatever text
                // the layout defines.
                if (!StringUtil.isEmpty(respModel.getCommission())) {
                    tv_show_income.setText(respModel.getCommission());
                }
                if (!StringUtil.isEmpty(respModel.getTake_items_time_cost())) {
                    tv_show_get_time.setText(respModel.getTake_items_time_cost());
                }
                if (!StringUtil.isEmpty(respModel.getSend_items_time_cost())) {
                    tv_show_send_time.setText(respModel.getSend_items_time_cost());
                }
            }
        }
    }

    @Override
    public void fail(CSModel msg, String tag) {

    }

    @Override
    public void onClick(View v) {
        // Finishing right after the launch takes this screen off the back stack, so leaving the
        // invitation screen does not return here.
        startActivity(InvitationActivity.class, null);
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK
                && event.getRepeatCount() == 0) {
            startActivity(InvitationActivity.class, null);
            finish();
            return true;
        } else {
            // Other keys, and repeats of back, keep the default behaviour.
            return super.onKeyDown(keyCode, event);
        }
    }
}
