/*
 * Stand-in for the maker's library com.nazca, which can't be had: reads the install server through SVNKit.
 */
package com.nazca.service.utils;

import java.util.Collection;

import org.tmatesoft.svn.core.SVNDirEntry;
import org.tmatesoft.svn.core.SVNException;
import org.tmatesoft.svn.core.SVNNodeKind;
import org.tmatesoft.svn.core.SVNURL;
import org.tmatesoft.svn.core.auth.BasicAuthenticationManager;
import org.tmatesoft.svn.core.internal.io.dav.DAVRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.fs.FSRepositoryFactory;
import org.tmatesoft.svn.core.internal.io.svn.SVNRepositoryFactoryImpl;
import org.tmatesoft.svn.core.io.SVNRepository;
import org.tmatesoft.svn.core.io.SVNRepositoryFactory;

public final class InstallUtil {

    static {
        DAVRepositoryFactory.setup();
        SVNRepositoryFactoryImpl.setup();
        FSRepositoryFactory.setup();
    }

    private InstallUtil() {
    }

    /**
     * The size in bytes of all files under url at HEAD.
     */
    public static long getSoftwareSize(String url, String user, String password)
            throws InstallServerConnectFailedException {
        try {
            SVNRepository repo = SVNRepositoryFactory.create(SVNURL.parseURIEncoded(url));
            repo.setAuthenticationManager(BasicAuthenticationManager.newInstance(user,
                    password == null ? new char[0] : password.toCharArray()));
            try {
                return sizeOf(repo, "");
            } finally {
                repo.closeSession();
            }
        } catch (SVNException ex) {
            throw new InstallServerConnectFailedException(ex);
        }
    }

    private static long sizeOf(SVNRepository repo, String path) throws SVNException {
        long size = 0;
        Collection<?> entries = repo.getDir(path, -1, null, (Collection<?>) null);
        for (Object o : entries) {
            SVNDirEntry entry = (SVNDirEntry) o;
            String child = path.isEmpty() ? entry.getName() : path + "/" + entry.getName();
            size += entry.getKind() == SVNNodeKind.DIR ? sizeOf(repo, child) : entry.getSize();
        }
        return size;
    }
}
