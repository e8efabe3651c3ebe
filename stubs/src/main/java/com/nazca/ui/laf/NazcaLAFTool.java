/*
 * Stand-in for the maker's library com.nazca, which can't be had: the look and feel (Nimbus).
 */
package com.nazca.ui.laf;

import javax.swing.UIManager;

public final class NazcaLAFTool {

    private NazcaLAFTool() {
    }

    public static void applyNazcaLAF() {
        try {
            UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel");
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }
}
