package app.flags

/**
 * Companion state: one copy for the whole process, shared by every caller.
 */
class GlobalFlags {
    companion object {
        var flagA = false
        var flagB = false
        var isLoginDialogShowing = false
        var isRelease = false

        /** Set once ApiUrlInitializer has assigned the hosts: network logging starts then. */
        fun setEnabled(enabled: Boolean) {
            flagA = enabled
        }

        fun isLogDisabled(): Boolean = !flagA
    }
}
