/*
 * Stand-in for the maker's library com.nazca, which can't be had: one third-party package to download and run.
 */
package com.nazca.service.install;

public class ThirdPartyInstallInfo {

    private final String url;
    private final String id;
    private final String suffix;
    private String cmdLine;
    private String[] cmdParams = new String[0];
    private boolean useCustomCmdLine;

    public ThirdPartyInstallInfo(String url, String id, String suffix) {
        this.url = url;
        this.id = id;
        this.suffix = suffix;
    }

    public String getUrl() {
        return url;
    }

    public String getId() {
        return id;
    }

    public String getSuffix() {
        return suffix;
    }

    public String getCmdLine() {
        return cmdLine;
    }

    public void setCmdLine(String cmdLine) {
        this.cmdLine = cmdLine;
    }

    public String[] getCmdParams() {
        return cmdParams;
    }

    public void setCmdParams(String[] cmdParams) {
        this.cmdParams = cmdParams;
    }

    public boolean isUseCustomCmdLine() {
        return useCustomCmdLine;
    }

    public void setUseCustomCmdLine(boolean useCustomCmdLine) {
        this.useCustomCmdLine = useCustomCmdLine;
    }
}
