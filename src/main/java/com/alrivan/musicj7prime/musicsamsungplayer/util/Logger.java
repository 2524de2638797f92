/*
 * Logging facade: the verbose, debug and info calls discard their input, and the error and warning
 * calls print only the throwable's stack trace, ignoring the tag and the message.
 */
package com.alrivan.musicj7prime.musicsamsungplayer.util;

public class Logger {

    public static void logVerbose(String tag, String msg) {
    }

    public static void logDebug(String tag, String msg) {
    }

    public static void logInfo(String tag, String msg) {
    }

    public static void logError(String tag, String msg, Throwable throwable) {
        // The throwable must not be null, or this line throws NullPointerException.
        throwable.printStackTrace();
    }


    public static void logWarning(String tag, String msg, Throwable throwable) {
        throwable.printStackTrace();
    }
}
