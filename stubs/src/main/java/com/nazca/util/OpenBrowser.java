/*
 * Stand-in for the maker's library com.nazca, which can't be had: opens a page in the browser and starts a
 * program.
 */
package com.nazca.util;

import java.awt.Desktop;
import java.io.File;
import java.net.URI;

public final class OpenBrowser {

    private OpenBrowser() {
    }

    public static void openBrowser(String url) throws Exception {
        if (Desktop.isDesktopSupported() && Desktop.getDesktop().isSupported(Desktop.Action.BROWSE)) {
            Desktop.getDesktop().browse(new URI(url));
        } else {
            new ProcessBuilder("xdg-open", url).inheritIO().start();
        }
    }

    /**
     * Starts the program as its own process and does not wait for it.
     */
    public static void runApp(File file) throws Exception {
        if (SystemInfo.isMac()) {
            new ProcessBuilder("open", file.getAbsolutePath()).start();
        } else {
            new ProcessBuilder(file.getAbsolutePath()).inheritIO().start();
        }
    }
}
