/*
 * Stand-in for the maker's library com.nazca, which can't be had: hands out the installer for an InstallInfo.
 */
package com.nazca.service.install;

public final class InstallerFactory {

    private InstallerFactory() {
    }

    public static AbstractInstaller getInstaller(InstallInfo info) throws WrongInstallInfoException {
        if (info.getInstallPath() == null || info.getInstallPath().trim().isEmpty()) {
            throw new WrongInstallInfoException("没有指定安装路径");
        }
        if (info.getDescList() == null || info.getDescList().isEmpty()) {
            throw new WrongInstallInfoException("没有要安装的程序");
        }
        return new SVNInstaller(info);
    }
}
