/*
 * Draws one route on a Baidu map and frames the camera on it. setData must come before addToMap
 * and zoomToSpan, because both read the stored RouteLine. addToMap records every overlay it adds,
 * which lets onMarkerClick recognise the route's own markers.
 */
package com.belralio.crowdsource.Utils.OverLayUtil;

import android.graphics.Color;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.MapStatus;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.Overlay;
import com.baidu.mapapi.map.PolylineOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.core.RouteLine;

import java.util.ArrayList;
import java.util.List;

/**
 * 驾车路线图层：在地图上画出路线、起点和终点标记。子类可覆盖 getStartMarker()/getTerminalMarker()
 * 换成自己的图标，返回 null 时用地图的默认标记。
 */
public class DrivingRouteOverlay implements BaiduMap.OnMarkerClickListener {

    private static final float MIN_ZOOM = 3.0f;
    private static final float MAX_ZOOM = 19.0f;

    private final BaiduMap mBaiduMap;
    private RouteLine mRouteLine;
    /**
     * Holds the polyline and both markers from addToMap; each further call appends three more, and
     * nothing is ever removed.
     */
    private final List<Overlay> mOverlayList = new ArrayList<>();

    public DrivingRouteOverlay(BaiduMap baiduMap) {
        this.mBaiduMap = baiduMap;
    }

    public void setData(RouteLine routeLine) {
        this.mRouteLine = routeLine;
    }

    /**
     * Draws the line first so the two markers sit on top of it.
     */
    public void addToMap() {
        // The width is in pixels; the colour comes from getLineColor.
        mOverlayList.add(mBaiduMap.addOverlay(new PolylineOptions()
                .points(mRouteLine.getPoints()).color(getLineColor()).width(10)));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getStarting()).icon(getStartMarker())));
        mOverlayList.add(mBaiduMap.addOverlay(new MarkerOptions()
                .position(mRouteLine.getTerminal()).icon(getTerminalMarker())));
    }

    /**
     * Centres the map on the route and picks the largest zoom at which the whole route still fits,
     * with a little margin (each zoom level halves the span shown).
     */
    public void zoomToSpan() {
        // The starting values are the opposite extremes, so the first point sets all four bounds.
        // With an empty point list they stay crossed, the span comes out negative, and the map
        // goes to (0, 0) at MAX_ZOOM.
        double minLat = 90, maxLat = -90, minLng = 180, maxLng = -180;
        for (LatLng p : mRouteLine.getPoints()) {
            minLat = Math.min(minLat, p.latitude);
            maxLat = Math.max(maxLat, p.latitude);
            minLng = Math.min(minLng, p.longitude);
            maxLng = Math.max(maxLng, p.longitude);
        }
        // The larger of the two spans is padded by 20%; a single point, or identical points, give
        // 0 and keep MAX_ZOOM.
        double span = Math.max(maxLat - minLat, maxLng - minLng) * 1.2;
        float zoom = MAX_ZOOM;
        if (span > 0) {
            // This is log2 of 360 / span, rounded down, then clamped to 3..19. A span of 0.1
            // degrees is padded to 0.12; 360 / 0.12 = 3000, log2 of that is about 11.55, so the
            // zoom is 11.
            zoom = (float) Math.floor(Math.log(360.0 / span) / Math.log(2));
            zoom = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, zoom));
        }
        // The centre is the midpoint of the bounding box, not the mean of the points.
        LatLng center = new LatLng((minLat + maxLat) / 2, (minLng + maxLng) / 2);
        mBaiduMap.setMapStatus(MapStatusUpdateFactory.newMapStatus(
                new MapStatus.Builder().target(center).zoom(zoom).build()));
    }

    public BitmapDescriptor getStartMarker() {
        return null;
    }

    public BitmapDescriptor getTerminalMarker() {
        return null;
    }

    private int getLineColor() {
        // Alpha 178 of 255 is about 70% opaque, so the map shows through the blue line.
        return Color.argb(178, 0, 78, 255);
    }

    /**
     * 点击本路线的起点或终点标记时返回 true（已处理），其他标记交给地图。
     */
    @Override
    public boolean onMarkerClick(Marker marker) {
        // contains() compares by equals against the polyline and both markers, so only this
        // overlay's own markers are claimed.
        return mOverlayList.contains(marker);
    }
}
