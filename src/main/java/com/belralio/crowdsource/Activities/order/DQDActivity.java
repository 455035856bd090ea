/*
 * Shows a paged list of orders awaiting confirmation, fetched from
 * "crowd.get_pre_confirm_order_list" with the page number and the app's stored latitude and
 * longitude. Pull-to-refresh drives paging: pulling down resets to page 1, pulling up advances
 * page_no, and each getData call posts a request whose reply arrives in success or fail. success
 * accumulates pages in allList and gives the whole list to the adapter, while fail rolls the page
 * counter back.
 */
package com.belralio.crowdsource.Activities.order;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.PreConfirmModel;
import com.belralio.crowdsource.Model.RespParam.PreConfirmListResponse;
import com.belralio.crowdsource.Model.RespParam.PreConfirmResponse;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.adapter.DqdAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

public class DQDActivity extends BaseActivity implements IHttpCallBack, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    PtrRecyclerView recy_dqd;
    TextView tv_no_data_home;
    /**
     * One-based page index sent with each request, raised before a load-more request and reset on
     * pull-down.
     */
    int page_no = 1;
    DqdAdapter dqdAdapter;
    /**
     * Total page count last reported by the server, used to turn off pull-up once the final page
     * has loaded.
     */
    int maxPage;
    /**
     * Every item received since the last page-1 load; the adapter is always given this full list,
     * not just the newest page.
     */
    List<PreConfirmListResponse> allList = new ArrayList<>();

    @Override
    protected void findViewById() {
        recy_dqd = (PtrRecyclerView) findViewById(R.id.recy_dqd);
        tv_no_data_home = (TextView) findViewById(R.id.tv_no_data_home);
    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.djd_title), true, false);
        recy_dqd.setLayoutManager(new LinearLayoutManager(this));
        recy_dqd.setDiviDer(this, 10);
        recy_dqd.setMode(PullToRefreshBase.Mode.BOTH);
        recy_dqd.setOnRefreshListener(this);
        dqdAdapter = new DqdAdapter(DQDActivity.this);
        recy_dqd.setAdapter(dqdAdapter);
        getData();
    }

    private void getData() {
        PreConfirmModel model = new PreConfirmModel(String.valueOf(page_no), String.valueOf(CSApp.getInstance().latitude), String.valueOf(CSApp.getInstance().longitude));
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_pre_confirm_order_list"), model, "crowd.get_pre_confirm_order_list");
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_dqd;
    }

    @Override
    public void success(CSModel object, String tag) {
        if (recy_dqd != null && object != null && object.isSuccess()) {
            // A page-1 reply replaces the list, so earlier pages are dropped before the new items
            // are appended.
            if (page_no == 1) {
                allList.clear();
            }
            PreConfirmResponse response = JsonUtils.jsonStringToEntity(object.getData().toString(), PreConfirmResponse.class);
            maxPage = Integer.parseInt(response.getPages());
            // The placeholder replaces the list only when the first page is empty; an empty later
            // page leaves the list shown.
            if (page_no == 1 && response.getList().size() == 0) {
                if (tv_no_data_home.getVisibility() == View.GONE) {
                    tv_no_data_home.setVisibility(View.VISIBLE);
                }
                if (recy_dqd.getVisibility() == View.VISIBLE) {
                    recy_dqd.setVisibility(View.GONE);
                }
            } else {
                if (tv_no_data_home.getVisibility() == View.VISIBLE) {
                    tv_no_data_home.setVisibility(View.GONE);
                }
                if (recy_dqd.getVisibility() == View.GONE) {
                    recy_dqd.setVisibility(View.VISIBLE);
                }
            }
            // 上拉到底，隐藏上拉功能
            if (page_no == maxPage) {
                recy_dqd.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            allList.addAll(response.getList());
            dqdAdapter.setData(allList);
        }
    }

    @Override
    public void fail(CSModel msg, String tag) {
        if (recy_dqd != null) {
            recy_dqd.onRefreshComplete();
        }
        // Undoes the increment from onPullUpToRefresh: after a failed page 2 the counter returns
        // to 1, so the next pull-up asks for page 2 again.
        if (page_no > 1) {
            page_no--;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no = 1;
        // Restores pull-up, which success may have disabled on the last page.
        recy_dqd.setMode(PullToRefreshBase.Mode.BOTH);
        getData();
        // Dismisses the indicator as soon as the request is sent, without waiting for the reply.
        recy_dqd.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no++;
        getData();
        recy_dqd.onRefreshComplete();
    }
}
