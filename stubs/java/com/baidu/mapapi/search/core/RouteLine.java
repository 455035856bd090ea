/* Stand-in for the Baidu map SDK's route line: where a route starts and ends, the points it runs
 * through and its length in metres. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {

    private final LatLng starting;
    private final LatLng terminal;
    private final List<LatLng> points;
    private final int distance;

    public RouteLine(LatLng starting, LatLng terminal, List<LatLng> points, int distance) {
        this.starting = starting;
        this.terminal = terminal;
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
        this.distance = distance;
    }

    public LatLng getStarting() {
        return starting;
    }

    public LatLng getTerminal() {
        return terminal;
    }

    public List<LatLng> getPoints() {
        return points;
    }

    public int getDistance() {
        return distance;
    }
}
