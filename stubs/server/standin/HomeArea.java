// Stand-in for the app's backend servers: the home dashboard, shake, version, push history and comment calls.
package standin;

final class HomeArea {

    private HomeArea() {
    }

    static void register(StandInServer server) {
    }
}
