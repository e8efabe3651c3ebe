/*
 * Stand-in for the maker's library com.nazca, which can't be had: an installer and its listeners.
 */
package com.nazca.service.install;

import com.nazca.service.install.listeners.InstallListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class AbstractInstaller {

    protected final List<InstallListener> listeners = new CopyOnWriteArrayList<InstallListener>();

    public void addInstallListener(InstallListener l) {
        listeners.add(l);
    }

    public abstract void startMainClientInstall();

    public abstract void startPauseMainClientInstall();

    public abstract void startResumeMainClientInstall();

    public abstract void startCancelMainClientInstall();

    public abstract void set3rdPartyInstallerList(List<ThirdPartyInstallInfo> list);

    public abstract void start3rdPartyDownload(ThirdPartyInstallInfo info);

    public abstract void pause3rdPartyInstall(ThirdPartyInstallInfo info);

    public abstract void resume3rdPartyInstall(ThirdPartyInstallInfo info);

    public abstract void start3rdPartyInstall(ThirdPartyInstallInfo info);

    public abstract void skip3rdPartyInstalling(ThirdPartyInstallInfo info);
}
