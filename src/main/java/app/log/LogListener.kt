/*
 * Callback that receives each log record before it is printed.
 */
package app.log

interface LogListener {
    fun onLog(record: LogRecord?)
}
