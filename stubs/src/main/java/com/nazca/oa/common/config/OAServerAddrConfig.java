/*
 * Stand-in for the maker's library com.nazca, which can't be had: the portal's addresses.
 */
package com.nazca.oa.common.config;

import com.nazca.oa.common.JNLPConfig;

public final class OAServerAddrConfig {

    public static final String URL_WEB_HELP = JNLPConfig.getValue("oa.portal.url") + "/help.dhtml";

    private OAServerAddrConfig() {
    }
}
