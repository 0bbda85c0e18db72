/*
 * Callbacks for the outcome of a share: completion with a result map, an error with its Throwable,
 * or a cancellation. Each receives the platform map and an action code.
 */
package core.util;

import java.util.HashMap;
import java.util.Map;

/**
 * 分享结果回调，platform中只有平台名 "name"
 */
public interface ShareResultListener {

    void onComplete(Map<Object, Object> platform, int action, HashMap<String, Object> res);

    void onError(Map<Object, Object> platform, int action, Throwable t);

    void onCancel(Map<Object, Object> platform, int action);
}
