// Stand-in for the app's backend servers: the wallet and pay password calls.
package standin;

final class WalletArea {

    private WalletArea() {
    }

    static void register(StandInServer server) {
    }
}
