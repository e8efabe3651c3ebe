/*
 * Stand-in for the maker's library com.nazca, which can't be had: a titled box laid over a frame, in its layered
 * pane, that blocks nothing.
 */
package com.nazca.ui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;

import javax.swing.BorderFactory;
import javax.swing.Icon;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;

public final class InternalDiagTool {

    private InternalDiagTool() {
    }

    public static void showInternalDiag(JFrame frame, JComponent content, String title, Icon icon, int w, int h) {
        hideInternalDiag(content);
        JPanel box = new JPanel(new BorderLayout());
        box.setBackground(Color.WHITE);
        box.setBorder(BorderFactory.createLineBorder(Color.GRAY));
        JLabel titleLb = new JLabel(title, icon, JLabel.LEADING);
        titleLb.setBorder(BorderFactory.createEmptyBorder(4, 8, 4, 8));
        box.add(titleLb, BorderLayout.NORTH);
        box.add(content, BorderLayout.CENTER);
        JLayeredPane layered = frame.getLayeredPane();
        box.setBounds((layered.getWidth() - w) / 2, (layered.getHeight() - h) / 2, w, h);
        layered.add(box, JLayeredPane.POPUP_LAYER);
        box.validate();
        layered.repaint();
    }

    public static void hideInternalDiag(JComponent content) {
        Container box = content.getParent();
        if (box != null && box.getParent() instanceof JLayeredPane) {
            Container layered = box.getParent();
            layered.remove(box);
            layered.repaint();
        }
    }
}
