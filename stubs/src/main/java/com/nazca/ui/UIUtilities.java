/*
 * Stand-in for the maker's library com.nazca, which can't be had: message and question dialogs.
 */
package com.nazca.ui;

import java.awt.Component;

import javax.swing.JOptionPane;

public final class UIUtilities {

    private UIUtilities() {
    }

    public static void errorDlg(Component parent, String title, String msg) {
        JOptionPane.showMessageDialog(parent, msg, title, JOptionPane.ERROR_MESSAGE);
    }

    public static void errorDlg(Component parent, String msg) {
        errorDlg(parent, "错误", msg);
    }

    /**
     * True when the user picks yesText.
     */
    public static boolean yesNoDlg(Component parent, String title, String msg, String yesText, String noText,
            boolean defaultYes) {
        Object[] options = {yesText, noText};
        return JOptionPane.showOptionDialog(parent, msg, title, JOptionPane.YES_NO_OPTION,
                JOptionPane.QUESTION_MESSAGE, null, options, defaultYes ? yesText : noText) == 0;
    }
}
