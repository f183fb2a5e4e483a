package com.brirarix.utils;

/**
 * This is the class for viewing the loggers.
 *
 */

public class IOMLog {
    /**
     * Default log level
     */
    private static int LOG_LEVEL = 1;
    /**
     * IS_VERBOSE_ENABLED
     */
    public static boolean IS_VERBOSE_ENABLED = 1 >= LOG_LEVEL;
    /**
     * IS_DEBUG_ENABLED
     */
    public static boolean IS_DEBUG_ENABLED = 2 >= LOG_LEVEL;
    /**
     * IS_INFO_ENABLED
     */
    public static boolean IS_INFO_ENABLED = 3 >= LOG_LEVEL;
    /**
     * IS_WARN_ENABLED
     */
    public static boolean IS_WARN_ENABLED = 4 >= LOG_LEVEL;
    /**
     * IS_ERROR_ENABLED
     */
    public static boolean IS_ERROR_ENABLED = 5 >= LOG_LEVEL;

}
