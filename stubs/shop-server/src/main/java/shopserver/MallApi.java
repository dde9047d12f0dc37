package shopserver;

/** The shop server stand-in's endpoints for the mall, shops, products, search, cart, checkout and payment (issues 5 and 6). */
final class MallApi {
    private MallApi() {
    }

    static void register(ShopServer server) {
    }
}
