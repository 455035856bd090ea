/*
 * Shows the cash account screen: the available balance, a paged list of balance records with
 * pull-to-refresh, and a bottom menu for withdrawal or supplementary payment. onResume requests
 * both the user info (crowd.get) and the current list page, and success routes each response by
 * its request tag to update the balance, the cached USERINFO or the list. page_no, maxPage and
 * allList are shared by the refresh callbacks, success and fail. A supplementary payment posts
 * pay.add and passes the returned request and pay_sn to PayUtil.pay_ali. payResult then reloads
 * the balance and the list.
 */
package com.belralio.crowdsource.Activities.user;

import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.IIPayResult;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ConfirmOrderListReqModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.ReqParam.PayRequest;
import com.belralio.crowdsource.Model.RespParam.CashAccountDataModel;
import com.belralio.crowdsource.Model.RespParam.CashAccountListModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Model.RespParam.PayAddResonse;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.PayUtil;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.adapter.CashAccountAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * 现金账户
 */
public class CashAccountActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, IIPayResult, PullToRefreshBase.OnRefreshListener<RecyclerView> {

    //下拉刷新列表
    PtrRecyclerView recy_cashaccount;
    //列表适配器
    CashAccountAdapter cashAccountAdapter;
    //支付布局
    LinearLayout ivSubmit;
    //现金账户列表当前页
    int page_no = 1;
    //现金账户列表最大页数
    int maxPage;
    //现金账号列表模型
    List<CashAccountListModel> allList = new ArrayList<CashAccountListModel>();
    //头部可用余额
    TextView tv_price_cashaccount;
    //无数据提示
    TextView tv_no_data_home;
    //提现按钮图标
    ImageView iv_comment_submit;
    /**
     * Balance text as received, first from the valid_balance extra and then from each crowd.get
     * response; the supplementary-payment check parses it.
     */
    String valid_balance;
    /**
     * User info cached under USERINFO and read once in findViewById; only its crowd_type is used,
     * to decide whether the withdrawal button is shown.
     */
    MyDataModel myData;

    //弹出式菜单布局
    View pictureView;
    //弹出式菜单
    Dialog pictureDialog;
    //提现申请按钮
    Button btn_tx;
    //补缴按钮
    Button btn_bj;
    //取消按钮
    Button cancle;

    @Override
    protected void findViewById() {
        recy_cashaccount = (PtrRecyclerView) findViewById(R.id.recy_cashaccount);
        ivSubmit = (LinearLayout) findViewById(R.id.ll_submit);
        tv_price_cashaccount = (TextView) findViewById(R.id.tv_price_cashaccount);
        tv_no_data_home = (TextView) findViewById(R.id.tv_no_data_home);
        iv_comment_submit = (ImageView) findViewById(R.id.iv_comment_submit);
        // Must be read before pictureDialog() below, which uses it to set btn_tx's visibility.
        myData = SharedValueUtil.getObject(getBaseContext(), "USERINFO", MyDataModel.class);
        //弹出式菜单
        pictureDialog();
    }

    /**
     * Depends on findViewById having run first: btn_tx, btn_bj and cancle are created there by
     * pictureDialog(), and setting their listeners needs those views.
     */
    @Override
    protected void init() {
        //设置提现按钮
        iv_comment_submit.setImageResource(R.mipmap.btn_tixian);
        titleAdapter(getResources().getString(R.string.cash_account_title), true, true);
        ivSubmit.setOnClickListener(this);
        //设置下拉刷新列表
        recy_cashaccount.setDiviDer(this, 2);
        cashAccountAdapter = new CashAccountAdapter(this);
        recy_cashaccount.setLayoutManager(new LinearLayoutManager(this));
        // BOTH allows pull-down refresh and pull-up loading of the next page; success narrows it
        // once the last page is reached.
        recy_cashaccount.setMode(PullToRefreshBase.Mode.BOTH);
        recy_cashaccount.setOnRefreshListener(this);
        recy_cashaccount.setAdapter(cashAccountAdapter);
        //设置菜单
        btn_tx.setOnClickListener(this);
        btn_bj.setOnClickListener(this);
        cancle.setOnClickListener(this);
        // The extra only gives an initial display; onResume's crowd.get replaces valid_balance
        // with the server's value.
        if (this.getIntent().getExtras() != null && this.getIntent().getExtras().getString("valid_balance") != null) {
            valid_balance = this.getIntent().getExtras().getString("valid_balance");
            tv_price_cashaccount.setText(valid_balance);
        }


    }

