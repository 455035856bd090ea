/*
 * Shows the user's notification messages in a paged pull-to-refresh list. getCrowdMessageList
 * posts the current page_no to "crowd.get_crowd_message_list". success acts only on a non-null
 * response flagged successful: it parses the page, updates the page count and the empty-state
 * views, and gives the adapter every message loaded so far. Pull-down restarts from page 1 and
 * pull-up advances page_no. fail steps page_no back so a failed page can be retried.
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
import com.belralio.crowdsource.Model.RespParam.MessageModel;
import com.belralio.crowdsource.Model.RespParam.MessageResModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.adapter.MessageAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;

import java.util.ArrayList;
import java.util.List;

/**
 * Describe: 消息通知页
 */
public class MessageActivity extends BaseActivity implements IHttpCallBack, PullToRefreshBase.OnRefreshListener<RecyclerView>{

    PtrRecyclerView recy_message;
    TextView tv_no_data_home;
    MessageAdapter messageAdapter;
    /**
     * Page of the latest request; it starts at 1 and pull-down resets it.
     */
    int page_no = 1;
    /**
     * Page count from the latest successful response.
     */
    int maxPage;
    /**
     * Messages accumulated across the loaded pages, cleared when page 1 arrives.
     */
    List<MessageModel> allList=new ArrayList<>();

    @Override
    protected int setContentView() {
        return R.layout.activity_message;
    }

    @Override
    protected void findViewById() {
        recy_message = (PtrRecyclerView) findViewById(R.id.recy_message);
        tv_no_data_home= (TextView) findViewById(R.id.tv_no_data_home);
    }

    @Override
    protected void init() {
        titleAdapter("消息通知", true, false);
        messageAdapter=new MessageAdapter(this);
        recy_message.setLayoutManager(new LinearLayoutManager(this));
        recy_message.setDiviDer(this, 5);
        recy_message.setMode(PullToRefreshBase.Mode.BOTH);
        recy_message.setOnRefreshListener(this);
        recy_message.setAdapter(messageAdapter);
        getCrowdMessageList();
    }

    private void getCrowdMessageList() {
        ConfirmOrderListReqModel model=new ConfirmOrderListReqModel(String.valueOf(page_no));
        CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.get_crowd_message_list"), model, "crowd.get_crowd_message_list");
    }

    @Override
    public void success(CSModel responseModel, String key) {
        // A null key or response, or one not marked successful, leaves the list and the page state
        // unchanged.
        if (key!=null&&responseModel!=null){
            if (responseModel.isSuccess()){
                if (page_no == 1) {
                    allList.clear();
                }
                MessageResModel messageResModel= JsonUtils.jsonStringToEntity(responseModel.getData().toString(),MessageResModel.class);
                maxPage = Integer.parseInt(messageResModel.getPages());
                // The no-data text replaces the list only when the first page is empty.
                if (page_no == 1&&messageResModel.getList().size()==0){
                    if(tv_no_data_home.getVisibility()==View.GONE){
                        tv_no_data_home.setVisibility(View.VISIBLE);
                    }
                    if (recy_message.getVisibility()==View.VISIBLE){
                        recy_message.setVisibility(View.GONE);
                    }
                }else{
                    if(tv_no_data_home.getVisibility()==View.VISIBLE){
                        tv_no_data_home.setVisibility(View.GONE);
                    }
                    if (recy_message.getVisibility()==View.GONE){
                        recy_message.setVisibility(View.VISIBLE);
                    }

                }
                // Once the last page has loaded, pull-up is disabled; with pages "2", for example,
                // this happens on the second page.
                if (page_no == maxPage) {
                    recy_message.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                }
                allList.addAll(messageResModel.getList());
                messageAdapter.setData(allList);
            }
        }
    }

    @Override
    public void fail(CSModel responseModel, String key) {
        if (recy_message!=null){
            recy_message.onRefreshComplete();
        }
        // A failed pull-up returns page_no to the page that last loaded.
        if (page_no > 1) {
            page_no--;
        }
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no = 1;
        // Re-enables pull-up in case loading the last page switched the mode to pull-down only.
        recy_message.setMode(PullToRefreshBase.Mode.BOTH);
        getCrowdMessageList();
        // Completes the refresh right after sending the request, without waiting for the response.
        recy_message.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase<RecyclerView> refreshView) {
        page_no++;
        getCrowdMessageList();
        recy_message.onRefreshComplete();
    }
}
