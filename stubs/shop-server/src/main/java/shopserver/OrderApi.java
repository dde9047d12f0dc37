package shopserver;

/** The shop server stand-in's endpoints for orders and after-sale. */
final class OrderApi {
    private OrderApi() {
    }

    static void register(ShopServer server) {
    }
}
