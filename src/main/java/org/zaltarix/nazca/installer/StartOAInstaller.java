/*
 * Starts the installer by applying the look and feel, copying JVM system properties into
 * JNLPConfig keys, and then building and showing the wizard on the Swing event thread. The config
 * values are set before the wizard is created.
 */
package org.zaltarix.nazca.installer;

import com.nazca.oa.common.JNLPConfig;
import com.nazca.ui.laf.NazcaLAFTool;

import javax.swing.SwingUtilities;

import org.zaltarix.nazca.installer.ui.OAInstallerWizard;

public class StartOAInstaller {

    public static void setLookAndFeel() {
        NazcaLAFTool.applyNazcaLAF();
    }

    public static void main(String[] args) {
        setLookAndFeel();
        setProperties();
        SwingUtilities.invokeLater(new Runnable() {
            @Override
            public void run() {
                new OAInstallerWizard().setVisible(true);
            }
        });
    }

    /**
     * An unset property reads as null, and string joining then gives text such as null/rpc. For a
     * portal value P, both RPC keys get P/rpc and the help key gets P followed by the error-code
     * query, to which an error number is appended later.
     */
    private static void setProperties() {
        String portalUrl = System.getProperty("nazca.portal.url");
        String svnAddr = System.getProperty("nazca.svn.addr");
        String svnLoginname = System.getProperty("nazca.svn.loginname");
        String svnPassword = System.getProperty("nazca.svn.password");
        JNLPConfig.setValue("oa.server.address", portalUrl);
        JNLPConfig.setValue("oa.server.rpc.url", portalUrl + "/rpc");
        JNLPConfig.setValue("oa.portal.url", portalUrl);
        JNLPConfig.setValue("oa.portal.address", portalUrl);
        JNLPConfig.setValue("oa.install.help.url", portalUrl + "/nzSearchErrorCode.dhtml?errorCode=");
        JNLPConfig.setValue("oa.portal.rpc.url", portalUrl + "/rpc");
        JNLPConfig.setValue("oa.install.url", svnAddr + "/svn/jk2cloud-client");
        JNLPConfig.setValue("up.install.url", svnAddr + "/svn/jk2cloud-update");
        JNLPConfig.setValue("oa.svn.loginname", svnLoginname);
        JNLPConfig.setValue("oa.svn.password", svnPassword);
    }

}
