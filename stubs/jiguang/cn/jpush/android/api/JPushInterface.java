// Stand-in for JPush (cn.jpush.android, not served): only what this app calls.
package cn.jpush.android.api;

import android.content.Context;

/**
 * The push service's alias for this device. There is no push server here: the alias is kept on
 * the device, in the app's preferences.
 */
public class JPushInterface {
    private static final String PREFS = "jpush";
    private static final String KEY_ALIAS = "alias";

    public static void setAlias(Context context, int sequence, String alias) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(KEY_ALIAS, alias).apply();
    }

    public static void deleteAlias(Context context, int sequence) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().remove(KEY_ALIAS).apply();
    }
}
