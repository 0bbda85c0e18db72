// Stand-in for the app's backend servers: the calls of the legacy host screens.
package standin;

final class LegacyArea {

    private LegacyArea() {
    }

    static void register(StandInServer server) {
    }
}
