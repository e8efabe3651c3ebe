/*
 * Stand-in for the maker's library com.nazca, which can't be had: what an installer tells of its work.
 */
package com.nazca.service.install.listeners;

public interface InstallListener {

    void onInstallStart();

    void onMainClientInstallStart();

    void onMainClientInstallProgressChanged(int p);

    void onMainClientInstallMsg(String msg);

    void onMainClientInstallFailed(String msg, int errCode);

    void onMainClientInstallFinished();

    void on3rdPartyInstallAllStart();

    void on3rdPartyDownloadProgressChanged(String softId, int p);

    void on3rdPartyDownloadFinished(String softId);

    void on3rdPartyDownloadFailed(String softId, String msg, int errCode);

    void on3rdPartyInstallProgressChanged(String softId, int p);

    void on3rdPartyInstallFinished(String softId);

    void on3rdPartyInstallFailed(String softId, String msg, int errCode);

    void on3rdPartyInstallAllFinished();

    void onInstallAllFinished();

    void onPauseSuccessed();

    void onPauseFailed(String msg);

    void onResumeSuccessed();

    void onResumeFailed(String msg);

    void onCanceling();

    void onCancelSuccessed();

    void onCancelFailed(String msg);
}
