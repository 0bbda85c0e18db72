// Stand-in for the app's backend servers: the small-shop seller API.
package standin;

final class SellerArea {

    private SellerArea() {
    }

    static void register(StandInServer server) {
    }
}
