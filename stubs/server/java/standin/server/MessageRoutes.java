// Stand-in server routes (MessageRoutes): 消息、系统消息、帮助问题与意见反馈.
package standin.server;

final class MessageRoutes {

    private MessageRoutes() {
    }

    static void register(final StandInServer server) {
    }
}
