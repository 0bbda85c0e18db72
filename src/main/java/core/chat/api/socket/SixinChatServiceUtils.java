/*
 * Lazily creates one shared instance on the first getInstance call; synchronized so concurrent
 * first calls receive the same object.
 */
package core.chat.api.socket;

public class SixinChatServiceUtils {

    public static SixinChatServiceUtils instance;


    private SixinChatServiceUtils() {
    }

    public static synchronized SixinChatServiceUtils getInstance() {
        if (instance == null)
            instance = new SixinChatServiceUtils();
        return instance;
    }

}
