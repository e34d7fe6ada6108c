// Stand-in for the Baidu search SDK's BikingRouteLine (not served): a cycling route from a start to an end node.
package com.baidu.mapapi.search.route;

import com.baidu.mapapi.search.core.RouteNode;

public class BikingRouteLine {
    private final RouteNode starting;
    private final RouteNode terminal;
    private final int distance;
    private final int duration;

    BikingRouteLine(RouteNode starting, RouteNode terminal, int distance, int duration) {
        this.starting = starting;
        this.terminal = terminal;
        this.distance = distance;
        this.duration = duration;
    }

    public RouteNode getStarting() {
        return starting;
    }

    public RouteNode getTerminal() {
        return terminal;
    }

    /** 米 */
    public int getDistance() {
        return distance;
    }

    /** 秒 */
    public int getDuration() {
        return duration;
    }
}
