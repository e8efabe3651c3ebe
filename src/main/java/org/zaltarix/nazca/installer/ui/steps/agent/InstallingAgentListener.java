/*
 * Adds prepare-phase callbacks to the installer's events; prepare failures carry a message and
 * numeric code.
 */
package org.zaltarix.nazca.installer.ui.steps.agent;

import com.nazca.service.install.listeners.InstallListener;

public interface InstallingAgentListener extends InstallListener {

    void onPrepareInstallStart();

    void onPrepareInstallFailed(String msg, int errCode);
}
