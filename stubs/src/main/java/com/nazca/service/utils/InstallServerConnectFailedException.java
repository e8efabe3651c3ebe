/*
 * Stand-in for the maker's library com.nazca, which can't be had: the install (SVN) server could not be read.
 */
package com.nazca.service.utils;

public class InstallServerConnectFailedException extends Exception {

    private static final long serialVersionUID = 1L;

    public InstallServerConnectFailedException(Throwable cause) {
        super(cause);
    }
}
