/*
 * Stacks all children on top of one another, with each one stretched over the container's area
 * inside its insets. The preferred size, which is also the minimum, takes the widest child width
 * and the tallest child height separately and then adds the insets. Adding and removing children
 * needs no bookkeeping, since both sizing and layout read the container's current children.
 */
package org.zaltarix.nazca.installer.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Insets;
import java.awt.LayoutManager;

/**
 * Lays every child over the whole container, inside its insets. The preferred size is the largest
 * child's.
 */
public class OverlapLayout implements LayoutManager {

    /**
     * There is nothing to record, because sizing and layout both walk the container's children
     * each time.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        Dimension size = new Dimension();
        for (Component c : parent.getComponents()) {
            Dimension d = c.getPreferredSize();
            // Width and height are maximised independently. For example, children of 100 x 40 and
            // 60 x 80 give 100 x 80; insets of 5 on every side then make 110 x 90.
            size.width = Math.max(size.width, d.width);
            size.height = Math.max(size.height, d.height);
        }
        Insets in = parent.getInsets();
        size.width += in.left + in.right;
        size.height += in.top + in.bottom;
        return size;
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        Insets in = parent.getInsets();
        for (Component c : parent.getComponents()) {
            // Every child gets the same rectangle, so the children fully overlap rather than being
            // tiled.
            c.setBounds(in.left, in.top, parent.getWidth() - in.left - in.right,
                    parent.getHeight() - in.top - in.bottom);
        }
    }
}
