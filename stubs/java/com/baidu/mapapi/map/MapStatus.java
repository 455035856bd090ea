/* Stand-in for the Baidu map SDK's camera state, built from a centre point and a zoom level; with
 * nothing rendered, neither is kept. */
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class MapStatus {

    MapStatus() {
    }

    public static final class Builder {
        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public MapStatus build() {
            return new MapStatus();
        }
    }
}
