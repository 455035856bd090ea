/* Stand-in for the Baidu map SDK's marker: an icon placed on the map. */
package com.baidu.mapapi.map;

public final class Marker extends Overlay {

    private final BitmapDescriptor icon;

    Marker(BaiduMap map, BitmapDescriptor icon) {
        super(map);
        this.icon = icon;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }
}
