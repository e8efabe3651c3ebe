/*
 * Stand-in for the maker's library com.nazca, which can't be had: a message on a label in the colour of its kind.
 */
package com.nazca.ui;

import java.awt.Color;

import javax.swing.JLabel;
import javax.swing.UIManager;

public final class NLabelMessageTool {

    private NLabelMessageTool() {
    }

    public static void errorMessage(JLabel label, String text) {
        show(label, text, Color.RED);
    }

    public static void warningMessage(JLabel label, String text) {
        show(label, text, new Color(230, 120, 0));
    }

    public static void infoMessage(JLabel label, String text) {
        show(label, text, Color.BLUE);
    }

    public static void plainMessage(JLabel label, String text) {
        show(label, text, UIManager.getColor("Label.foreground"));
    }

    private static void show(JLabel label, String text, Color color) {
        label.setForeground(color);
        label.setText(text);
    }
}
