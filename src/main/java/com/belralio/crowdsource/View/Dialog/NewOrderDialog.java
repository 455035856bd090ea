/*
 * Shows an incoming order in a bottom-anchored dialog with a countdown ring. From it the courier
 * can accept the order, close the dialog, or expand a map that draws a driving route from the
 * sender coordinates to the receiver coordinates. setOrderInfoRespModel must be called before
 * onActivityCreated, which fills the text views from that model and then starts the CircleView
 * countdown. The ring reports the remaining time to currentTime. Tapping the ring posts a
 * confirmation request, and its success callback opens GetOrderActivity. The timeout, cancel,
 * accept and push-message paths clear CSApp.initFlag before dismissing, and onDismiss releases the
 * map view and the route search.
 */
package com.belralio.crowdsource.View.Dialog;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;
import com.baidu.mapapi.search.route.BikingRouteResult;
import com.baidu.mapapi.search.route.DrivingRoutePlanOption;
import com.baidu.mapapi.search.route.DrivingRouteResult;
import com.baidu.mapapi.search.route.OnGetRoutePlanResultListener;
import com.baidu.mapapi.search.route.PlanNode;
import com.baidu.mapapi.search.route.RoutePlanSearch;
import com.baidu.mapapi.search.route.TransitRouteResult;
import com.baidu.mapapi.search.route.WalkingRouteResult;
import com.tracking.analytics.EventTracker;
import com.belralio.crowdsource.Activities.order.GetOrderActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.IInterface.ICircleTimer;
import com.belralio.crowdsource.IInterface.IHttpCallBack;
import com.belralio.crowdsource.Model.CSModel;
import com.belralio.crowdsource.Model.ReqParam.QianReqModel;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.Model.RespParam.JPushModel;
import com.belralio.crowdsource.Net.CSHttp;
import com.belralio.crowdsource.Net.HttpCallBack;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.AndroidUtil;
import com.belralio.crowdsource.Utils.LocationUtil;
import com.belralio.crowdsource.Utils.OverLayUtil.DrivingRouteOverlay;
import com.belralio.crowdsource.Utils.StringUtil;
import com.belralio.crowdsource.View.CircleView;

/**
 * Registers itself as click listener, route-plan listener, countdown receiver and HTTP callback,
 * so all four event sources call methods on this one instance.
 */
public class NewOrderDialog extends DialogFragment  implements View.OnClickListener,OnGetRoutePlanResultListener,ICircleTimer,IHttpCallBack {
    private CircleView circle_view;
    private TextView text_time;
    private TextView order_time;
    private TextView order_desc;
    private TextView order_obj_type;
    private TextView order_statu;
    private TextView order_qu_address;
    private TextView order_qu_shou;
    private ImageButton order_cancle_1;
    private ImageButton order_cancle_2;
    private ImageButton order_back1;
    private ImageView order_type;
    private TextView remarkView;//备注
    private TextView price;//钱数
    private GetOrderInfoRespModel orderInfoRespModel;
    /**
     * Set to true by currentTime once the countdown reaches 60 seconds or less, so taps on the
     * ring before that are ignored in onClick.
     */
    private boolean isClickEnable = false;//是否可以进行接单操作

    ScrollView scroll;
    private LinearLayout view_1;
    private RelativeLayout top1;
    private RelativeLayout top2;
    private  LinearLayout info,map;

    MapView mMapView = null;
    private BaiduMap mBaidumap = null;
    private RouteLine route = null;
    private LatLng end;
    private LatLng start;
    private RoutePlanSearch mSearch = null;



