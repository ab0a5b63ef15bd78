/*
 * Sets the status bar colour, icon tone and edge-to-edge layout of an activity's window.
 * setStatusBarColor, setLightStatusBar and makeStatusBarTransparent do the work. Every other name
 * forwards to one of them or chains two, so every alias makes the same window changes.
 */
package app.statusbar

import android.app.Activity
import android.graphics.Color
import android.view.View
import android.view.WindowManager

/**
 * Status bar colour, translucency and icon mode for an activity's window.
 */
object StatusBarUtil {

    @JvmStatic
    fun setStatusBarColor(activity: Activity, color: Int) {
        // The window uses statusBarColor only while it draws the system bar backgrounds, so this
        // flag is added before the colour is set.
        activity.window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        activity.window.statusBarColor = color
    }

    @JvmStatic
    fun setColor(activity: Activity, color: Int) = setStatusBarColor(activity, color)

    /** Dark status bar icons on a light bar when [light] is true. */
    @JvmStatic
    fun setLightStatusBar(activity: Activity, light: Boolean) {
        val decor = activity.window.decorView
        val flags = decor.systemUiVisibility
        // Reads the current flags and only adds or clears the light bit, so layout flags set
        // earlier by makeStatusBarTransparent stay in place.
        decor.systemUiVisibility = if (light) flags or View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
        else flags and View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR.inv()
    }

    @JvmStatic
    fun setLightMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    @JvmStatic
    fun setStatusBarMode(activity: Activity, light: Boolean) = setLightStatusBar(activity, light)

    /** Lays the content out under a transparent status bar. */
    @JvmStatic
    fun makeStatusBarTransparent(activity: Activity) {
        val window = activity.window
        // While FLAG_TRANSLUCENT_STATUS is set the window ignores statusBarColor, so it is cleared
        // before the transparent colour is applied.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.decorView.systemUiVisibility = window.decorView.systemUiVisibility or
                // LAYOUT_FULLSCREEN lets the content draw under the bar, and LAYOUT_STABLE keeps
                // the insets steady. The content's own top must then leave room for the bar.
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or View.SYSTEM_UI_FLAG_LAYOUT_STABLE
        setStatusBarColor(activity, Color.TRANSPARENT)
    }

    @JvmStatic
    fun setTranslucent(activity: Activity) = makeStatusBarTransparent(activity)

    @JvmStatic
    fun setTranslucent(activity: Activity, light: Boolean) {
        // Transparency comes first, then the icon tone. setLightStatusBar keeps the layout flags
        // this call has just added.
        makeStatusBarTransparent(activity)
        setLightStatusBar(activity, light)
    }

    @JvmStatic
    fun setStatusBarTranslucent(activity: Activity, light: Boolean) = setTranslucent(activity, light)

    @JvmStatic
    fun setStatusBar(activity: Activity, light: Boolean) = setTranslucent(activity, light)

    /** Every supported API level (21 and up) draws a transparent status bar; [light] also needs 23. */
    @JvmStatic
    fun isTransparentStatusBarSupported(activity: Activity, light: Boolean): Boolean =
        !light || android.os.Build.VERSION.SDK_INT >= 23

    @JvmStatic
    fun isTranslucentSupported(activity: Activity, light: Boolean): Boolean =
        isTransparentStatusBarSupported(activity, light)
}
