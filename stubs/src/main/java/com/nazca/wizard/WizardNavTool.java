/*
 * Stand-in for the maker's library com.nazca, which can't be had: the wizard's navigation bar, painted by the
 * theme: buttons A and B on the left (hidden until shown), 上一步, 下一步 and 取消 on the right.
 */
package com.nazca.wizard;

import com.nazca.wizard.ui.WizardTheme;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.JButton;
import javax.swing.JPanel;

public class WizardNavTool extends JPanel {

    private final JButton leftButtonA = new JButton();
    private final JButton leftButtonB = new JButton();
    final JButton backBtn = new JButton("上一步");
    final JButton nextBtn = new JButton("下一步");
    final JButton cancelBtn = new JButton("取消");
    private WizardTheme theme;

    WizardNavTool() {
        super(new BorderLayout());
        setOpaque(false);
        leftButtonA.setVisible(false);
        leftButtonB.setVisible(false);
        JPanel left = new JPanel(new FlowLayout(FlowLayout.LEADING, 8, 8));
        left.setOpaque(false);
        left.add(leftButtonA);
        left.add(leftButtonB);
        JPanel right = new JPanel(new FlowLayout(FlowLayout.TRAILING, 8, 8));
        right.setOpaque(false);
        right.add(backBtn);
        right.add(nextBtn);
        right.add(cancelBtn);
        add(left, BorderLayout.WEST);
        add(right, BorderLayout.EAST);
    }

    void setTheme(WizardTheme theme) {
        this.theme = theme;
        repaint();
    }

    public JButton getLeftButtonA() {
        return leftButtonA;
    }

    public JButton getLeftButtonB() {
        return leftButtonB;
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        if (theme.getNavToolBarBG() != null) {
            Graphics2D g2d = (Graphics2D) g.create();
            theme.getNavToolBarBG().draw(g2d, this, null);
            g2d.dispose();
        }
    }
}
