/* Stand-in for the Baidu map SDK's biking search result; the app only asks for driving routes, so
 * none is ever produced. */
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class BikingRouteResult extends SearchResult {

    BikingRouteResult() {
    }
}
