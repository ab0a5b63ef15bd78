/*
 * Global logger that writes to Android logcat. Each call passes through the enabled and tag
 * checks, then shows a fresh LogRecord to every registered listener in order. Any listener can
 * cancel it. The text is then built from the message and stack trace, and split into chunks small
 * enough for logcat.
 */
package app.log

import android.util.Log

object Logger {
    /**
     * 默认tag
     */
    var defaultTag: String = "日志"

    /**
     * 日志是否显示
     */
    var enabled = true

    /**
     * 监听器
     */
    val listeners by lazy { ArrayList<LogListener>() }

    /**
     * debug级别日志
     */
    fun debug(message: String?, tag: String? = defaultTag, throwable: Throwable? = null) {
        logMessage(Log.DEBUG, message, tag, throwable)
    }

    /**
     * 错误级别日志
     */
    fun error(message: String?, tag: String? = defaultTag, throwable: Throwable? = null) {
        logMessage(Log.ERROR, message, tag, throwable)
    }

    /**
     * Any priority outside the six Android levels is printed at error level.
     */
    fun printLine(priority: Int, line: String, tag: String?) {
        when (priority) {
            Log.DEBUG -> Log.d(tag, line)
            Log.INFO -> Log.i(tag, line)
            Log.WARN -> Log.w(tag, line)
            Log.ERROR -> Log.e(tag, line)
            Log.VERBOSE -> Log.v(tag, line)
            Log.ASSERT -> Log.wtf(tag, line)
            else -> Log.e(tag, line)
        }
    }

    /**
     * 打印日志
     */
    fun logMessage(level: Int, message: String?, tag: String?, throwable: Throwable?) {
        if (!enabled) {
            return
        }
        // Passing a null or empty tag silently drops the message; the default is defaultTag.
        if (tag.isNullOrEmpty()) {
            return
        }
        val logRecord = LogRecord(level, message, tag, throwable)
        // Only cancelled is read back afterwards. If a listener edits the level, message, tag or
        // throwable, the output does not change, because the printing below uses the original
        // parameters.
        listeners.forEach { listener ->
            listener.onLog(logRecord)
        }
        if (logRecord.cancelled) {
            return
        }
        if (tag.isNullOrEmpty()) {
            return
        }

        // With no throwable, an empty message becomes a single space. With a throwable, a blank
        // message prints only the stack trace.
        var message_throwable = if (throwable == null) {
            if (message.isNullOrEmpty()) {
                " "
            } else {
                message
            }
        } else {
            message.isNullOrBlank().let {
                if (it) {
                    Log.getStackTraceString(throwable)
                } else {
                    message + "\n" + Log.getStackTraceString(throwable)
                }
            }
        }

        // Long text is split into 3800-character pieces. For example, 8000 characters print as
        // [0,3800), [3800,7600), then [7600,8000), with max clamped from 11400 down to 8000.
        val DEFAULT_MAX_CHUNK_SIZE = 3800
        val length = message_throwable.length
        if (length > DEFAULT_MAX_CHUNK_SIZE) {
            var i = 0
            // Holding the lock keeps the chunks of one long message together. They do not
            // interleave with another long message being split on a different thread.
            synchronized(this) {
                var max = DEFAULT_MAX_CHUNK_SIZE
                while (i < length) {
                    max = length.coerceAtMost(max)
                    val line = message_throwable.substring(i, max)
                    printLine(level, line, tag)
                    i += DEFAULT_MAX_CHUNK_SIZE
                    max += DEFAULT_MAX_CHUNK_SIZE
                }
            }
        } else {
            printLine(level, message_throwable, tag)
        }
    }

}
