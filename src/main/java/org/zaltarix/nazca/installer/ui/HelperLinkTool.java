/*
 * Opens the help page for an installer error code by appending the number to the configured help
 * URL. A failure is printed and shown as an error dialog over the given container.
 */
package org.zaltarix.nazca.installer.ui;

import com.nazca.oa.common.JNLPConfig;
import com.nazca.ui.UIUtilities;
import com.nazca.util.OpenBrowser;

import java.awt.Container;

public final class HelperLinkTool {
    private HelperLinkTool() {
    }
    
    public static void openHelpLink(int errCode, Container container) {
        try {
            OpenBrowser.openBrowser(JNLPConfig.getValue("oa.install.help.url") + errCode);
        } catch (Exception ex) {
            ex.printStackTrace();
            UIUtilities.errorDlg(container, "错误", "无法打开帮助链接");
        }
    }
}
