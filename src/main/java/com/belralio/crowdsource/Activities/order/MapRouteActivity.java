/*
 * Plans and draws a driving route on a Baidu map for an order passed in the launching intent. init
 * centers the map on the device position held by CSApp, registers this activity as the
 * route-search listener, then picks start and end points from the order and calls searchRoute. The
 * result arrives in onGetDrivingRouteResult, which draws the first route line and fits the view to
 * it. findViewById must run before init, because init reads the map from mMapView.
 */
package com.belralio.crowdsource.Activities.order;

import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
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
import com.belralio.crowdsource.Activities.BaseActivity;
import com.belralio.crowdsource.CSApp;
import com.belralio.crowdsource.Model.RespParam.GetOrderInfoRespModel;
import com.belralio.crowdsource.R;
import com.belralio.crowdsource.Utils.OverLayUtil.DrivingRouteOverlay;

public class MapRouteActivity extends BaseActivity implements
        OnGetRoutePlanResultListener {

    /**
     * Driving-route overlay that supplies the app's own drawables for the start and terminal
     * markers, leaving the rest to DrivingRouteOverlay.
     */
    private class MarkerRouteOverlay extends DrivingRouteOverlay {
        public MarkerRouteOverlay(BaiduMap baiduMap) {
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

    private MapView mMapView = null;
    private BaiduMap mBaidumap = null;
    private RouteLine route = null;
    private RoutePlanSearch mSearch = null;
    private final int START_LATLNG = 3;
    private final int END_LATLNG = 4;
    /**
     * Route endpoints; both stay null until init parses an order, and searchRoute does nothing
     * while either is null.
     */
    private LatLng start;
    private LatLng end;

    /**
     * Starts an asynchronous driving search whose answer reaches onGetDrivingRouteResult, since
     * init registers the listener before calling this.
     */
    private void searchRoute() {
        if (start != null && end != null) {
            PlanNode stNode = PlanNode.withLocation(start);

            PlanNode enNode = PlanNode.withLocation(end);
            mSearch.drivingSearch(new DrivingRoutePlanOption().from(stNode).to(
                    enNode));
        }
    }


    @Override
    protected void findViewById() {
        mMapView = (MapView) findViewById(R.id.mapView);
    }

    @Override
    protected void init() {
        mBaidumap = mMapView.getMap();
        // Initial camera is the device location stored in CSApp at zoom 15, and it stays that way
        // when no route is found.
        MapStatusUpdate u = MapStatusUpdateFactory.newMapStatus(new MapStatus.Builder().target(new LatLng(CSApp.getInstance().latitude, CSApp.getInstance().longitude)).zoom(15.0f).build());
        mBaidumap.setMapStatus(u);
        mSearch = RoutePlanSearch.newInstance();
        mSearch.setOnGetRoutePlanResultListener(this);
        // Any exception in this block is swallowed, so a non-numeric status or coordinate string
        // that makes parseInt or parseDouble throw means no search is made.
        try {
            if (getIntent() != null) {

                Bundle bundle = getIntent().getExtras();
                Log.e("MapRouteActivity", "1111");
                if (bundle != null && bundle.getSerializable("respModel") != null) {
                    Log.e("MapRouteActivity", "222");
                    GetOrderInfoRespModel respModel = (GetOrderInfoRespModel) bundle.getSerializable("respModel");
                    // Before pickup the route leads to the sender, afterwards to the receiver
                    if (Integer.parseInt(respModel.getOrder_status()) <= 40) {
                        // At status 40 or lower the route runs from the sender's coordinates to
                        // the device location; at status 50 the else branch runs it from the
                        // device location to the receiver.
                        start = new LatLng(Double.parseDouble(respModel.getSender_addr_latitude()), Double.parseDouble(respModel.getSender_addr_longitude()));

                        end = new LatLng(CSApp.getInstance().latitude, CSApp.getInstance().longitude);

                    } else {
                        start = new LatLng(CSApp.getInstance().latitude, CSApp.getInstance().longitude);

                        end = new LatLng(Double.parseDouble(respModel.getReceiver_addr_latitude()), Double.parseDouble(respModel.getReceiver_addr_longitude()));

                    }
                    searchRoute();
                }
            }
        } catch (Exception e) {}
    }


    @Override
    protected void onDestroy() {
        // The map view is destroyed before super.onDestroy, and the search object is released
        // along with it.
        mMapView.onDestroy();
        mSearch.destroy();
        super.onDestroy();
    }

    @Override
    protected int setContentView() {
        return R.layout.activity_route_map;
    }

    /**
     * Left empty because only driving searches are issued here; the same holds for the transit and
     * walking callbacks.
     */
    @Override
    public void onGetBikingRouteResult(BikingRouteResult arg0) {
    }

    @Override
    public void onGetDrivingRouteResult(DrivingRouteResult result) {
        // A null result or any error code shows the "Sorry, no result found" toast and returns.
        if (result == null || result.error != SearchResult.ERRORNO.NO_ERROR) {
            Toast.makeText(this, "抱歉，未找到结果", Toast.LENGTH_SHORT).show();
            return;
        }
        if (result.error == SearchResult.ERRORNO.AMBIGUOUS_ROURE_ADDR) {
        } else if (result.error == SearchResult.ERRORNO.NO_ERROR) {
            // Only the first route line is kept and drawn; any other alternatives in the result
            // are ignored.
            route = result.getRouteLines().get(0);
            DrivingRouteOverlay overlay = new MarkerRouteOverlay(mBaidumap);
            mBaidumap.setOnMarkerClickListener(overlay);
            overlay.setData(result.getRouteLines().get(0));
            overlay.addToMap();
            // Fits the camera to the whole route, replacing the zoom-15 view set in init.
            overlay.zoomToSpan();
        }
    }

    @Override
    public void onGetTransitRouteResult(TransitRouteResult arg0) {
    }

    @Override
    public void onGetWalkingRouteResult(WalkingRouteResult arg0) {
    }

}
