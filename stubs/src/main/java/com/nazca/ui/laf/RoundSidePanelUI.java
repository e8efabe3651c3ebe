/*
 * Stand-in for the maker's library com.nazca, which can't be had: a panel painted as a rounded rectangle in its
 * background colour.
 */
package com.nazca.ui.laf;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;
import javax.swing.plaf.basic.BasicPanelUI;

public class RoundSidePanelUI extends BasicPanelUI {

    private static final int ARC = 16;

    @Override
    public void installUI(JComponent c) {
        super.installUI(c);
        c.setOpaque(false);
    }

    @Override
    public void update(Graphics g, JComponent c) {
        Graphics2D g2d = (Graphics2D) g.create();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        g2d.setColor(c.getBackground());
        g2d.fillRoundRect(0, 0, c.getWidth() - 1, c.getHeight() - 1, ARC, ARC);
        g2d.dispose();
        paint(g, c);
    }
}
