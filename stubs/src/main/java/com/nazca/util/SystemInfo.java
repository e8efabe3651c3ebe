/*
 * Stand-in for the maker's library com.nazca, which can't be had: which OS this is.
 */
package com.nazca.util;

public final class SystemInfo {

    private SystemInfo() {
    }

    public static boolean isWindows() {
        return System.getProperty("os.name").startsWith("Windows");
    }

    public static boolean isMac() {
        return System.getProperty("os.name").startsWith("Mac");
    }
}
