// Stand-in for the Baidu search SDK's BikingRoutePlanOption (not served): the two ends of a cycling route.
package com.baidu.mapapi.search.route;

public class BikingRoutePlanOption {
    PlanNode fromNode;
    PlanNode toNode;

    public BikingRoutePlanOption from(PlanNode from) {
        fromNode = from;
        return this;
    }

    public BikingRoutePlanOption to(PlanNode to) {
        toNode = to;
        return this;
    }
}
