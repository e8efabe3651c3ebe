/*
 * Stand-in for the maker's library com.nazca, which can't be had: the client version sent to the portal.
 */
package com.nazca.oa.common.utils;

public final class OAClientVersionHelper {

    private static final String TOTAL_VERSION = "1.0";

    private OAClientVersionHelper() {
    }

    public static String getTotalVersion() {
        return TOTAL_VERSION;
    }
}
