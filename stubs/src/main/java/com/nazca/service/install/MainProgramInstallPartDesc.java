/*
 * Stand-in for the maker's library com.nazca, which can't be had: one part of the main program, exported from
 * its SVN url into a folder of the install path.
 */
package com.nazca.service.install;

public class MainProgramInstallPartDesc {

    private String installUrl;
    private String username;
    private String password;
    private String foldername;
    private String exeRelativePath;
    private String linkName;

    public String getInstallUrl() {
        return installUrl;
    }

    public void setInstallUrl(String installUrl) {
        this.installUrl = installUrl;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getFoldername() {
        return foldername;
    }

    public void setFoldername(String foldername) {
        this.foldername = foldername;
    }

    public void setExeRelativePath(String exeRelativePath) {
        this.exeRelativePath = exeRelativePath;
    }

    public void setLinkName(String linkName) {
        this.linkName = linkName;
    }
}
