/*
 * Holds four string key names as constants so that installer classes share one spelling of each.
 */
package org.zaltarix.nazca.installer.ui;

public interface InstallerContextConst {
    public static final String MAIN_CLIENT_SIZE = "mainClientSize";
    public static final String THIRD_PARTY_SOFT_LIST = "thirdPartySoftList";
    public static final String START_OA_AFTER_INSTALL = "startOAAfterInstall";
    public static final String INSTALL_INFO = "installInfo";
}
