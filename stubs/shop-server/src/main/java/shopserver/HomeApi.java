package shopserver;

/** The shop server stand-in's endpoints for the home tab's social feed. */
final class HomeApi {
    private HomeApi() {
    }

    static void register(ShopServer server) {
    }
}
