/*
 * Wraps a received Intent and renders its action and every extra as readable text for logging.
 */
package core.pluginevent;

import android.content.Intent;
import android.os.Bundle;

public class JpushBean {

    public Intent intent;

    public JpushBean(Intent intent) {
        super();
        this.intent = intent;
    }

    @Override
    public String toString() {
        return "[JpushBean] onReceive 意图获取广播动作 - " + intent.getAction() + ", 系统推送下来数据: "
                + printBundle(intent.getExtras());
    }

    // 打印所有的 intent extra 数据
    private static String printBundle(Bundle bundle) {
        StringBuilder sb = new StringBuilder();
        if (bundle == null) {
            return sb.toString();
        }
        for (String key : bundle.keySet()) {
            // Each key is read as int, String and boolean; Bundle gives 0, null or false for a
            // mismatched type, so only one reading per key is meaningful.
            sb.append("\nkey:" + key + ", value:" + bundle.getInt(key) + bundle.getString(key) + bundle.getBoolean(key));
        }
        return sb.toString();
    }

}
