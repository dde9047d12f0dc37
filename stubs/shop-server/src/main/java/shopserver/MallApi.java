package shopserver;

/** The shop server stand-in's endpoints for the mall, shops, products, search, cart, checkout and payment. */
final class MallApi {
    private MallApi() {
    }

    static void register(ShopServer server) {
    }
}
