/*
 * Gives tagged logging that forwards every call to a process-wide list of delegates. The list must
 * be set through setDelegates before get runs, because get asserts it is non-empty. Each Logger
 * keeps the list that was current when it was created. Messages travel as unevaluated lambdas, so
 * each delegate receives the lambda rather than a built string. Browser console messages are
 * mapped onto the same levels.
 */
package ru.evlatix.common.logger

import android.webkit.ConsoleMessage
import ru.evlatix.common.assert_.Asserts

/**
 * The constructor is private, so instances come only from the companion's get, which supplies the
 * shared delegate list.
 */
class Logger private constructor(
    private val tag: String,
    private val delegates: List<LoggerDelegate>
) {

    fun verbose(message: () -> String) {
        // Every delegate receives the same lambda in list order, so building the message may
        // happen once per delegate.
        delegates.forEach { delegate -> delegate.verbose(tag, message) }
    }

    fun verbose(throwable: Throwable, message: () -> String) {
        delegates.forEach { delegate -> delegate.verbose(tag, message, throwable) }
    }

    fun debug(message: () -> String) {
        delegates.forEach { delegate -> delegate.debug(tag, message) }
    }

    fun debug(throwable: Throwable, message: () -> String) {
        delegates.forEach { delegate -> delegate.debug(tag, message, throwable) }
    }

    fun info(message: () -> String) {
        delegates.forEach { delegate -> delegate.info(tag, message) }
    }

    fun info(throwable: Throwable, message: () -> String) {
        delegates.forEach { delegate -> delegate.info(tag, message, throwable) }
    }

    fun warn(message: () -> String) {
        delegates.forEach { delegate -> delegate.warn(tag, message) }
    }

    fun warn(throwable: Throwable, message: () -> String) {
        delegates.forEach { delegate -> delegate.warn(tag, message, throwable) }
    }

    fun error(message: () -> String) {
        delegates.forEach { delegate -> delegate.error(tag, message) }
    }

    fun error(throwable: Throwable, message: () -> String) {
        delegates.forEach { delegate -> delegate.error(tag, message, throwable) }
    }

    fun sensitive(message: () -> String) {
        delegates.forEach { delegate -> delegate.sensitive(tag, message) }
    }

    fun consoleLog(consoleMessage: ConsoleMessage) {
        val message = "[CONSOLE_JS]: ${consoleMessage.message()}"

        // ERROR, WARNING and DEBUG map to their matching levels; LOG, TIP and any other level fall
        // back to info.
        when (consoleMessage.messageLevel()) {
            ConsoleMessage.MessageLevel.ERROR -> error { message }
            ConsoleMessage.MessageLevel.WARNING -> warn { message }
            ConsoleMessage.MessageLevel.DEBUG -> debug { message }
            else -> info { message }
        }
    }

    companion object {
        /**
         * Volatile makes a list set on one thread visible to get on another thread.
         */
        @Volatile
        private var delegates: List<LoggerDelegate> = emptyList()

        fun get(tag: String): Logger {
            Asserts.assertTrue(delegates.isNotEmpty())
            return Logger(tag, delegates)
        }

        /**
         * Calls get only on first access, so a field can hold this before setDelegates runs if it
         * is not used earlier.
         */
        fun lazy(tag: String): Lazy<Logger> {
            return kotlin.lazy { get(tag) }
        }

        @Deprecated(
            "Тэг класса нужно указывать через String",
            ReplaceWith("Logger.get(T)")
        )
        inline fun <reified T> get(): Logger = get(T::class.java.simpleName)

        @Deprecated(
            "Тэг класса нужно указывать через String",
            ReplaceWith("Logger.lazy(T)")
        )
        inline fun <reified T> lazy(): Lazy<Logger> = kotlin.lazy { get<T>() }

        @JvmStatic
        fun setDelegates(vararg delegates: LoggerDelegate) = setDelegates(delegates.asList())

        @JvmStatic
        fun setDelegates(delegates: List<LoggerDelegate>) {
            if (delegates.isEmpty()) {
                Asserts.fail("delegates is empty!")
            }
            // Only the reference is replaced, so Loggers created earlier keep writing to their old
            // delegates.
            this.delegates = delegates
        }
    }
}
