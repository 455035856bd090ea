/* Stand-in for the Baidu map SDK's driving search result: the route lines found. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteLine;
import com.baidu.mapapi.search.core.SearchResult;

import java.util.ArrayList;
import java.util.List;

public class DrivingRouteResult extends SearchResult {

    private final List<RouteLine> routeLines = new ArrayList<>();

    DrivingRouteResult() {
    }

    public List<RouteLine> getRouteLines() {
        return routeLines;
    }
}
