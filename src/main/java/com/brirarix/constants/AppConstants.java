/*
 * Holds string keys for display switches, a master template name and the literal string "true".
 * All are compile-time constants.
 */
package com.brirarix.constants;

public interface AppConstants {

    public static final String  VALUE_TRUE = "true";
    public static final String  CONFIG_SHOW_FACEBOOK="SHOW_FACEBOOK";
    public static final String  CONFIG_SHOW_YOUTUBE="SHOW_YOUTUBE";
    public static final String  CONFIG_SHOW_SOCIAL="SHOW_SOCIAL";
    public static final String  CONFIG_SHOW_PLAYLIST="SHOW_PLAYLIST";
    public static final String  MASTER_TEMPLATE="ESSENTIAL";


}
