// Stand-in server routes (OrderRoutes): 订单：接单、抢单、我的订单、到达、取件码、确认取件，以及 /stub/ 下单.
package standin.server;

final class OrderRoutes {

    private OrderRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
