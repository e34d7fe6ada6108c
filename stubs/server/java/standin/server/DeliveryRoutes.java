// Stand-in server routes (DeliveryRoutes): 派送：附近网点、签收、取消派送、订单记录.
package standin.server;

final class DeliveryRoutes {

    private DeliveryRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
