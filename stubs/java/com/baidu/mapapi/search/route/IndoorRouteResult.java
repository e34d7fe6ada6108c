// Stand-in for the Baidu search SDK's IndoorRouteResult (not served): only named by the listener, never answered.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.SearchResult;

public class IndoorRouteResult extends SearchResult {
}
