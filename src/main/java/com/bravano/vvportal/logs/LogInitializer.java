/*
 * Installs a process-wide default handler for uncaught exceptions that passes each one on to the
 * handler it replaced.
 */
package com.bravano.vvportal.logs;

public class LogInitializer {

    /**
     * Logs every uncaught exception, then hands it on to the handler that was there before.
     */
    public static void init() {
        // Captured before the handler is replaced so the chain is kept; calling init twice wraps
        // the handler twice, and each crash is then logged twice.
        final Thread.UncaughtExceptionHandler previous = Thread.getDefaultUncaughtExceptionHandler();
        Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
            @Override
            public void uncaughtException(Thread thread, Throwable throwable) {
                ErrorLogger.log(throwable);
                if (previous != null) {
                    previous.uncaughtException(thread, throwable);
                }
            }
        });
    }
}
