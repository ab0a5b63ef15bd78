/*
 * Holds one process-wide mutable boolean flag that starts as true.
 */
package app.auth.ui

object FlagHolder {
    var enabled: Boolean = true
}
