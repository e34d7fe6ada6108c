// Stand-in server routes (WalletRoutes): 钱包：余额、明细、银行卡、提现.
package standin.server;

final class WalletRoutes {

    private WalletRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
