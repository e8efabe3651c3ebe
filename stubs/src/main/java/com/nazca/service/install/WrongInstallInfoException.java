/*
 * Stand-in for the maker's library com.nazca, which can't be had: an InstallInfo that can't be installed.
 */
package com.nazca.service.install;

public class WrongInstallInfoException extends Exception {

    private static final long serialVersionUID = 1L;

    public WrongInstallInfoException(String msg) {
        super(msg);
    }
}
