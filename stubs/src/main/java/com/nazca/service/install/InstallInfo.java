/*
 * Stand-in for the maker's library com.nazca, which can't be had: what to install and where. A new one
 * installs into the user's home folder.
 */
package com.nazca.service.install;

import java.util.List;

public class InstallInfo {

    private String installPath = System.getProperty("user.home");
    private List<MainProgramInstallPartDesc> descList;
    private boolean desktopShortcut;
    private boolean startmenuShortcut;
    private String version;
    private String winToRemoveJNLPTitle;
    private String winUninstallExeRelativePath;
    private String projectName;

    public String getInstallPath() {
        return installPath;
    }

    public void setInstallPath(String installPath) {
        this.installPath = installPath;
    }

    public List<MainProgramInstallPartDesc> getDescList() {
        return descList;
    }

    public void setDescList(List<MainProgramInstallPartDesc> descList) {
        this.descList = descList;
    }

    public void setDesktopShortcut(boolean desktopShortcut) {
        this.desktopShortcut = desktopShortcut;
    }

    public void setStartmenuShortcut(boolean startmenuShortcut) {
        this.startmenuShortcut = startmenuShortcut;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public void setWinToRemoveJNLPTitle(String winToRemoveJNLPTitle) {
        this.winToRemoveJNLPTitle = winToRemoveJNLPTitle;
    }

    public void setWinUninstallExeRelativePath(String winUninstallExeRelativePath) {
        this.winUninstallExeRelativePath = winUninstallExeRelativePath;
    }

    public void setProjectName(String projectName) {
        this.projectName = projectName;
    }
}
