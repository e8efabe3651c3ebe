/*
 * Stand-in for the maker's library com.nazca, which can't be had: a panel for a scroll pane that can track the
 * viewport's width.
 */
package com.nazca.ui;

import java.awt.Dimension;
import java.awt.Rectangle;

import javax.swing.JPanel;
import javax.swing.Scrollable;

public class NScrollablePanel extends JPanel implements Scrollable {

    public enum Size {
        VIEWPORT
    }

    private Size scrollableWidth;

    public void setScrollableWidth(Size size) {
        this.scrollableWidth = size;
        revalidate();
    }

    @Override
    public Dimension getPreferredScrollableViewportSize() {
        return getPreferredSize();
    }

    @Override
    public int getScrollableUnitIncrement(Rectangle visible, int orientation, int direction) {
        return 10;
    }

    @Override
    public int getScrollableBlockIncrement(Rectangle visible, int orientation, int direction) {
        return orientation == javax.swing.SwingConstants.VERTICAL ? visible.height : visible.width;
    }

    @Override
    public boolean getScrollableTracksViewportWidth() {
        return scrollableWidth == Size.VIEWPORT;
    }

    @Override
    public boolean getScrollableTracksViewportHeight() {
        return false;
    }
}
