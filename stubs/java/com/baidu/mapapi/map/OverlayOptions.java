/* Stand-in for the Baidu map SDK's overlay description: what BaiduMap.addOverlay turns into an
 * overlay on the map. */
package com.baidu.mapapi.map;

public abstract class OverlayOptions {

    abstract Overlay createOverlay(BaiduMap map);
}
