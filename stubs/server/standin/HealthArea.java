// Stand-in for the app's backend servers: the health scale API.
package standin;

final class HealthArea {

    private HealthArea() {
    }

    static void register(StandInServer server) {
    }
}
