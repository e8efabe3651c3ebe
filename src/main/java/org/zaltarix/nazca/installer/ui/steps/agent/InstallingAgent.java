/*
 * Drives one install run of a main client plus optional third-party packages through an
 * AbstractInstaller. The constructor fills an InstallInfo with the install path, two main parts
 * (client and updater) and shortcut options. startInstallMainClient then, on its own thread,
 * reports start, builds the installer in prepare, stops a running update.exe and begins the main
 * install. The third-party and pause/resume/cancel methods all use the installer that prepare
 * created, so they need prepare to have run first.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

import com.nazca.install.utils.WinUtils;
import com.nazca.oa.common.JNLPConfig;
import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.service.install.AbstractInstaller;
import com.nazca.service.install.InstallInfo;
import com.nazca.service.install.InstallerFactory;
import com.nazca.service.install.MainProgramInstallPartDesc;
import com.nazca.service.install.ThirdPartyInstallInfo;
import com.nazca.service.install.WrongInstallInfoException;
import com.nazca.util.SystemInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class InstallingAgent {

    /**
     * Stays null until prepare runs; each method that calls it dereferences it without a check.
     */
    private AbstractInstaller installer = null;

    /**
     * Created once in the constructor; the getter returns this same object, so changes a caller
     * makes before prepare reach the factory.
     */
    private InstallInfo installInfo = null;

    /**
     * Listeners get prepare-phase events from the fire methods. They are handed to the installer
     * only inside prepare, so a listener added afterwards misses the installer's own events.
     */
    private List<InstallingAgentListener> listeners = new ArrayList<InstallingAgentListener>();

    public InstallInfo getInstallInfo() {
        return installInfo;
    }

    public void addListener(InstallingAgentListener l) {
        listeners.add(l);
    }

    /**
     * Throws WrongInstallInfoException if the factory rejects installInfo. Each package becomes a
     * ThirdPartyInstallInfo made from its url, id and suffix. An empty softList hands the
     * installer an empty list.
     */
    public void prepare(List<ThirdPartySoftware> softList) throws WrongInstallInfoException {
        installer = InstallerFactory.getInstaller(installInfo);

        for (InstallingAgentListener l : listeners) {
            installer.addInstallListener(l);
        }

        // Get third party software to be installed.
        List<ThirdPartyInstallInfo> infoList = new ArrayList<ThirdPartyInstallInfo>();
        for (ThirdPartySoftware soft : softList) {
            ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(soft.getUrl(), soft.getId(), soft.getSuffix());
            infoList.add(info);
        }
        installer.set3rdPartyInstallerList(infoList);
    }

    /**
     * The install path is set only on Windows: 64-bit uses the x86 Program Files folder, otherwise
     * Program Files; elsewhere InstallInfo keeps its own default.
     */
    public InstallingAgent() {
        installInfo = new InstallInfo();
        if (SystemInfo.isWindows()) {
            if (WinUtils.isWin64()) {
                installInfo.setInstallPath("C:\\Program Files (x86)");
            } else {
                installInfo.setInstallPath("C:\\Program Files");
            }
        }
        List<MainProgramInstallPartDesc> descList = new ArrayList<MainProgramInstallPartDesc>();
        // Each main part reads its download URL from its own config key but shares the same
        // login-name and password keys.
        MainProgramInstallPartDesc sscDesc = new MainProgramInstallPartDesc();
        sscDesc.setInstallUrl(JNLPConfig.getValue("oa.install.url"));
        sscDesc.setPassword(JNLPConfig.getValue("oa.svn.password"));
        sscDesc.setUsername(JNLPConfig.getValue("oa.svn.loginname"));
        sscDesc.setFoldername("client");
        sscDesc.setExeRelativePath("client\\oa.exe");
        sscDesc.setLinkName("云集客信息管理系统");
        descList.add(sscDesc);

        MainProgramInstallPartDesc updtDesc = new MainProgramInstallPartDesc();
        updtDesc.setInstallUrl(JNLPConfig.getValue("up.install.url"));
        updtDesc.setPassword(JNLPConfig.getValue("oa.svn.password"));
        updtDesc.setUsername(JNLPConfig.getValue("oa.svn.loginname"));
        updtDesc.setFoldername("update");
        updtDesc.setExeRelativePath("update\\update.exe");
        updtDesc.setLinkName("云集客信息管理系统更新");

        descList.add(updtDesc);
        installInfo.setDescList(descList);

        installInfo.setDesktopShortcut(true);
        installInfo.setStartmenuShortcut(true);
        installInfo.setVersion("head");
        installInfo.setProjectName("云集客信息管理系统");
        // Only on Windows are a window title to remove and an uninstall executable path set.
        if (SystemInfo.isWindows()) {
            installInfo.setWinToRemoveJNLPTitle("云集客信息管理系统安装程序");
            installInfo.setWinUninstallExeRelativePath("uninstall.exe");
        }

    }

    private void fireOnPrepareInstallStart() {
        for (InstallingAgentListener l : listeners) {
            l.onPrepareInstallStart();
        }
    }

    private void fireOnPrepareInstallFailed(String msg, int code) {
        for (InstallingAgentListener l : listeners) {
            l.onPrepareInstallFailed(msg, code);
        }
    }

    private void killExistingInstances() {
        String path = installInfo.getInstallPath();
        path += File.separator + "tools" + File.separator + "updatetools.exe";
        try {
            // Pass arguments separately so an install path containing spaces stays one token
            Process p = Runtime.getRuntime().exec(new String[]{path, "-k", "update.exe"});
            p.waitFor();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }


    /**
     * The steps run in order on a thread named Prepare-Install-Thread. If prepare throws, the kill
     * step and the main install are skipped and listeners get code 11000. Other exceptions are not
     * caught and end the thread.
     */
    public void startInstallMainClient(final List<ThirdPartySoftware> softList) {
        new Thread("Prepare-Install-Thread") {
            @Override
            public void run() {
                try {
                    fireOnPrepareInstallStart();
                    prepare(softList);
                    killExistingInstances();
                    installer.startMainClientInstall();
                } catch (WrongInstallInfoException ex) {
                    ex.printStackTrace();
                    fireOnPrepareInstallFailed(ex.getMessage(), 11000);
                }
            }
        }.start();
    }

    /**
     * The package last passed to start3rdPartyDownload; cancel, pause and resume act on it. It is
     * replaced only by the next download.
     */
    private ThirdPartySoftware cur3rdSoft;

    public void start3rdPartyDownload(ThirdPartySoftware soft) {
        ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(soft.getUrl(), soft.getId(), soft.getSuffix());
        installer.start3rdPartyDownload(info);
        // It is set after the download call, so if that call throws, the previous package stays
        // current.
        cur3rdSoft = soft;
    }

    /**
     * The suffix is trimmed and compared ignoring case, so " MSI " also matches. Such packages run
     * through msiexec /i with all-users, suppressed-reboot and basic-UI options, and other
     * suffixes use the installer's default command. This method does not change cur3rdSoft.
     */
    public void start3rdPartyInstall(ThirdPartySoftware soft) {
        ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(soft.getUrl(), soft.getId(), soft.getSuffix());
        System.out.println(soft.getId());
        if (soft.getSuffix().trim().equalsIgnoreCase("msi")) {
            info.setCmdLine("msiexec /i ");
            info.setCmdParams(new String[]{"ALLUSERS=true", "reboot=suppress", "/qb"});
            info.setUseCustomCmdLine(true);
        }
        installer.start3rdPartyInstall(info);
    }

    /**
     * The main client is cancelled first; a third-party package is skipped only if a download has
     * been started.
     */
    public void cancelInstall() {
        installer.startCancelMainClientInstall();
        if (cur3rdSoft != null) {
            ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(cur3rdSoft.getUrl(), cur3rdSoft.getId(), cur3rdSoft.getSuffix());
            installer.skip3rdPartyInstalling(info);
        }
    }

    /**
     * Same pattern as cancel: pause the main client, then the current third-party package, if any.
     */
    public void pauseInstall() {
        installer.startPauseMainClientInstall();
        if (cur3rdSoft != null) {
            ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(cur3rdSoft.getUrl(), cur3rdSoft.getId(), cur3rdSoft.getSuffix());
            installer.pause3rdPartyInstall(info);
        }
    }

    /**
     * Resumes in the same order as pause: main client first, then the current third-party package.
     */
    public void resumeInstall() {
        installer.startResumeMainClientInstall();
        if (cur3rdSoft != null) {
            ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(cur3rdSoft.getUrl(), cur3rdSoft.getId(), cur3rdSoft.getSuffix());
            installer.resume3rdPartyInstall(info);
        }
    }


    /**
     * Skips the given package directly, whether or not it is cur3rdSoft.
     */
    public void skip3rdPartyInstall(ThirdPartySoftware soft) {
        ThirdPartyInstallInfo info = new ThirdPartyInstallInfo(soft.getUrl(), soft.getId(), soft.getSuffix());
        installer.skip3rdPartyInstalling(info);
    }
}
