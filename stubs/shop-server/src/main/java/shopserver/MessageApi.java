package shopserver;

/** The shop server stand-in's endpoints for messages, IM and push (issue 9). */
final class MessageApi {
    private MessageApi() {
    }

    static void register(ShopServer server) {
    }
}
