/*
 * Builds the installer's wizard look by starting from the library's default WizardTheme and
 * overriding it. It changes tooltip and step-title fonts and colors, tooltip margin and width, the
 * step separator line, and the navigation toolbar background.
 */
package org.zaltarix.nazca.installer.ui;

import com.nazca.ui.Drawer;
import com.nazca.wizard.ui.WizardTheme;

import java.awt.Color;
import java.awt.Font;
import java.awt.GradientPaint;
import java.awt.Graphics2D;
import java.awt.Point;

import javax.swing.JComponent;

public final class OAWizardTheme {

	public static WizardTheme getOADefaultTheme() {
		WizardTheme theme = WizardTheme.defaultWizardTheme();
		// deriveFont(13f) sets the size first, then deriveFont(Font.BOLD) sets the style, keeping
		// the default font's family.
		theme.setGuideTooltipNormalFont(theme
				.getGuideTooltipNormalFont()
				.deriveFont(13f)
				.deriveFont(Font.BOLD));
		theme.setGuideTooltipHighLightFont(theme
				.getGuideTooltipHighLightFont()
				.deriveFont(15f)
				.deriveFont(Font.BOLD));
		theme.setGuideTooltipNormalFontColor(Color.decode("#6f6f6f"));
		theme.setGuideTooltipHighLightFontColor(Color.decode("#9d783a"));
		theme.setGuideStepTitleFont(theme.getGuideStepTitleFont().deriveFont(19f).deriveFont(Font.BOLD));
		theme.setGuideStepTitleFontColor(Color.decode("#557c9d"));
		theme.setGuideTooltipMargin(new Point(20, 8));
		theme.setGuideTooltipWidth(215);
		theme.setGuideStepSeperateLineLength(0.95f);
		theme.setguideStepSeperateLineColor(Color.decode("#bfbfbf"));
		theme.setGuideStepSeperateLineShadowColor(Color.WHITE);

		theme.setNavToolBarBG(new Drawer() {
			@Override
			public void draw(Graphics2D g2d, JComponent comp, Object param) {
				//#262626  #575757
				GradientPaint gp = new GradientPaint(0, 0, new Color(38, 38, 38,
						158), 0, comp.getHeight(), new Color(87, 87, 87, 158));
				// Vertical gradient from dark to lighter gray, both at alpha 158 of 255 (about 62%
				// opaque), filled from y 1 so the top row is left for the highlight line.
				g2d.setPaint(gp);
				g2d.fillRect(0, 1, comp.getWidth(), comp.getHeight());
				// One-pixel translucent white line along the top edge.
				g2d.setColor(new Color(255, 255, 255, 158));
				g2d.fillRect(0, 0, comp.getWidth(), 1);
			}
		});
		return theme;
	}
}
