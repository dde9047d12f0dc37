package shopserver;

/** The shop server stand-in's endpoints for orders and after-sale (issue 7). */
final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer server) {
    }
}
