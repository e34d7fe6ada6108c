// Stand-in server routes (CenterRoutes): 个人中心与入驻：中心信息、实名认证、押金、快递公司认证，以及 /stub/ 审核.
package standin.server;

final class CenterRoutes {

    private CenterRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