    @Override
    protected int setContentView() {
        return R.layout.activity_cashaccount;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            //设置头部点击
            case R.id.ll_submit:
                pictureDialog.show();
                // The window size is set after show(), so the bottom menu spans the full width
                // with its height fitted to the buttons.
                pictureDialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                break;
            case R.id.cancle:
                pictureDialog.dismiss();
                break;
            case R.id.btn_tx:
                startActivity(new Intent(this,PresentApplicationActivity.class));
                pictureDialog.dismiss();
                break;
            case R.id.btn_bj:
                try{


                // Covers a balance that never arrived from the extra or from crowd.get; parsing an
                // empty value would throw.
                if(StringUtil.isEmpty(valid_balance)){
                    ToastUtil.makeToastGravity(this,"金额错误");
                    pictureDialog.dismiss();
                    break;
                }

                //缴费


                    double payPrice = Double.parseDouble(valid_balance);
                    // Payment goes ahead only when the balance is zero or negative: "-12.5" parses
                    // to -12.5 and continues, while "30" stops here with a notice.
                    if (payPrice > 0) {
                        ToastUtil.makeToastGravity(this, "您的现金账户未欠费，不需要补缴费用！");
                        pictureDialog.dismiss();
                        break;
                    }


                // The balance string is sent unchanged as the amount; the response comes back
                // under the pay.add_zhifubao tag, which success uses to call PayUtil.pay_ali.
                PayRequest payRequest = new PayRequest(valid_balance, "2", "add_fee", "", "");

                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "pay.add_zhifubao"), payRequest, "pay.add");
                }catch (Exception e){
                    // Reached when the balance is not a number, such as "abc", or when building or
                    // posting the request throws.
                    ToastUtil.makeToastGravity(this,"数据错误");
                }finally {
                    // Runs on every path of this case, including the early breaks inside the try,
                    // so the menu is always closed.
                    pictureDialog.dismiss();
                }
                //补缴
                break;


        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Pull-down restarts at page 1 and restores BOTH, so pull-up works again after the last
        // page switched it off.
        page_no = 1;
        recy_cashaccount.setMode(PullToRefreshBase.Mode.BOTH);
        balanceGetList();
        recy_cashaccount.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Advances before the request; fail steps page_no back so the same page is asked for
        // again.
        page_no++;
        balanceGetList();
        recy_cashaccount.onRefreshComplete();
    }


    @Override
    public void success(CSModel data, String request) {
        if (data.getData() != null) {
            if ("crowd_balance.get_list".equals(request)) {//获取现金账户列表
                // Page 1 replaces the list, and later pages append to it.
                if (page_no == 1) {
                    allList.clear();
                }
                CashAccountDataModel cashAccountData = JsonUtils.jsonStringToEntity(data.getData().toString(),
                        CashAccountDataModel.class);
                // pages arrives as a string; a value that is not an integer throws here.
                maxPage = Integer.parseInt(cashAccountData.getPages());
                // The empty hint is shown only when the first page has no records; an empty later
                // page keeps the list visible.
                if ((page_no == 1) && cashAccountData.getList().size() == 0) {
                    if (tv_no_data_home.getVisibility() == View.GONE) {
                        tv_no_data_home.setVisibility(View.VISIBLE);
                    }
                    if (recy_cashaccount.getVisibility() == View.VISIBLE) {
                        recy_cashaccount.setVisibility(View.GONE);
                    }
                } else {
                    if (tv_no_data_home.getVisibility() == View.VISIBLE) {
                        tv_no_data_home.setVisibility(View.GONE);
                    }
                    if (recy_cashaccount.getVisibility() == View.GONE) {
                        recy_cashaccount.setVisibility(View.VISIBLE);
                    }
                }
                // Example: pages is "3"; after the second pull-up page_no is 3, so pull-up loading
                // is turned off until a pull-down resets it.
                if (page_no == maxPage) {
                    recy_cashaccount.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                allList.addAll(cashAccountData.getList());
                cashAccountAdapter.setData(allList);
            } else if ("pay.add_zhifubao".equals(request)) {
                //支付宝缴费
                PayAddResonse payAddResonse = JsonUtils.jsonStringToEntity(data.getData().toString(),
                        PayAddResonse.class);
                if (payAddResonse != null) {
                    PayUtil payUtil = new PayUtil();
                    // The activity is passed twice; it implements IIPayResult, whose payResult
                    // reloads the balance and the list.
                    payUtil.pay_ali(CashAccountActivity.this, CashAccountActivity.this, payAddResonse.getRequest(), payAddResonse.getPay_sn());
                }
            } else if ("crowd.get".equals(request)) {
                //获取用户信息
                MyDataModel my = JsonUtils.jsonStringToEntity(data.getData().toString(), MyDataModel.class);

                if (my != null) {
                    // Replaces the balance from the extra, so later supplementary-payment checks
                    // use the server's value; the withdrawal visibility already set in the menu
                    // stays as it was.
                    valid_balance = my.getValid_balance();
                    tv_price_cashaccount.setText(valid_balance);

                    //保存
                    SharedValueUtil.setObject(this.getBaseContext(), "USERINFO", my);
                }
            }
        }
    }

    @Override
    public void fail(CSModel data, String request) {//请求失败
        if (recy_cashaccount != null) {
            recy_cashaccount.onRefreshComplete();
        }
        // Undoes the pull-up increment so the failed page is requested again: a failed page 3
        // leaves page_no at 2, and the next pull-up asks for 3; page 1 never goes lower.
        if (page_no > 1) {
            page_no--;
        }
    }

    @Override
    protected void onResume() {
        // Both requests run on every resume, so the balance and the list are reloaded after
        // returning from the withdrawal screen.
        super.onResume();

        getData();
        balanceGetList();
    }


    /**
     * 获取现金账户列表
     **/
    private void balanceGetList() {
        ConfirmOrderListReqModel listReqModel = new ConfirmOrderListReqModel(String.valueOf(page_no));
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd_balance.get_list"), listReqModel, "crowd_balance.get_list");
    }

    @Override
    public String getPaySn() {
        // Returns null; this screen keeps no payment serial of its own.
        return null;
    }

    @Override
    public void payResult(int result) {
        //刷新可提现金额
        getData();
        //刷新列表
        balanceGetList();
    }


    /**
     * 获取用户信息
     */
    private void getData() {
        // Sends an empty parameter model; the response, tagged crowd.get, carries the user info
        // that success reads.
        ParamModel model = new ParamModel();
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get"), model, "crowd.get");
    }

    /**
     * 初始化弹出式菜单
     */
    public void pictureDialog() {
        pictureView = LayoutInflater.from(this).inflate(R.layout.dialog_cash_account, null);
        btn_tx = (Button) pictureView.findViewById(R.id.btn_tx);
        if (myData != null) {

            // Withdrawal is offered only when the cached crowd_type is 1; missing user info also
            // hides it.
            if (myData.getCrowd_type() == 1) {

                btn_tx.setVisibility(View.VISIBLE);
            } else {
                btn_tx.setVisibility(View.GONE);

            }
        } else {
            btn_tx.setVisibility(View.GONE);

        }

        btn_bj = (Button) pictureView.findViewById(R.id.btn_bj);
        cancle = (Button) pictureView.findViewById(R.id.cancle);
        if (pictureView != null) {
            pictureDialog = new Dialog(this, R.style.mydialog);
            pictureDialog.setContentView(pictureView);
            Window dialogWindow = pictureDialog.getWindow();
            dialogWindow.setWindowAnimations(R.style.AlterDialogAnima);
            dialogWindow.setGravity(Gravity.BOTTOM);
        }
    }


}
