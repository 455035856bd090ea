/*
 * Runs the worker's home screen: today's date, location, completed-order count and income, a paged
 * list of confirmed orders, a button that asks the server for an order, and a button that toggles
 * working status. Every network call goes through CSHttp.execPostNetReq with an HttpCallBack
 * tagged by method name, and success() branches on that tag to update views and fields. The fields
 * isOpen, page_no, maxPage and allList are shared by the click handlers, the pull-to-refresh
 * callbacks, success() and fail(). init() uses the views that findViewById() binds, so they must
 * be bound first. Location updates reach bdLocation() through a callback registered on CSApp and
 * cleared in onDestroy().
 */
package com.belralio.crowdsource.Activities.order;

import android.annotation.TargetApi;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.Activities.user.MyActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.IInterface.ILocationCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.ConfirmOrderListReqModel;
import com.belralio.crowdsource.Model.ReqParam.GetOrderInfoModel;
import com.belralio.crowdsource.Model.ReqParam.ParamModel;
import com.belralio.crowdsource.Model.ReqParam.UpdateAppReqModel;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderListModel;
import com.belralio.crowdsource.Model.RespParam.ConfirmOrderModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.TodayDataModel;
import com.belralio.crowdsource.Model.RespParam.UpdateAppResModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.DateUtill;
import com.belralio.crowdsource.Utils.JsonUtils;
import com.belralio.crowdsource.Utils.LocationUtil;
import com.belralio.crowdsource.Utils.PermissionUtils;
import com.belralio.crowdsource.Utils.ServiceUtil;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.Utils.ToastUtil;
import com.belralio.crowdsource.Utils.download.DownloadAlertDialog;
import com.belralio.crowdsource.adapter.HomeForOrdersAdapter;
import com.belralio.crowdsource.pulltorefresh.PtrRecyclerView;
import com.belralio.crowdsource.pulltorefresh.PullToRefreshBase;
import com.tracking.analytics.EventTracker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class HomeActivity extends BaseActivity implements View.OnClickListener, IHttpCallBack, ILocationCallBack, PullToRefreshBase.OnRefreshListener<RecyclerView> {
    /**
     * Dialog tags that getContentLayout and doConfirm switch on: 1001 is the GPS prompt, 11 is
     * shown when the server's is_reload is "1" and 12 when it is "2".
     */
    private static final int dialogTag = 1001;
    private static final int updatedialogTag = 11;//更新dialog
    private static final int updatedialogTag2 = 12;//更新dialog

    /**
     * 下拉刷新控件
     **/
    PtrRecyclerView recy_orders_home;

    Button btn_shougong, btn_dqd;
    ImageView iv_getOrder_home;            //获取订单按钮
    TextView tv_date_home;              //日期显示
    TextView tv_state_home;             //当前位置显示
    TextView tv_week_home;              //星期显示
    TextView tv_complete_home;           //完成单量显示
    TextView tv_show_income_home;         //今日收入显示
    TextView tv_no_data_home;             //没数据显示
    LinearLayout ll_week;               //本周单量整个layout
    LinearLayout ll_complete;            //完成单量整个layout
    LinearLayout ll_income;              //本周收入整个layout
    LinearLayout ll_my_home;            //左上角我的layout
    TextView btn_today_home;            //查看今日数据
    HomeForOrdersAdapter homeForOrdersAdapter;

    /**
     * Request code passed to both checkPermission calls and matched in onRequestPermissionsResult.
     */
    private final int SDK_PERMISSION_REQUEST = 127;
    /**
     * Last parsed version.get response. getContentLayout reads its description and doConfirm reads
     * its file; it stays null until that response parses.
     */
    private UpdateAppResModel respone;

    /**
     * Working state, true until the server reports otherwise. Only isOpen(String) changes it, so a
     * tap on the toggle has no effect on it until crowd.open or crowd.close succeeds.
     */
    boolean isOpen = true;
    /**
     * Captured once when the activity is created, so getDate shows the creation date, not the date
     * at each resume.
     */
    private java.util.Date date = new java.util.Date();
    /**
     * Page that the next getConfirmOrderList requests. Pull-down resets it to 1, pull-up
     * increments it, and fail() rolls it back.
     */
    int page_no = 1;//页码信息
    /**
     * Total page count parsed from the list response; reaching it turns pull-up off.
     */
    int maxPage;
    /**
     * Pages accumulated so far; cleared when page 1 arrives and handed whole to the adapter.
     */
    List<ConfirmOrderListModel> allList = new ArrayList<>();

    /**
     * Single handler for every view registered in init; branches that navigate only set intent,
     * which is launched once at the end.
     */
    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.iv_getOrder_home:
                try {
                    // The tracking call is wrapped so that a tracker failure cannot stop the order
                    // request.
                    EventTracker.onEvent(this, "getOrderFromServer");
                } catch (Exception e) {
                    //Ignore
                }
                // Once the user has stopped working, no order may be requested.
                if (!isOpen) {
                    ToastUtil.makeToastGravity(HomeActivity.this, "您已收工，不能再接单！");
                    return;
                }
                try {
                    // isStatusOk reflects CSApp.status, which every successful response refreshes.
                    if (CSApp.getInstance().isStatusOk()) {
                        // A latitude and longitude of exactly 0,0 is taken as no location fix yet.
                        if (CSApp.getInstance().latitude == 0 && CSApp.getInstance().longitude == 0) {
                            ToastUtil.makeToastGravity(HomeActivity.this, "正在定位中请稍后重试!");
                        } else {
                            getOrderFromServer();
                        }

                    } else {
                        ToastUtil.makeToastGravity(HomeActivity.this, "您没有接单权限！");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Runs right after this handler returns, so the button is enabled again even
                    // though getOrderFromServer disabled it before sending.
                    iv_getOrder_home.setEnabled(true);
                }
                break;
            case R.id.btn_dqd:
                if (CSApp.getInstance().isStatusOk()) {
                    intent = new Intent(HomeActivity.this, DQDActivity.class);
                } else {
                    ToastUtil.makeToastGravity(HomeActivity.this, "您没有接单权限！");
                }
                break;
            case R.id.ll_my_home:
                intent = new Intent(HomeActivity.this, MyActivity.class);
                break;
            case R.id.btn_shougong:
                try {
                    // Sends the opposite of the current state; the flag and labels change only
                    // when success() sees crowd.open or crowd.close.
                    if (isOpen) {
                        close();
                        EventTracker.onEvent(this, "close");
                    } else {
                        open();
                        EventTracker.onEvent(this, "open");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    // Re-enables the toggle that open() or close() disabled, even before any
                    // response arrives.
                    btn_shougong.setEnabled(true);
                }
                break;
            case R.id.tv_state_home:
                // Re-locating happens only while the label shows the placeholder; once an address
                // is shown, a tap does nothing.
                if (tv_state_home.getText() != null && "当前位置：点击刷新".equals(tv_state_home.getText().toString())) {
                    // startLocation runs only when checkPermission returns true for fine location.
                    if (PermissionUtils.checkPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION, SDK_PERMISSION_REQUEST)) {
                        ToastUtil.makeLongToastGravity("正在定位中，15秒内请不要再次刷新");
                        CSApp.getInstance().startLocation();
                    }
                }
                break;
            // These layouts only record a tracking event and open nothing.
            case R.id.ll_week:
                //本周单量整个layout
                EventTracker.onEvent(this, "home_date_click");
                break;
            case R.id.ll_complete:
                //完成单量整个layout
                EventTracker.onEvent(this, "home_order_click");
                break;
            case R.id.ll_income:
                //本周收入整个layout
                EventTracker.onEvent(this, "home_income_click");
                break;
            case R.id.btn_today_home:
                EventTracker.onEvent(this, "home_today_click");
                break;
            default:
                break;
        }
        if (null != intent) {
            startActivity(intent);//启动新的Activity
        }

    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // Starts again from page 1 and restores BOTH, since reaching the last page switched the
        // list to pull-down only.
        page_no = 1;
        recy_orders_home.setMode(PullToRefreshBase.Mode.BOTH);
        getConfirmOrderList();
        // The spinner is dismissed as soon as the request is issued, not when data arrives.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<RecyclerView> refreshView) {
        // Advances the page optimistically; fail() steps it back if the request fails.
        page_no++;
        getConfirmOrderList();
        refreshView.onRefreshComplete();

    }


    @Override
    protected void init() {
        titleAdapter(getResources().getString(R.string.home_title), false, false);

        iv_getOrder_home.setOnClickListener(this);
        btn_dqd.setOnClickListener(this);
        ll_my_home.setOnClickListener(this);
        tv_state_home.setOnClickListener(this);
        btn_shougong.setOnClickListener(this);
        ll_week.setOnClickListener(this);
        ll_complete.setOnClickListener(this);
        ll_income.setOnClickListener(this);
        btn_today_home.setOnClickListener(this);
        // Wires the list to its layout, divider, adapter and refresh modes; this object receives
        // both refresh directions.
        recy_orders_home.setLayoutManager(new LinearLayoutManager(HomeActivity.this));
        recy_orders_home.setDiviDer(HomeActivity.this, 2);
        homeForOrdersAdapter = new HomeForOrdersAdapter(HomeActivity.this);
        recy_orders_home.setAdapter(homeForOrdersAdapter);
        recy_orders_home.setMode(PullToRefreshBase.Mode.BOTH);
        recy_orders_home.setOnRefreshListener(this);

        // Shows the GPS dialog when GPS is off.
        isOpenGPS();

        getDate();
        // Registers for location updates; onResume registers again and onDestroy clears it.
        CSApp.getInstance().setLocationCallBack(HomeActivity.this);//注册监听函数
        ServiceUtil.startEndService(HomeActivity.this, true);
        //检查版本更新
        String versionName = AndroidUtil.getVersionName(this);
        // Version check; success() compares the server's app_version with this build's
        // versionName.
        UpdateAppReqModel model = new UpdateAppReqModel("28", versionName);
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "version.get");
        instance.execPostNetReq(callBack, model, "version.get");

        // Requests fine location at startup; the answer arrives in onRequestPermissionsResult.
        PermissionUtils.checkPermission(HomeActivity.this, android.Manifest.permission.ACCESS_FINE_LOCATION, SDK_PERMISSION_REQUEST);
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_home;
    }

    @Override
    public void success(CSModel model, String tag) {
        // A missing tag or model, or an unsuccessful response, returns without touching views,
        // page_no or the refresh state.
        if (tag == null || model == null) {
            return;
        }
        if (!model.isSuccess()) {
            return;
        }
        // Each successful response overwrites CSApp.status with access.is_confirm, so later
        // permission checks use the server's latest value.
        CSApp.getInstance().status = model.getAccess().getIs_confirm();
        // open and close map to the same "1"/"2" codes that the statistics response uses for
        // is_open.
        if (tag.equals("crowd.open")) {
            isOpen("1");
        } else if (tag.equals("crowd.close")) {
            isOpen("2");
        } else if ("crowd.get_best_order".equals(tag)) {
            // Null data, an unparsable body and an empty order_id all end in the same no-order
            // toast.
            if (model.getData() == null) {
                ToastUtil.makeShortToastGravity("暂时还没有订单，请稍后再试试");
                return;
            }
            GetOrderInfoRespModel infoRespModel = JsonUtils.jsonStringToEntity(model.getData()
                    .toString(), GetOrderInfoRespModel.class);
            if (infoRespModel == null) {
                ToastUtil.makeShortToastGravity("暂时还没有订单，请稍后再试试");
            } else {
                if (StringUtil.isEmpty(infoRespModel.getOrder_id())) {
                    ToastUtil.makeShortToastGravity("暂时还没有订单，请稍后再试试");
                } else {
                    // from is 2 for orders fetched here and 1 for orders arriving through
                    // onNewIntent.
                    infoRespModel.setFrom(2);
                    showDialog(infoRespModel);
                }
            }
        } else if ("crowd.get_confirm_order_list".equals(tag)) { //获取已接单列表
            if (model.getData() == null) {
                return;
            }
            // Clearing on page 1 before appending makes a pull-down replace the list instead of
            // extending it.
            if (page_no == 1) allList.clear();
            ConfirmOrderModel confirmOrderModel = JsonUtils.jsonStringToEntity(model.getData()
                    .toString(), ConfirmOrderModel.class);
            // pages must be a decimal integer string, or parseInt throws.
            maxPage = Integer.parseInt(confirmOrderModel.getPages());
            // Only an empty first page shows the no-data text; an empty later page leaves the
            // existing list visible.
            if (page_no == 1 && confirmOrderModel.getList().size() == 0) {
                if (tv_no_data_home.getVisibility() == View.GONE) {
                    tv_no_data_home.setVisibility(View.VISIBLE);
                }
                if (recy_orders_home.getVisibility() == View.VISIBLE) {
                    recy_orders_home.setVisibility(View.GONE);
                }

            } else {
                if (tv_no_data_home.getVisibility() == View.VISIBLE) {
                    tv_no_data_home.setVisibility(View.GONE);
                }
                if (recy_orders_home.getVisibility() == View.GONE) {
                    recy_orders_home.setVisibility(View.VISIBLE);
                }

            }
            // Example: pages is "3"; after two pull-ups page_no is 3, so the mode becomes
            // PULL_FROM_START and only pull-down works until onPullDownToRefresh restores BOTH.
            // The test is equality, so a page_no past maxPage does not trigger it.
            if (page_no == maxPage) {
                recy_orders_home.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            }
            // Appends this page, then passes the whole accumulated list to the adapter.
            allList.addAll(confirmOrderModel.getList());
            homeForOrdersAdapter.setData(allList);

        } else if ("crowd.get_statistics_info".equals(tag)) {
            // Statistics also carry the server's working state and its date, used here for a clock
            // check.
            TodayDataModel todayDataModel = JsonUtils.jsonStringToEntity(model.getData().toString(), TodayDataModel.class);
            if (todayDataModel == null) {
                return;
            }
            tv_complete_home.setText(todayDataModel.getToday_finished_order_total() + "单");
            tv_show_income_home.setText(todayDataModel.getToday_commission() + "元");
            isOpen(todayDataModel.getIs_open());
            // Warns when DateUtill.distance reports a gap above 20 in either direction between the
            // server date and the phone.
            if (Math.abs(DateUtill.distance(todayDataModel.getDate())) > 20) {
                ToastUtil.makeToastGravity(getApplicationContext(), "你的手机时间不正确，请设置正确的手机时间");
            }

        }
        // A separate if, not part of the chain above; no earlier branch matches version.get.
        if ("version.get".equals(tag)) {
            respone = JsonUtils.jsonStringToEntity(model.getData().toString(), UpdateAppResModel.class);
            if (respone != null) {
                String versionName = AndroidUtil.getVersionName(this);
                // Any version string that differs triggers the dialog, not only a newer one.
                // is_reload values other than "1" and "2" show nothing.
                if (respone.getApp_version() != null && !versionName.equals(respone.getApp_version())) {
                    if ("1".equals(respone.getIs_reload())) {
                        showFdmDialog(updatedialogTag);
                        fdmDialog.resf("", "确定", "");
                    } else if ("2".equals(respone.getIs_reload())) {
                        showFdmDialog(updatedialogTag2);
                        fdmDialog.resf("", "确定", "取消");
                    }
                }
            }
        }
    }

    /**
     * Requests today's statistics; the crowd.get_statistics_info branch of success() handles the
     * result.
     */
    private void getStatisticsInfo() {
        ParamModel model = new ParamModel();
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "crowd.get_statistics_info");
        instance.execPostNetReq(callBack, model, "crowd.get_statistics_info");
    }

    /**
     * "1" means working and "2" means stopped; any other value, null included, leaves the flag and
     * views unchanged. The working branch shows the address cached on CSApp, or the tap-to-refresh
     * placeholder.
     */
    private void isOpen(String is_open) {
        if ("1".equals(is_open)) {
            isOpen = true;
            btn_dqd.setVisibility(View.VISIBLE);
            if (!StringUtil.isEmpty(CSApp.getInstance().address)) {
                tv_state_home.setText("当前位置：" + CSApp.getInstance().address);
            } else {
                tv_state_home.setText("当前位置：点击刷新");


            }
            btn_shougong.setText("收工");

        } else if ("2".equals(is_open)) {
            isOpen = false;
            btn_dqd.setVisibility(View.GONE);
            tv_state_home.setText("今天收工啦！");
            btn_shougong.setText("开工");
        }
    }

    /**
     * Runs for any failed tag, not only list requests. It stops the refresh spinner and steps
     * page_no back, never below 1. Example: a pull-up moves page 1 to 2, the request fails, and
     * page_no returns to 1.
     */
    @Override
    public void fail(CSModel model, String tag) {
        if (recy_orders_home != null) {
            recy_orders_home.onRefreshComplete();
        }
        if (page_no > 1)
            page_no--;
    }

    /**
     * open and close each disable the toggle and post an empty ParamModel; only the tag differs.
     */
    private void open() {
        btn_shougong.setEnabled(false);
        ParamModel model = new ParamModel();
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "crowd.open");
        instance.execPostNetReq(callBack, model, "crowd.open");
    }

    private void close() {
        btn_shougong.setEnabled(false);
        ParamModel model = new ParamModel();
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "crowd.close");
        instance.execPostNetReq(callBack, model, "crowd.close");
    }

    /**
     * 获取订单
     */
    public void getOrderFromServer() {
        iv_getOrder_home.setEnabled(false);
        GetOrderInfoModel model = new GetOrderInfoModel(CSApp.getInstance().latitude, CSApp.getInstance().longitude);
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "crowd.get_best_order");
        instance.execPostNetReq(callBack, model, "crowd.get_best_order");
    }

    @Override
    protected void findViewById() {
        recy_orders_home = (PtrRecyclerView) findViewById(R.id.recy_orders_home);
        iv_getOrder_home = (ImageView) findViewById(R.id.iv_getOrder_home);
        btn_dqd = (Button) findViewById(R.id.btn_dqd);
        ll_my_home = (LinearLayout) findViewById(R.id.ll_my_home);
        btn_shougong = (Button) findViewById(R.id.btn_shougong);
        tv_date_home = (TextView) findViewById(R.id.tv_date_home);
        tv_state_home = (TextView) findViewById(R.id.tv_state_home);
        tv_week_home = (TextView) findViewById(R.id.tv_week_home);
        tv_complete_home = (TextView) findViewById(R.id.tv_complete_home);
        tv_show_income_home = (TextView) findViewById(R.id.tv_show_income_home);
        tv_no_data_home = (TextView) findViewById(R.id.tv_no_data_home);
        ll_week = (LinearLayout) findViewById(R.id.ll_week);
        ll_complete = (LinearLayout) findViewById(R.id.ll_complete);
        ll_income = (LinearLayout) findViewById(R.id.ll_income);
        btn_today_home = (TextView) findViewById(R.id.btn_today_home);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (!StringUtil.isEmpty(CSApp.getInstance().address)) {
            tv_state_home.setText("当前位置：" + CSApp.getInstance().address);
        } else {
            tv_state_home.setText("当前位置：点击刷新");
        }
        CSApp.getInstance().setLocationCallBack(HomeActivity.this);//注册监听函数
        getStatisticsInfo();
        getConfirmOrderList();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        CSApp.getInstance().setLocationCallBack(null);// 取消定位回调关联
    }

    /**
     * 检查是否打开GPS定位服务
     */
    private void isOpenGPS() {
        // This local shadows the isOpen field; it only holds the GPS check result.
        boolean isOpen = LocationUtil.isOpenGPS(this);
        if (!isOpen) {
            showFdmDialog(dialogTag);
            fdmDialog.resf("", "确定", "取消");
        }
    }

    /**
     * 设置当前显示的日期和星期
     */
    private void getDate() {
        // Takes the second and third "-"-separated parts of the formatted date as month and day,
        // so the format must have at least three parts in that order.
        String strCurrDate = DateUtill.format.format(date);//获取当前时间
        String[] split = strCurrDate.split("-");//截掉多余显示的年份
        tv_date_home.setText(split[1] + "月" + split[2] + "号");
        tv_week_home.setText("星期" + DateUtill.getNowWeek());
    }

    @Override
    public View getContentLayout(int tag) {
        View view = null;
        if (tag == dialogTag) {
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_open_gps = new TextView(HomeActivity.this);
            tv_open_gps.setLayoutParams(lp);
            tv_open_gps.setText("请打开GPS!");
            tv_open_gps.setTextColor(getResources().getColor(R.color.dialog_textcolor));
            tv_open_gps.setTextSize(16);
            view = tv_open_gps;
        } else if (tag == updatedialogTag || tag == updatedialogTag2) {
            // With no parsed version response, the update tags fall back to the base layout.
            if (respone == null) {
                return super.getContentLayout(tag);
            }
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            TextView tv_open_gps = new TextView(HomeActivity.this);
            tv_open_gps.setLayoutParams(lp);
            tv_open_gps.setText(respone.getDescription() + "");
            tv_open_gps.setTextColor(getResources().getColor(R.color.dialog_textcolor));
            tv_open_gps.setTextSize(16);
            view = tv_open_gps;
        } else {
            view = super.getContentLayout(tag);
        }
        return view;
    }

    @Override
    public void doConfirm(int tag) {
        super.doConfirm(tag);
        if (tag == dialogTag) {
            LocationUtil.openGPSSetting(HomeActivity.this);
        } else if (tag == updatedialogTag || tag == updatedialogTag2) {
            DownloadAlertDialog dialog = new DownloadAlertDialog(HomeActivity.this);
            if (respone != null && !StringUtil.isEmpty(respone.getFile())) {
                dialog.openDownLoad(respone.getFile());
            }
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (AndroidUtil.isMainProcess(getApplication())) {
            if (requestCode == SDK_PERMISSION_REQUEST) {
                boolean grantResult = PermissionUtils.verifyPermissions(grantResults);
                if (!grantResult) {
                    //用户拒绝授权

                    ToastUtil.makeLongToastGravity("请到权限管理软件中手动打开定位权限");
                } else {
                    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
                }
            } else {
                super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    @Override
    public void bdLocation(BDLocation location) {
        if (location != null && location.getAddrStr() != null) {
            if (isOpen) {
                if (!StringUtil.isEmpty(location.getAddrStr())) {
                    tv_state_home.setText("当前位置：" + location.getAddrStr());
                } else {
                    tv_state_home.setText("当前位置：点击刷新");
                }
            }
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                if (extras.get("value2222") != null) {
                    GetOrderInfoRespModel infoRespModel = (GetOrderInfoRespModel) extras.get("value2222");
                    infoRespModel.setFrom(1);
                    showDialog(infoRespModel);
                }
            }
        }
    }

    /**
     * Requests the confirmed-order page page_no; the crowd.get_confirm_order_list branch of
     * success() merges the result into allList.
     */
    private void getConfirmOrderList() {
        ConfirmOrderListReqModel model = new ConfirmOrderListReqModel(String.valueOf(page_no));
        CSHttp instance = CSHttp.getInstance();
        HttpCallBack callBack = new HttpCallBack(this, "crowd.get_confirm_order_list");
        instance.execPostNetReq(callBack, model, "crowd.get_confirm_order_list");
    }
}
