package shopserver;

/** The shop server stand-in's endpoints for the person tab and the account's screens (issue 8). */
final class MeApi {
    private MeApi() {
    }

    static void register(ShopServer server) {
    }
}
