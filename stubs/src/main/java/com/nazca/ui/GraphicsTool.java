/*
 * Stand-in for the maker's library com.nazca, which can't be had: images for this screen.
 */
package com.nazca.ui;

import java.awt.image.BufferedImage;

import org.jdesktop.swingx.util.GraphicsUtilities;

public final class GraphicsTool {

    private GraphicsTool() {
    }

    public static BufferedImage createCompatibleTranslucentImage(int width, int height) {
        return GraphicsUtilities.createCompatibleTranslucentImage(width, height);
    }
}
