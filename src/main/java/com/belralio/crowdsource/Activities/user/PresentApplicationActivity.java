/*
 * Shows the withdrawable and pending balances with the bank account, and lets the user withdraw
 * the whole withdrawable amount. init requests "crowd_balance.get_withdraw_list". success stores
 * advance_balance and the is_withdraw permission flag and fills the views. Submitting goes ahead
 * only when is_withdraw is 1 and the balance parses to a positive number; it then posts
 * "crowd_balance.withdraw", and the success of that request reloads the list so the balances
 * refresh.
 */
package com.belralio.crowdsource.Activities.user;

import android.text.SpannableString;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.BalanceWithDrawReqModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.RespParam.PresentApplicationModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;

public class PresentApplicationActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack {


    Button btn_submit;

    TextView tv_ketixian;
    TextView tv_tixianzhong;
    TextView tv_show_tixianzhong;
    TextView tv_card_number;
    TextView tv_card_name;
    /**
     * Permission flag from the access part of the response; it stays 0 until a successful response
     * sets it, and 0 blocks withdrawal.
     */
    int is_withdraw;

    /**
     * Withdrawable balance as text from the server; BalanceWithdraw also sends it as the amount.
     */
    String advance_balance;


    @Override
    protected int setContentView() {
        return R.layout.activity_presentapplication;
    }

    @Override
    protected void findViewById() {
        btn_submit = (Button) findViewById(R.id.btn_submit);
        tv_ketixian = (TextView) findViewById(R.id.tv_ketixian);
        tv_tixianzhong = (TextView) findViewById(R.id.tv_tixianzhong);
        tv_show_tixianzhong = (TextView) findViewById(R.id.tv_show_tixianzhong);
        tv_card_number = (TextView) findViewById(R.id.tv_card_number);
        tv_card_name = (TextView) findViewById(R.id.tv_card_name);
    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.presentapplication_title), true, false);
        btn_submit.setOnClickListener(this);
        getWithdrawList();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_submit:
                if (is_withdraw == 1) {
                    // Example: "0.00" is rejected here with no message, and "0" passes this check
                    // but fails the > 0 test silently. "abc" throws while parsing and shows the
                    // error toast.
                    if (!StringUtil.isEmpty(advance_balance) && !advance_balance.equals("0.00")) {
                        try {
                            if (Double.valueOf(advance_balance) > 0.00) {
                                BalanceWithdraw();
                            }
                        } catch (Exception e) {
                            ToastUtil.makeToastGravity(this, "提现金额错误");
                        }
                    }
                } else {
                    ToastUtil.makeToastGravity(this, "不能提现");
                }
                break;
        }
    }

    @Override
    public void success(CSModel response, String key) {
        if (response.isSuccess()) {
            // Updated from every successful response, whichever request it answers.
            is_withdraw = response.getAccess().getIs_withdraw();
            if ("crowd_balance.get_withdraw_list".equals(key) ) {
                PresentApplicationModel model = JsonUtils.jsonStringToEntity(response.getData().toString(), PresentApplicationModel.class);
                advance_balance=model.getAdvance_balance();
                // The currency sign is the single character at index 0, so offsets 0 and 1 set it
                // apart from the amount, which runs to the full length; "￥12.50" gives 0, 1 and 6.
                SpannableString spannableString1 = new SpannableString("￥" + model.getAdvance_balance());
                tv_ketixian.setText(AndroidUtil.setTextSizeAndStyle(spannableString1, 0, 1, spannableString1.length()));
                SpannableString spannableString2 = new SpannableString("￥" + model.getWithdraw_balance());
                tv_tixianzhong.setText(AndroidUtil.setTextSizeAndStyle(spannableString2, 0, 1, spannableString2.length()));
                tv_show_tixianzhong.setText(model.getWithdraw_count() + "笔提现中...");
                tv_card_number.setText("帐号：" + model.getBank_account());
                tv_card_name.setText("账户名：" + model.getCrowd_name());
            }else if ("crowd_balance.withdraw".equals(key)){
                ToastUtil.makeToastGravity(this, "提现成功");
                // Reloads the balances after a successful withdrawal.
                getWithdrawList();
            }
        }
    }

    /**
     * Failures are ignored, and the screen keeps its last values.
     */
    @Override
    public void fail(CSModel responseModel, String key) {

    }

    private void getWithdrawList() {
        ParamModel model = new ParamModel();
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd_balance.get_withdraw_list"), model, "crowd_balance.get_withdraw_list");
    }

    private void BalanceWithdraw(){
        // Withdraws the whole withdrawable balance in a single request.
        BalanceWithDrawReqModel model=new BalanceWithDrawReqModel(advance_balance);
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd_balance.withdraw"), model, "crowd_balance.withdraw");
    }
}
