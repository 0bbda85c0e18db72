// Stand-in for the app's backend servers: the chat server chooser, the chat socket server and the chat HTTP calls.
package standin;

final class ChatArea {

    private ChatArea() {
    }

    static void register(StandInServer server) {
    }
}
