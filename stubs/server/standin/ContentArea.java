// Stand-in for the app's backend servers: the content lists and details (news, videos, charity, authorization, notices, brand, reviews, company).
package standin;

final class ContentArea {

    private ContentArea() {
    }

    static void register(StandInServer server) {
    }
}
