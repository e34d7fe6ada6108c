// Stand-in server routes (AccountRoutes): 账号：短信验证码、登录、注册、找回密码、登录密码与支付密码.
package standin.server;

final class AccountRoutes {

    private AccountRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
