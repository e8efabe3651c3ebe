/*
 * Stand-in for the maker's library com.nazca, which can't be had: exports the main program's
 * parts from SVN (SVNKit) into the install path, then downloads each third-party package over
 * HTTP into a temp file and runs it. Shortcuts and the Windows uninstall entry are not made:
 * there is no Windows here.
 */
package com.nazca.service.install;

import com.nazca.service.install.listeners.InstallListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.tmatesoft.svn.core.ISVNDirEntryHandler;
import org.tmatesoft.svn.core.SVNCancelException;
import org.tmatesoft.svn.core.SVNDepth;
import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.wc.ISVNEventHandler;
import org.tmatesoft.svn.core.wc.SVNClientManager;
import org.tmatesoft.svn.core.wc.SVNEvent;
import org.tmatesoft.svn.core.wc.SVNEventAction;
import org.tmatesoft.svn.core.wc.SVNRevision;
import org.tmatesoft.svn.core.wc.SVNWCUtil;

class SVNInstaller extends AbstractInstaller {

    static final int MAIN_CLIENT_INSTALL_FAILED = 10030;
    static final int DOWNLOAD_FAILED = 10020;
    static final int INSTALL_FAILED = 10021;

    static {
        DAVRepositoryFactory.setup();
        SVNRepositoryFactoryImpl.setup();
        FSRepositoryFactory.setup();
    }

    private final InstallInfo info;
    private final Object lock = new Object();
    private boolean paused = false;
    private boolean cancelled = false;
    private final Set<String> paused3rd = new HashSet<String>();
    private final Set<String> skipped3rd = new HashSet<String>();
    private List<ThirdPartyInstallInfo> thirdPartyList;
    private int filesTotal;
    private int filesDone;

    SVNInstaller(InstallInfo info) {
        this.info = info;
    }

    @Override
    public void startMainClientInstall() {
        new Thread("Main-Client-Install-Thread") {
            @Override
            public void run() {
                installMainClient();
            }
        }.start();
    }

    private void installMainClient() {
        for (InstallListener l : listeners) {
            l.onInstallStart();
        }
        for (InstallListener l : listeners) {
            l.onMainClientInstallStart();
        }
        SVNRevision rev = info.getVersion() == null ? SVNRevision.HEAD : SVNRevision.parse(info.getVersion());
        List<SVNClientManager> managers = new ArrayList<SVNClientManager>();
        try {
            filesTotal = 0;
            filesDone = 0;
            for (MainProgramInstallPartDesc part : info.getDescList()) {
                SVNClientManager mgr = SVNClientManager.newInstance(SVNWCUtil.createDefaultOptions(true),
                        BasicAuthenticationManager.newInstance(part.getUsername(),
                                part.getPassword() == null ? new char[0] : part.getPassword().toCharArray()));
                managers.add(mgr);
                mgr.getLogClient().doList(SVNURL.parseURIEncoded(part.getInstallUrl()), rev, rev, false,
                        SVNDepth.INFINITY, SVNDirEntry.DIRENT_KIND, new ISVNDirEntryHandler() {
                            @Override
                            public void handleDirEntry(SVNDirEntry entry) {
                                if (entry.getKind() == SVNNodeKind.FILE) {
                                    filesTotal++;
                                }
                            }
                        });
            }
            for (int i = 0; i < managers.size(); i++) {
                MainProgramInstallPartDesc part = info.getDescList().get(i);
                managers.get(i).getUpdateClient().setEventHandler(new ExportHandler());
                managers.get(i).getUpdateClient().doExport(SVNURL.parseURIEncoded(part.getInstallUrl()),
                        new File(info.getInstallPath(), part.getFoldername()), rev, rev, null, true,
                        SVNDepth.INFINITY);
            }
        } catch (SVNCancelException ex) {
            return;
        } catch (SVNException ex) {
            ex.printStackTrace();
            for (InstallListener l : listeners) {
                l.onMainClientInstallFailed(ex.getErrorMessage().getMessage(), MAIN_CLIENT_INSTALL_FAILED);
            }
            return;
        } finally {
            for (SVNClientManager mgr : managers) {
                mgr.dispose();
            }
        }
        for (InstallListener l : listeners) {
            l.onMainClientInstallFinished();
        }
    }

    /**
     * Reports each exported file and holds the export while it is paused.
     */
    private class ExportHandler implements ISVNEventHandler {

        @Override
        public void handleEvent(SVNEvent event, double progress) throws SVNException {
            checkCancelled();
            if (event.getAction() == SVNEventAction.UPDATE_ADD && event.getNodeKind() == SVNNodeKind.FILE) {
                filesDone++;
                for (InstallListener l : listeners) {
                    l.onMainClientInstallMsg(event.getFile().getPath());
                    l.onMainClientInstallProgressChanged(filesTotal == 0 ? 100 : filesDone * 100 / filesTotal);
                }
            }
        }