    /**
     * Flipped by onClick after each toggle of order_back1, and reset in onCreateView so a freshly
     * created view starts with the map collapsed.
     */
    private boolean isShowMap = false;

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        Activity activity = getActivity();
        if (activity != null) {
            if (activity instanceof DialogInterface.OnDismissListener) {
                ((DialogInterface.OnDismissListener) activity).onDismiss(dialog);
            }
        }
        if(mMapView != null) {
            mMapView.onDestroy();
        }
        if(mSearch!= null){
            mSearch.destroy();
        }

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Window features must be requested before content is added, so the title bar is removed
        // before the layout is inflated; outside taps do not close the dialog, leaving the
        // countdown to run until accept, cancel or timeout.
        getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.dialog_fragment_order, container, false);
        // Must run before the map setup below, because it assigns mMapView.
        findByID(view);

        isShowMap =false;

        mBaidumap = mMapView.getMap();
        // Centres the map on the app's stored position at zoom 15, so the panel has a view before
        // any route arrives.
        MapStatusUpdate msu = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder()
                .target(new LatLng(CSApp.getInstance().latitude,
                        CSApp.getInstance().longitude)).zoom(15.0f).build());
        mBaidumap.setMapStatus(msu);
        // 初始化搜索模块，注册事件监听
        mSearch = RoutePlanSearch.newInstance();
        // Search results come back asynchronously through onGetDrivingRouteResult on this dialog.
        mSearch.setOnGetRoutePlanResultListener(this);
        return view;
    }
    private void findByID(View view){
        order_obj_type = (TextView) view.findViewById(R.id.order_obj_type);
        order_statu = (TextView) view.findViewById(R.id.order_statu);
        order_type = (ImageView) view.findViewById(R.id.order_type);
        remarkView = (TextView) view.findViewById(R.id.bj);
        price = (TextView) view.findViewById(R.id.price);
        order_desc = (TextView) view.findViewById(R.id.order_desc);
        order_time = (TextView) view.findViewById(R.id.order_time);
        order_qu_address = (TextView) view.findViewById(R.id.order_qu_address);
        order_qu_shou = (TextView) view.findViewById(R.id.order_qu_shou);
        circle_view = (CircleView) view.findViewById(R.id.circle_view);
        // The ring drives the countdown by calling currentTime on this dialog.
        circle_view.setCircleTimer(this);
        text_time = (TextView) view.findViewById(R.id.text_time);
        // Drawable alpha runs from 0 to 255, so 100 makes the seconds label's background partly
        // transparent.
        text_time.getBackground().setAlpha(100);
        order_cancle_1 = (ImageButton) view.findViewById(R.id.order_cancle_1);
        order_cancle_2 = (ImageButton) view.findViewById(R.id.order_cancle_2);
        order_back1 = (ImageButton) view.findViewById(R.id.order_back1);
        view_1  = (LinearLayout) view.findViewById(R.id.view_1);
        scroll  = (ScrollView) view.findViewById(R.id.scroll);
        circle_view.setOnClickListener(this);
        order_cancle_1.setOnClickListener(this);
        order_cancle_2.setOnClickListener(this);
        order_back1.setOnClickListener(this);
        mMapView  = (MapView) view.findViewById(R.id.mapView2);
        top1  = (RelativeLayout) view.findViewById(R.id.top1);
        top2  = (RelativeLayout) view.findViewById(R.id.top2);
        info  = (LinearLayout) view.findViewById(R.id.info);
        map = (LinearLayout) view.findViewById(R.id.map);
        // 禁止用户手动滚动
        scroll.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true consumes every touch, so the view moves between the info and map
                // sections only through the fullScroll calls in onClick.
                return true;
            }
        });
        // The map's first child is the surface that draws the map; it stays hidden until the map
        // panel is opened.
        View child = mMapView.getChildAt(0);
        child.setVisibility(View.INVISIBLE);
        // 拖动地图时不让ScrollView拦截触摸事件
        child.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // While a finger is down or moving on the map, the ScrollView is told not to
                // intercept, so pans reach the map; ACTION_UP hands control back. Returning false
                // lets the map still handle the event.
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    scroll.requestDisallowInterceptTouchEvent(false);
                } else {
                    scroll.requestDisallowInterceptTouchEvent(true);

                }
                return false;
            }
        });
    }
    /**
     * Takes no arguments, so the caller must supply the order through setOrderInfoRespModel before
     * the dialog is shown.
     */
    public static NewOrderDialog newInstance() {
        NewOrderDialog dialog = new NewOrderDialog();
        return dialog;
    }
    @Override
    public void onStart() {
        super.onStart();
    }



    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The window wraps its content, dims the screen behind it only slightly (0.1), sits at the
        // bottom centre and uses the DialogAnimation style.
        final Window dialogWindow = getDialog().getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.dimAmount = 0.1f;
        lp.windowAnimations = R.style.DialogAnimation;
        dialogWindow.setAttributes(lp);
        dialogWindow.setGravity(Gravity.BOTTOM |Gravity.CENTER_HORIZONTAL);
        // With no model the texts keep their layout defaults, but the countdown below still
        // starts.
        if (orderInfoRespModel != null) {
            order_obj_type.setText(orderInfoRespModel.getItems_type_title()+"");
            // Pay status "2" reveals the status label, and time type "2" reveals the type icon;
            // other values leave both as the layout sets them.
            if ("2".equals(orderInfoRespModel.getPay_status())) {
                order_statu.setVisibility(View.VISIBLE);
                order_statu.setText(orderInfoRespModel.getPay_status_title());
            }
            if ("2".equals(orderInfoRespModel.getTake_items_time_type())) {
                order_type.setVisibility(View.VISIBLE);
            }

            if(!StringUtil.isEmpty(orderInfoRespModel.getRemark())){
                remarkView.setVisibility(View.VISIBLE);
                remarkView.setText(orderInfoRespModel.getRemark()+"");
            }
            SpannableString mo = new SpannableString("¥" + orderInfoRespModel.getOrder_amount());
            // The range 1 to length leaves the currency sign at index 0 outside the span that is
            // passed in.
            price.setText(AndroidUtil.setTextSizeAndStyle(mo, getActivity().getResources().getColor(R.color.white), 1, mo.length()));
            // Builds "distance km / weight kg /" and then appends the distance from the sender to
            // the courier's stored position. If a coordinate does not parse, the catch appends an
            // unknown marker instead.
            String distance = orderInfoRespModel.getDistance()+"公里/" + orderInfoRespModel.getWeight() + "公斤/";
            try {
                // When either sender coordinate is null nothing is appended, so the text ends with
                // the trailing separator.
                if(orderInfoRespModel.getSender_addr_latitude()!= null && orderInfoRespModel.getSender_addr_longitude()!= null){
                    distance += LocationUtil.distanceOfTowPoint(Double.parseDouble(orderInfoRespModel.getSender_addr_latitude()),Double.parseDouble(orderInfoRespModel.getSender_addr_longitude()),
                            CSApp.getInstance().latitude,CSApp.getInstance().longitude);
                }
            }catch(Exception e){
                distance +="未知";
            }
            order_desc.setText(distance);
            // Time type "1" shows a fixed immediate-pickup label; any other value shows the
            // take-items time passed through StringUtil.sublit.
            if ("1".equals(orderInfoRespModel.getTake_items_time_type())) {
                order_time.setText("立即取件");
            } else {
                order_time.setText("取件时间:" + StringUtil.sublit(orderInfoRespModel.getTake_items_time()));
            }
            // The house number is appended only when it is non-empty and not the placeholder "无";
            // the receiver address below follows the same rule.
            if(!StringUtil.isEmpty(orderInfoRespModel.getSender_addr_number()) && !"无".equals(orderInfoRespModel.getSender_addr_number())) {
                order_qu_address.setText(orderInfoRespModel.getSender_addr() + orderInfoRespModel.getSender_addr_number());
            }else{
                order_qu_address.setText(orderInfoRespModel.getSender_addr());
            }
            if(!StringUtil.isEmpty(orderInfoRespModel.getReceiver_addr_number()) && !"无".equals(orderInfoRespModel.getReceiver_addr_number())) {
                order_qu_shou.setText(orderInfoRespModel.getReceiver_addr() + orderInfoRespModel.getReceiver_addr_number());
            }else{
                order_qu_shou.setText(orderInfoRespModel.getReceiver_addr());
            }

        }
        // Clears the stop flag before starting; showYBQD sets it to true when the order is closed
        // by a push message.
        circle_view.setStop(false);
        circle_view.start();
    }



    @Override
    public void currentTime(int seconds) {
        if (seconds <= 0) {//过期
            CSApp.initFlag = false;
            dismiss();
        } else if (seconds <= 60) {
            isClickEnable = true;
            text_time.setVisibility(View.VISIBLE);
            text_time.setText(seconds + "秒");

        }
    }

    @Override
    public void onClick(View v) {


        // order_back1 toggles the map panel, and isShowMap decides which way it goes.
        if (order_back1 ==v ) {//显示或隐藏地图
            if(isShowMap){
                // Collapsing scrolls back to the top, hides the panel and the map surface, and
                // turns the arrow back from 180 to 0 degrees.
                scroll.fullScroll(ScrollView.FOCUS_UP);
                map.setVisibility(View.INVISIBLE);
                rotote(2);
                mMapView.getChildAt(0).setVisibility(View.INVISIBLE);

            }else {
                EventTracker.onEvent(getActivity(),"new_order_map_click");
                scroll.fullScroll(ScrollView.FOCUS_DOWN);
                map.setVisibility(View.VISIBLE);
                rotote(1);
                // The map surface becomes visible 200 ms after the scroll, once the 100 ms arrow
                // rotation has finished.
                new Handler().postDelayed(new Runnable() {
                    public void run() {
                        mMapView.getChildAt(0).setVisibility(View.VISIBLE);
                    }
                }, 200L);
                // A driving search starts only when all four coordinates are non-empty.
                // parseDouble throws on any non-numeric value, and this branch reads
                // orderInfoRespModel, so the model must be set.
                if(!StringUtil.isEmpty(orderInfoRespModel.getReceiver_addr_latitude()) && !StringUtil.isEmpty(orderInfoRespModel.getReceiver_addr_longitude()) &&
                    !StringUtil.isEmpty(orderInfoRespModel.getSender_addr_latitude()) && !StringUtil.isEmpty(orderInfoRespModel.getSender_addr_longitude())) {
                    start = new LatLng(Double.parseDouble(orderInfoRespModel.getSender_addr_latitude()), Double.parseDouble(orderInfoRespModel.getSender_addr_longitude()));
                    end = new LatLng(Double.parseDouble(orderInfoRespModel.getReceiver_addr_latitude()), Double.parseDouble(orderInfoRespModel.getReceiver_addr_longitude()));
                    PlanNode stNode = PlanNode.withLocation(start);
                    PlanNode enNode = PlanNode.withLocation(end);
                    mSearch.drivingSearch((new DrivingRoutePlanOption())
                            .from(stNode).to(enNode));
                }

                // A marker is added only when latitude or longitude exceeds 0.2, so a stored
                // position at or below 0.2 in both values, such as 0,0, gets none.
                if (CSApp.getInstance().latitude > 0.2
                        || CSApp.getInstance().longitude > 0.2) {
                    LatLng point = new LatLng(
                            CSApp.getInstance().latitude,
                            CSApp.getInstance().longitude);
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.mipmap.ic_wo);
                    MarkerOptions option = new MarkerOptions().position(point)
                            .icon(bitmap);
                    mBaidumap.addOverlay(option);
                }
            }
            isShowMap = !isShowMap;
        } else if (order_cancle_1 == v || order_cancle_2 == v) {//取消
            CSApp.initFlag = false;
            dismiss();
        }
        else if (circle_view == v && isClickEnable) {//接单
            QianReqModel model = new QianReqModel(orderInfoRespModel.getOrder_id());
            if(orderInfoRespModel.getFrom() == 1) {
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.confirmation_of_orders"), model, "crowd.confirmation_of_orders");
            }else{
                CSHttp.getInstance().execPostNetReq(new HttpCallBack(this, "crowd.single_confirmation_of_orders"), model, "crowd.single_confirmation_of_orders");
            }
        }
    }

    /**
     * Must be called before onActivityCreated; onClick and success read this model directly.
     */
    public void setOrderInfoRespModel(GetOrderInfoRespModel orderInfoRespModel) {
        this.orderInfoRespModel = orderInfoRespModel;
    }

    @Override
    public void success(CSModel data, String method) {
        // Opens GetOrderActivity, putting the order id in the "value" extra only when the response
        // data is non-null, then closes the dialog. getActivity() is used, so the fragment must
        // still be attached when the response arrives.
        Intent intent = new Intent();
        intent.setClass(getActivity(), GetOrderActivity.class);
        if (data != null) {
            Bundle bundle = new Bundle();
            bundle.putString("value", orderInfoRespModel.getOrder_id());
            intent.putExtras(bundle);
        }
        getActivity().startActivity(intent);
        CSApp.initFlag = false;
        dismiss();
    }

    @Override
    public void fail(CSModel data, String method) {

    }
    /**
     * 推送消息对应当前订单时关闭对话框
     *
     * @param jPushModel 推送消息
     */
    public void showYBQD(JPushModel jPushModel) {
        // Acts only when both models exist, the dialog is visible and the pushed order id equals
        // this order's id; the ring is stopped before the dialog is dismissed.
        if (jPushModel == null || orderInfoRespModel == null) {
            return;
        }
        if (jPushModel.getOrder_id() != null && jPushModel.getOrder_id().equals(orderInfoRespModel.getOrder_id()) && isVisible()) {
            if (circle_view != null) {
                circle_view.setStop(true);
            }
            CSApp.initFlag = false;
            dismiss();
        }
    }


    /**
     * Only driving searches are started, so walking, transit and biking results need no handling.
     */
    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult walkingRouteResult) {


    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult transitRouteResult) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error shows a toast and returns, so only NO_ERROR results reach the
        // drawing step. The application context keeps the toast independent of the dialog's
        // attachment.
        if (result == null || result.error !=  SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(CSApp.getInstance().getApplicationContext(), "抱歉，未找到结果",
                    Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error ==  SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
            // 起终点或途经点地址有岐义
            return;
        }
        if (result.error ==  SearchResult.ERRORNO.NO_ERROR) {
            // The first route line is stored and drawn, marker taps go to the overlay, and the map
            // zooms to fit the route.
            route = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MyDrivingRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetBikingRouteResult(BikingRouteResult bikingRouteResult) {


    }
    /**
     * Route overlay that swaps the default start and terminal markers for the app's own mipmap
     * icons.
     */
    private class MyDrivingRouteOverlay extends com.belralio.crowdsource.Utils.OverLayUtil.DrivingRouteOverlay {
        public MyDrivingRouteOverlay(BaiduMap baiduMap) {
            super(baiduMap);
        }
        @Override
        public BitmapDescriptor getStartMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_jijian);
        }
        @Override
        public BitmapDescriptor getTerminalMarker() {
            return BitmapDescriptorFactory.fromResource(R.mipmap.ic_shoujian);
        }
    }
    /**
     * An argument of 1 turns the arrow from 0 to 180 degrees about its centre; any other value
     * turns it from 180 back to 0. Fill-after keeps the final angle once the 100 ms run ends.
     */
    public void rotote(int i){
        RotateAnimation rotateAnimation = null;
        if(i ==1 ){
             rotateAnimation = new RotateAnimation(
                    0f, 180f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }else{
             rotateAnimation = new RotateAnimation(
                    180f,0f, Animation.RELATIVE_TO_SELF, 0.5f,
                    Animation.RELATIVE_TO_SELF, 0.5f);
        }

        rotateAnimation.setDuration(100);
        rotateAnimation.setFillEnabled(true);
        rotateAnimation.setFillAfter(true);
        order_back1.setAnimation(rotateAnimation);
        rotateAnimation.startNow();
    }
}
