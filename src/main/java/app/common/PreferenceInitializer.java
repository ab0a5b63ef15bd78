/*
 * Opens the private "preferences" SharedPreferences file for a context and discards the result; a
 * null context does nothing.
 */
package app.common;

import android.content.Context;

public class PreferenceInitializer {

  public String prefsName = "preferences";


  public PreferenceInitializer(Context context) {
    if (context != null) {
      context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
    }
  }

  /**
   * Opens the app's preferences file.
   */
  public static void initPreferences(Context context) {
    new PreferenceInitializer(context);
  }

}
