// Stand-in for the app's backend servers: ordering: goods, cart, orders, addresses, shop sign-in.
package standin;

final class OrderArea {

    private OrderArea() {
    }

    static void register(StandInServer server) {
    }
}
