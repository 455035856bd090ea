/*
 * Lists the user's invitation records page by page under their invite code, with pull-down to
 * reload and pull-up to load more. init shows the invite code from the "USERINFO" object that
 * MyActivity caches, sets up the pull-to-refresh list and requests page 1. getInviteList sends
 * page_no to "crowd.get_invite_list". success merges the result into allList and hands the whole
 * list to the adapter, while fail rolls page_no back. The refresh callbacks and the response
 * handlers share page_no, maxPage and allList.
 */
package com.belralio.crowdsource.Activities.user;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ConfirmOrderListReqModel;
import com.belralio.crowdsource.Model.RespParam.InvitationListResModel;
import com.belralio.crowdsource.Model.RespParam.InvitationResModel;
import com.belralio.crowdsource.Model.RespParam.MyDataModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.SharedValueUtil;
import com.belralio.crowdsource.adapter.InvitationRecordAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 邀请记录页
 */
public class InvitationRecordActivity extends BaseActivity implements View.OnClickListener,IHttpCallBack,PullToRefreshBase.OnRefreshListener<RecyclerView> {

    PtrRecyclerView recy_list;
    InvitationRecordAdapter invitationRecordAdapter;
    TextView tv_invite_code,tv_no_data_home;

    /**
     * 1-based page number of the latest request.
     */
    int page_no = 1;

    /**
     * Total page count parsed from the pages field of the last response.
     */
    int maxPage;

    /**
     * Every record loaded since page 1 was last reloaded; the adapter is always given this whole
     * list.
     */
    List<InvitationListResModel> allList = new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_invitationrecord;
    }

    @Override
    protected void findViewById() {
        recy_list = (PtrRecyclerView) findViewById(R.id.recy_list);
        tv_invite_code = (TextView) findViewById(R.id.tv_invite_code);
        tv_no_data_home = (TextView) findViewById(R.id.tv_no_data_home);
    }

    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.invitationrecord_title), true, false);

        recy_list.setLayoutManager(new LinearLayoutManager(this));
        recy_list.setDiviDer(this,2);
        invitationRecordAdapter = new InvitationRecordAdapter(this);
        recy_list.setMode(PullToRefreshBase.Mode.BOTH);
        recy_list.setOnRefreshListener(this);
        recy_list.setAdapter(invitationRecordAdapter);
        MyDataModel myDataModel = SharedValueUtil.getObject(this, "USERINFO",MyDataModel.class);
        // Without a cached user object, the invite code view keeps its layout text.
        if (myDataModel!=null){
            tv_invite_code.setText(myDataModel.getInvite_code());
        }
        getInviteList();
    }


    public void getInviteList() {
        // The request model carries only the page number, as a string.
        ConfirmOrderListReqModel model = new ConfirmOrderListReqModel(String.valueOf(page_no));
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_invite_list"), model, "crowd.get_invite_list");
    }

    @Override
    public void onClick(View v) {
    }

    @Override
    public void success(CSModel response, String key) {
        // A page-1 response replaces the old records instead of appending to them.
        if (page_no == 1) {
            allList.clear();
        }
        InvitationResModel invitationResModel = JsonUtils.jsonStringToEntity(response.getData().toString(), InvitationResModel.class);
        maxPage = Integer.parseInt(invitationResModel.getPages());
        // Only an empty first page shows the no-data text; an empty later page keeps the list
        // visible.
        if (page_no == 1 && invitationResModel.getList().size() == 0) {
            if (tv_no_data_home.getVisibility() == View.GONE) {
                tv_no_data_home.setVisibility(View.VISIBLE);
            }
            if (recy_list.getVisibility() == View.VISIBLE) {
                recy_list.setVisibility(View.GONE);
            }
        } else {
            if (tv_no_data_home.getVisibility() == View.VISIBLE) {
                tv_no_data_home.setVisibility(View.GONE);
            }

            if (recy_list.getVisibility() == View.GONE) {
                recy_list.setVisibility(View.VISIBLE);
            }

        }
        // Example: with pages "3", reaching page_no 3 turns off pull-up, leaving only pull-down to
        // reload.
        if (page_no == maxPage) {
            recy_list.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
        }
        allList.addAll(invitationResModel.getList());
        invitationRecordAdapter.setData(allList);
    }

    @Override
    public void fail(CSModel responseModel, String key) {
        if (recy_list!=null){
            recy_list.onRefreshComplete();
        }
        // Undoes the increment from onPullUpToRefresh, so the next pull-up asks for the same page
        // again; page 1 is never decremented.
        if (page_no > 1) {
            page_no--;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no = 1;
        // Restores pull-up, which success turns off once the last page has loaded.
        recy_list.setMode(PullToRefreshBase.Mode.BOTH);
        getInviteList();
        // The indicator is closed as soon as the request is sent, not when the response arrives.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no++;
        getInviteList();
        refreshView.onRefreshComplete();
    }
}
