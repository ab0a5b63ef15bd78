package app.flags

/**
 * Companion state: one copy for the whole process, shared by every caller.
 */
class GlobalFlags {
    companion object {
        var flagA = false
        var flagB = false
    }
}
