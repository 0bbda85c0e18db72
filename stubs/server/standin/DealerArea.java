// Stand-in for the app's backend servers: the dealer management API.
package standin;

final class DealerArea {

    private DealerArea() {
    }

    static void register(StandInServer server) {
    }
}