        @Override
        public void checkCancelled() throws SVNCancelException {
            synchronized (lock) {
                while (paused && !cancelled) {
                    try {
                        lock.wait();
                    } catch (InterruptedException ex) {
                        cancelled = true;
                    }
                }
                if (cancelled) {
                    throw new SVNCancelException();
                }
            }
        }
    }

    @Override
    public void startPauseMainClientInstall() {
        synchronized (lock) {
            paused = true;
        }
        for (InstallListener l : listeners) {
            l.onPauseSuccessed();
        }
    }

    @Override
    public void startResumeMainClientInstall() {
        synchronized (lock) {
            paused = false;
            lock.notifyAll();
        }
        for (InstallListener l : listeners) {
            l.onResumeSuccessed();
        }
    }

    @Override
    public void startCancelMainClientInstall() {
        for (InstallListener l : listeners) {
            l.onCanceling();
        }
        synchronized (lock) {
            cancelled = true;
            lock.notifyAll();
        }
        for (InstallListener l : listeners) {
            l.onCancelSuccessed();
        }
    }

    @Override
    public void set3rdPartyInstallerList(List<ThirdPartyInstallInfo> list) {
        thirdPartyList = list;
    }

    private static File fileOf(ThirdPartyInstallInfo soft) {
        return new File(System.getProperty("java.io.tmpdir"), soft.getId() + "." + soft.getSuffix());
    }

    @Override
    public void start3rdPartyDownload(final ThirdPartyInstallInfo soft) {
        new Thread("3rd-Party-Download-" + soft.getId()) {
            @Override
            public void run() {
                download(soft);
            }
        }.start();
    }

    private void download(ThirdPartyInstallInfo soft) {
        String id = soft.getId();
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(soft.getUrl()).openConnection();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode() + " " + soft.getUrl());
            }
            long length = conn.getContentLengthLong();
            InputStream in = conn.getInputStream();
            OutputStream out = new FileOutputStream(fileOf(soft));
            try {
                byte[] buf = new byte[4096];
                long read = 0;
                int n;
                while ((n = in.read(buf)) > 0) {
                    if (!waitWhilePaused(id)) {
                        return;
                    }
                    out.write(buf, 0, n);
                    read += n;
                    for (InstallListener l : listeners) {
                        l.on3rdPartyDownloadProgressChanged(id, length > 0 ? (int) (read * 100 / length) : 0);
                    }
                }
            } finally {
                in.close();
                out.close();
            }
            if (!waitWhilePaused(id)) {
                return;
            }
            for (InstallListener l : listeners) {
                l.on3rdPartyDownloadFinished(id);
            }
        } catch (IOException ex) {
            ex.printStackTrace();
            if (waitWhilePaused(id)) {
                for (InstallListener l : listeners) {
                    l.on3rdPartyDownloadFailed(id, ex.getMessage(), DOWNLOAD_FAILED);
                }
            }
        }
    }

    /**
     * Holds a paused download; false once the package is skipped.
     */
    private boolean waitWhilePaused(String id) {
        synchronized (lock) {
            while (paused3rd.contains(id) && !skipped3rd.contains(id)) {
                try {
                    lock.wait();
                } catch (InterruptedException ex) {
                    skipped3rd.add(id);
                }
            }
            return !skipped3rd.contains(id);
        }
    }

    @Override
    public void pause3rdPartyInstall(ThirdPartyInstallInfo soft) {
        synchronized (lock) {
            paused3rd.add(soft.getId());
        }
    }

    @Override
    public void resume3rdPartyInstall(ThirdPartyInstallInfo soft) {
        synchronized (lock) {
            paused3rd.remove(soft.getId());
            lock.notifyAll();
        }
    }

    @Override
    public void skip3rdPartyInstalling(ThirdPartyInstallInfo soft) {
        synchronized (lock) {
            skipped3rd.add(soft.getId());
            lock.notifyAll();
        }
    }

    @Override
    public void start3rdPartyInstall(final ThirdPartyInstallInfo soft) {
        new Thread("3rd-Party-Install-" + soft.getId()) {
            @Override
            public void run() {
                install(soft);
            }
        }.start();
    }

    private void install(ThirdPartyInstallInfo soft) {
        File file = fileOf(soft);
        file.setExecutable(true);
        List<String> cmd = new ArrayList<String>();
        if (soft.isUseCustomCmdLine()) {
            cmd.addAll(Arrays.asList(soft.getCmdLine().trim().split("\\s+")));
            cmd.add(file.getAbsolutePath());
            cmd.addAll(Arrays.asList(soft.getCmdParams()));
        } else {
            cmd.add(file.getAbsolutePath());
        }
        String failure;
        try {
            int exit = new ProcessBuilder(cmd).inheritIO().start().waitFor();
            if (exit == 0) {
                for (InstallListener l : listeners) {
                    l.on3rdPartyInstallFinished(soft.getId());
                }
                return;
            }
            failure = "安装程序返回 " + exit;
        } catch (Exception ex) {
            ex.printStackTrace();
            failure = ex.getMessage();
        }
        for (InstallListener l : listeners) {
            l.on3rdPartyInstallFailed(soft.getId(), failure, INSTALL_FAILED);
        }
    }
}
