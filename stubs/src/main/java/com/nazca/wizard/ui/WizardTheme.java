/*
 * Stand-in for the maker's library com.nazca, which can't be had: the fonts, colours and sizes a wizard is drawn
 * with.
 */
package com.nazca.wizard.ui;

import com.nazca.ui.Drawer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Point;

import javax.swing.UIManager;

public class WizardTheme {

    private Font guideTooltipNormalFont;
    private Font guideTooltipHighLightFont;
    private Color guideTooltipNormalFontColor = Color.GRAY;
    private Color guideTooltipHighLightFontColor = Color.BLACK;
    private Font guideStepTitleFont;
    private Color guideStepTitleFontColor = Color.BLACK;
    private Point guideTooltipMargin = new Point(10, 6);
    private int guideTooltipWidth = 180;
    private float guideStepSeperateLineLength = 1f;
    private Color guideStepSeperateLineColor = Color.GRAY;
    private Color guideStepSeperateLineShadowColor = Color.WHITE;
    private Drawer navToolBarBG;

    public static WizardTheme defaultWizardTheme() {
        WizardTheme theme = new WizardTheme();
        Font font = UIManager.getFont("Label.font");
        theme.guideTooltipNormalFont = font;
        theme.guideTooltipHighLightFont = font.deriveFont(Font.BOLD);
        theme.guideStepTitleFont = font.deriveFont(Font.BOLD, 16f);
        return theme;
    }

    public Font getGuideTooltipNormalFont() {
        return guideTooltipNormalFont;
    }

    public void setGuideTooltipNormalFont(Font font) {
        this.guideTooltipNormalFont = font;
    }

    public Font getGuideTooltipHighLightFont() {
        return guideTooltipHighLightFont;
    }

    public void setGuideTooltipHighLightFont(Font font) {
        this.guideTooltipHighLightFont = font;
    }

    public Color getGuideTooltipNormalFontColor() {
        return guideTooltipNormalFontColor;
    }

    public void setGuideTooltipNormalFontColor(Color color) {
        this.guideTooltipNormalFontColor = color;
    }

    public Color getGuideTooltipHighLightFontColor() {
        return guideTooltipHighLightFontColor;
    }

    public void setGuideTooltipHighLightFontColor(Color color) {
        this.guideTooltipHighLightFontColor = color;
    }

    public Font getGuideStepTitleFont() {
        return guideStepTitleFont;
    }

    public void setGuideStepTitleFont(Font font) {
        this.guideStepTitleFont = font;
    }

    public Color getGuideStepTitleFontColor() {
        return guideStepTitleFontColor;
    }

    public void setGuideStepTitleFontColor(Color color) {
        this.guideStepTitleFontColor = color;
    }

    public Point getGuideTooltipMargin() {
        return guideTooltipMargin;
    }

    public void setGuideTooltipMargin(Point margin) {
        this.guideTooltipMargin = margin;
    }

    public int getGuideTooltipWidth() {
        return guideTooltipWidth;
    }

    public void setGuideTooltipWidth(int width) {
        this.guideTooltipWidth = width;
    }

    public float getGuideStepSeperateLineLength() {
        return guideStepSeperateLineLength;
    }

    public void setGuideStepSeperateLineLength(float length) {
        this.guideStepSeperateLineLength = length;
    }

    public Color getGuideStepSeperateLineColor() {
        return guideStepSeperateLineColor;
    }

    public void setguideStepSeperateLineColor(Color color) {
        this.guideStepSeperateLineColor = color;
    }

    public Color getGuideStepSeperateLineShadowColor() {
        return guideStepSeperateLineShadowColor;
    }

    public void setGuideStepSeperateLineShadowColor(Color color) {
        this.guideStepSeperateLineShadowColor = color;
    }

    public Drawer getNavToolBarBG() {
        return navToolBarBG;
    }

    public void setNavToolBarBG(Drawer drawer) {
        this.navToolBarBG = drawer;
    }
}
