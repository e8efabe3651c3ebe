/*
 * Swing Border that writes a hint text at the right end of a text field. getBorderInsets reserves
 * the text's pixel width as the right inset, so typed content stops before it. paintBorder then
 * draws the text in that reserved space, vertically centered.
 */
package org.zaltarix.nazca.installer.ui;

import java.awt.Color;
import java.awt.Component;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.Border;

/**
 * 文本框的内置提示类
 */
public class PlaceHolderTextFieldBorder implements Border {

	private Color placeHolderColor = Color.decode("#333333");
	private String placeHolderText = "";

	public PlaceHolderTextFieldBorder(String text) {
		placeHolderText = text;
	}

	public PlaceHolderTextFieldBorder(String text, Color color) {
		placeHolderText = text;
		placeHolderColor = color;
	}

	@Override
	public void paintBorder(Component c, Graphics g, int x, int y, int width,
			int height) {
		// Null or empty text draws nothing.
		if (placeHolderText == null || placeHolderText.length() <= 0)
			return;
		FontMetrics fm = c.getFontMetrics(c.getFont());
		int strWidth = fm.stringWidth(placeHolderText);
		// Right-aligns the text: with x 0, width 200 and a 40-pixel string it starts at 160.
		int strStart = x + width - strWidth;
		g.setFont(c.getFont());
		// Worked baseline: component height 30, font height 16 and ascent 12 give (30 - 16) / 2 +
		// 12 = 19.
		g.setColor(placeHolderColor);
		//推算出baseline的y坐标
		g.drawString(placeHolderText, strStart, (c.getHeight()
				- fm.getHeight()) / 2 + fm.getAscent());
	}

	@Override
	public Insets getBorderInsets(Component c) {
		//Insets(top,left,bottom,right)
		FontMetrics fm = c.getFontMetrics(c.getFont());
		int strWidth = fm.stringWidth(placeHolderText);
		// Only the right side is inset, by the text's width; empty text gives zero insets.
		return new Insets(0, 0, 0, strWidth);
	}

	@Override
	public boolean isBorderOpaque() {
		// Not opaque, so the component paints its own background under the border area.
		return false;
	}

}
