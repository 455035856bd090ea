/*
 * Shows the courier's confirmed history orders in a paged list with pull-to-refresh. init sets up
 * the list and requests page 1. Pulling down resets page_no to 1 and pulling up advances it, and
 * each posts crowd.get_confirm_history_order_list for page_no. success adds the page to allList,
 * hands it to the adapter, switches the empty-state text and turns off pull-up on the last page.
 * fail steps the page back.
 */
package com.belralio.crowdsource.Activities.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ConfirmOrderListReqModel;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderListModel;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.adapter.HistoryAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class HistoryOrders extends BaseActivity implements IHttpCallBack, PullToRefreshBase.OnRefreshListener2<RecyclerView> {
    PtrRecyclerView recy_historyOrders;
    /**
     * 1-based number of the page last requested. success and fail read it to know which page
     * answered.
     */
    int page_no = 1;
    HistoryAdapter historyAdapter;
    /**
     * Total page count taken from the last reply's pages field.
     */
    int maxPage;
    /**
     * Holds every page loaded so far, and the adapter is given the whole list each time.
     */
    List<ConfirmOrderListModel> allList = new ArrayList<>();
    TextView tv_no_data_home;

    @Override
    protected int setContentView() {
        return R.layout.activity_historyorders;
    }

    @Override
    protected void findViewById() {
        recy_historyOrders = (PtrRecyclerView) findViewById(R.id.recy_historyOrders);
        tv_no_data_home = (TextView) findViewById(R.id.tv_no_data_home);
    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.history_orders_title), true, false);
        recy_historyOrders.setLayoutManager(new LinearLayoutManager(this));
        recy_historyOrders.setMode(PullToRefreshBase.Mode.BOTH);
        recy_historyOrders.setDiviDer(this, 10);
        recy_historyOrders.setOnRefreshListener(this);
        historyAdapter = new HistoryAdapter(this);
        recy_historyOrders.setAdapter(historyAdapter);
        getConfirmOrderList();
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no = 1;
        recy_historyOrders.setMode(PullToRefreshBase.Mode.BOTH);
        getConfirmOrderList();
        recy_historyOrders.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        // Advances before the request goes out, and fail undoes this.
        page_no++;
        getConfirmOrderList();
        recy_historyOrders.onRefreshComplete();
    }

    private void getConfirmOrderList() {
        ConfirmOrderListReqModel reqModel = new ConfirmOrderListReqModel(String.valueOf(this.page_no));
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_confirm_history_order_list"), reqModel,
                "crowd.get_confirm_history_order_list");
    }


    @Override
    public void success(CSModel data, String s) {
        if (data.getData() != null) {
            // Clearing on page 1 makes a pull-down replace the list instead of appending to it.
            if (page_no == 1) {
                allList.clear();
            }
            ConfirmOrderModel confirmOrderModel =
                    JsonUtils.jsonStringToEntity(data.getData().toString(), ConfirmOrderModel.class);
            maxPage = Integer.parseInt(confirmOrderModel.getPages());
            // Only an empty first page shows the empty-state text. An empty later page keeps the
            // list visible.
            if (page_no == 1 && confirmOrderModel.getList().size() == 0) {
                if (tv_no_data_home.getVisibility() == View.GONE)
                    tv_no_data_home.setVisibility(View.VISIBLE);
                if (recy_historyOrders.getVisibility() == View.VISIBLE)
                    recy_historyOrders.setVisibility(View.GONE);
            } else {
                if (tv_no_data_home.getVisibility() == View.VISIBLE)
                    tv_no_data_home.setVisibility(View.GONE);
                if (recy_historyOrders.getVisibility() == View.GONE)
                    recy_historyOrders.setVisibility(View.VISIBLE);
            }
            // With pages "3", after the third page loads only pull-down stays enabled, so no
            // fourth page is requested.
            if (page_no == maxPage) {
                recy_historyOrders.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            allList.addAll(confirmOrderModel.getList());
            historyAdapter.setData(allList);
        }
    }

    @Override
    public void fail(CSModel data, String s) {
        if (recy_historyOrders != null) {
            recy_historyOrders.onRefreshComplete();
        }
        // Stepping back lets the next pull-up ask for the same page again. Page 1 is never
        // lowered.
        if (page_no > 1) {
            page_no--;
        }
    }
}
