/*
 * Keeps one wrapper per SharedPreferences file name in a static map. init creates the wrapper once
 * per name, and later calls for that name are ignored whatever mode they pass. Writes gather in
 * one shared Editor and reach the file only on commit.
 */
package core.chat.utils;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * 按名称管理的SharedPreferences：先init，再getPrefsUtil(name)
 */
public class ABPrefsUtil {
    private static final Map<String, ABPrefsUtil> prefsUtils = new HashMap<String, ABPrefsUtil>();

    public SharedPreferences prefs;
    public SharedPreferences.Editor editor;

    private ABPrefsUtil(SharedPreferences prefs) {
        this.prefs = prefs;
        // One editor per wrapper is reused, so puts from different callers pile up together until
        // the next commit.
        this.editor = prefs.edit();
    }

    public static synchronized void init(Context context, String prefsName, int mode) {
        if (!prefsUtils.containsKey(prefsName)) {
            prefsUtils.put(prefsName, new ABPrefsUtil(context.getApplicationContext().getSharedPreferences(prefsName, mode)));
        }
    }

    /**
     * Null until init has been called for that name.
     */
    public static synchronized ABPrefsUtil getPrefsUtil(String prefsName) {
        return prefsUtils.get(prefsName);
    }

    public ABPrefsUtil putString(String key, String value) {
        editor.putString(key, value);
        return this;
    }

    public boolean commit() {
        // Writes synchronously and returns whether the write succeeded.
        return editor.commit();
    }

    public String getString(String key) {
        return getString(key, null);
    }

    public String getString(String key, String defValue) {
        return prefs.getString(key, defValue);
    }
}
