/* Stand-in for the Baidu map SDK's route line: where a route starts and ends and the points it
 * runs through. */
package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class RouteLine {

    private final LatLng starting;
    private final LatLng terminal;
    private final List<LatLng> points;

    public RouteLine(LatLng starting, LatLng terminal, List<LatLng> points) {
        this.starting = starting;
        this.terminal = terminal;
        this.points = Collections.unmodifiableList(new ArrayList<>(points));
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
}
