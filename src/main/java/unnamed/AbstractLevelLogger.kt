package unnamed

import org.koin.core.logger.Level

abstract class AbstractLevelLogger(var level: Level) {

    /**
     * A message passes when its level is at or above the configured one, by enum order.
     */
    fun isAt(lvl: Level): Boolean {
        return level <= lvl
    }

    /**
     * The lambda runs only when the level passes, so filtered messages are never built.
     */
    fun logLazy(lvl: Level, msg: () -> String) {
        if (isAt(lvl)) output(lvl, msg())
    }

    fun log(lvl: Level, msg: String) {
        if (isAt(lvl)) output(lvl, msg)
    }

    /**
     * Logs [msg] at debug level.
     */
    fun debug(msg: String) {
        log(Level.DEBUG, msg)
    }

    /**
     * Logs [msg] at error level.
     */
    fun error(msg: String) {
        log(Level.ERROR, msg)
    }

    /**
     * Logs [msg] at info level.
     */
    fun info(msg: String) {
        log(Level.INFO, msg)
    }

    /**
     * Logs [msg] at warning level.
     */
    fun warning(msg: String) {
        log(Level.WARNING, msg)
    }

    abstract fun output(level: Level, msg: String)
}
