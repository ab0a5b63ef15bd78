/*
 * Mutable record of one log call; a listener setting cancelled suppresses its printing.
 */
package app.log

data class LogRecord(var level: Int, var message: String?, var tag: String, var throwable: Throwable? = null, var cancelled: Boolean = false, ) {
    override fun toString(): String =
        "Chain(level=$level, message=$message, tag=$tag, stack=$throwable, cancel=$cancelled)"
}
