package ext.view.text

import android.view.View
import android.widget.TextView

/**
 * Keeps a tapped text view lit: its text takes the given colour (a colour value, not a resource
 * id). Views that show no text are left as they are.
 */
fun keepLight(view: View, color: Int) {
    if (view is TextView) {
        view.setTextColor(color)
    }
}
