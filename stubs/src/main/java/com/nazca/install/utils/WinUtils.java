/*
 * Stand-in for the maker's library com.nazca, which can't be had: Windows facts.
 */
package com.nazca.install.utils;

public final class WinUtils {

    private WinUtils() {
    }

    public static boolean isWin64() {
        return System.getenv("ProgramFiles(x86)") != null;
    }
}
