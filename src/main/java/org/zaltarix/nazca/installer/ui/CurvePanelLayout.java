/*
 * Centres each child of its container at that child's own preferred size. The container's
 * preferred and minimum sizes are both the first child's preferred size, or 0 x 0 when it has no
 * children; insets play no part in either.
 */
package org.zaltarix.nazca.installer.ui;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.LayoutManager;

/**
 * Lays CurvePanel's child, the loading block, at its preferred size in the middle of the panel.
 */
public class CurvePanelLayout implements LayoutManager {

    /**
     * Nothing needs recording here, because every layout pass reads the children straight from the
     * container.
     */
    @Override
    public void addLayoutComponent(String name, Component comp) {
    }

    @Override
    public void removeLayoutComponent(Component comp) {
    }

    @Override
    public Dimension preferredLayoutSize(Container parent) {
        return parent.getComponentCount() == 0 ? new Dimension() : parent.getComponent(0).getPreferredSize();
    }

    @Override
    public Dimension minimumLayoutSize(Container parent) {
        return preferredLayoutSize(parent);
    }

    @Override
    public void layoutContainer(Container parent) {
        for (Component c : parent.getComponents()) {
            Dimension d = c.getPreferredSize();
            // Each offset is the integer half of the spare room. For example, a 100 x 50 child in
            // a 300 x 200 panel lands at (100, 75). A child larger than the panel gets a negative
            // offset and spills over both edges.
            c.setBounds((parent.getWidth() - d.width) / 2, (parent.getHeight() - d.height) / 2, d.width, d.height);
        }
    }
}
