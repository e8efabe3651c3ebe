/*
 * Stand-in for the maker's library com.nazca, which can't be had: paints a component's background.
 */
package com.nazca.ui;

import java.awt.Graphics2D;

import javax.swing.JComponent;

public interface Drawer {

    void draw(Graphics2D g2d, JComponent comp, Object param);
}
