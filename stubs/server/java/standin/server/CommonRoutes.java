// Stand-in server routes (CommonRoutes): 公共：地区、快递公司列表、图片上传、收派件区域.
package standin.server;

final class CommonRoutes {

    private CommonRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
