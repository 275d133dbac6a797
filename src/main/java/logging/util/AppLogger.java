/*
 * Static wrappers that pass a format string and its arguments straight to Timber.e, Timber.i or
 * Timber.w; Timber's planted trees decide where the output goes.
 */
package logging.util;

import timber.log.Timber;

/**
 * Static logging shortcuts that hand on to Timber.
 */
public final class AppLogger {
    private AppLogger() {
    }

    public static void error(String format, Object... args) {
        Timber.e(format, args);
    }

    public static void info(String format, Object... args) {
        Timber.i(format, args);
    }

    public static void warning(String format, Object... args) {
        Timber.w(format, args);
    }
}
