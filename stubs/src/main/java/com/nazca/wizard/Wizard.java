/*
 * Stand-in for the maker's library com.nazca, which can't be had: a wizard over a list of
 * steps. Its UI is a guide column with the step names, the current step's title over a line,
 * the current step's panel, and the navigation bar.
 */
package com.nazca.wizard;

import com.nazca.ui.UIUtilities;
import com.nazca.wizard.ui.WizardTheme;

import java.awt.BorderLayout;
import java.awt.CardLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Point;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.HierarchyEvent;
import java.awt.event.HierarchyListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JComponent;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

public class Wizard {

    private final List<GuideStep> steps;
    private final List<WizardListener> listeners = new CopyOnWriteArrayList<WizardListener>();
    private final WizardContext context = new WizardContext();
    private final WizardNavTool navTool = new WizardNavTool();
    private final CardLayout cards = new CardLayout();
    private WizardTheme theme = WizardTheme.defaultWizardTheme();
    private JPanel ui;
    private JPanel cardPane;
    private int current = 0;

    public Wizard(List<GuideStep> steps) {
        this.steps = steps;
        navTool.setTheme(theme);
        navTool.nextBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                next();
            }
        });
        navTool.backBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                back();
            }
        });
        navTool.cancelBtn.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                onCanceling();
                if (UIUtilities.yesNoDlg(ui, "询问", "真的要退出本向导吗？", "退出", "不退出", false)) {
                    onCanceled();
                } else {
                    onNotCanceling();
                }
            }
        });
        for (GuideStep step : steps) {
            step.initGuide(this);
        }
    }

    public void addWizardListener(WizardListener l) {
        listeners.add(l);
    }

    public void setTheme(WizardTheme theme) {
        this.theme = theme;
        navTool.setTheme(theme);
    }

    public WizardNavTool getNavTool() {
        return navTool;
    }

    public WizardContext getWizardContext() {
        return context;
    }

    public JComponent getWizardUI() {
        if (ui != null) {
            return ui;
        }
        cardPane = new JPanel(cards);
        cardPane.setOpaque(false);
        for (int i = 0; i < steps.size(); i++) {
            cardPane.add((Component) steps.get(i), String.valueOf(i));
        }
        JPanel guide = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                Point margin = theme.getGuideTooltipMargin();
                int y = margin.y;
                for (int i = 0; i < steps.size(); i++) {
                    g2d.setFont(i == current ? theme.getGuideTooltipHighLightFont() : theme.getGuideTooltipNormalFont());
                    g2d.setColor(i == current ? theme.getGuideTooltipHighLightFontColor()
                            : theme.getGuideTooltipNormalFontColor());
                    FontMetrics fm = g2d.getFontMetrics();
                    y += fm.getHeight() + margin.y;
                    g2d.drawString(steps.get(i).getGuideStepName(), margin.x, y);
                }
            }

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(theme.getGuideTooltipWidth(), 0);
            }
        };
        guide.setOpaque(false);
        JPanel title = new JPanel() {
            @Override
            protected void paintComponent(Graphics g) {
                super.paintComponent(g);
                Graphics2D g2d = (Graphics2D) g;
                g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
                g2d.setFont(theme.getGuideStepTitleFont());
                g2d.setColor(theme.getGuideStepTitleFontColor());
                g2d.drawString(steps.get(current).getGuideStepTitle(), 10, g2d.getFontMetrics().getAscent() + 12);
                int lineEnd = (int) (getWidth() * theme.getGuideStepSeperateLineLength());
                g2d.setColor(theme.getGuideStepSeperateLineColor());
                g2d.drawLine(0, getHeight() - 2, lineEnd, getHeight() - 2);
                g2d.setColor(theme.getGuideStepSeperateLineShadowColor());
                g2d.drawLine(0, getHeight() - 1, lineEnd, getHeight() - 1);
            }

            @Override
            public Dimension getPreferredSize() {
                return new Dimension(0, getFontMetrics(theme.getGuideStepTitleFont()).getHeight() + 24);
            }
        };
        title.setOpaque(false);
        JPanel center = new JPanel(new BorderLayout());
        center.setOpaque(false);
        center.add(title, BorderLayout.NORTH);
        center.add(cardPane, BorderLayout.CENTER);
        ui = new JPanel(new BorderLayout());
        ui.setOpaque(false);
        ui.add(guide, BorderLayout.WEST);
        ui.add(center, BorderLayout.CENTER);
        ui.add(navTool, BorderLayout.SOUTH);
        // The first step is shown when the UI first comes on screen.
        ui.addHierarchyListener(new HierarchyListener() {
            @Override
            public void hierarchyChanged(HierarchyEvent e) {
                if ((e.getChangeFlags() & HierarchyEvent.SHOWING_CHANGED) != 0 && ui.isShowing()) {
                    ui.removeHierarchyListener(this);
                    show(current, null);
                }
            }
        });
        return ui;
    }

    private void next() {
        GuideStep step = steps.get(current);
        if (!step.onNext()) {
            return;
        }
        if (current == steps.size() - 1) {
            for (WizardListener l : listeners) {
                l.onFinished();
            }
            return;
        }
        show(indexOf(step.getCustomizedNextStep(), current + 1), step);
    }

    private void back() {
        GuideStep step = steps.get(current);
        if (step.onBack()) {
            show(indexOf(step.getCustomizedBackStep(), current - 1), step);
        }
    }

    private int indexOf(String name, int otherwise) {
        for (int i = 0; name != null && i < steps.size(); i++) {
            if (name.equals(steps.get(i).getGuideStepName())) {
                return i;
            }
        }
        return otherwise;
    }

    private void show(int index, GuideStep from) {
        current = index;
        cards.show(cardPane, String.valueOf(index));
        steps.get(index).onShow();
        updateButtons();
        ui.repaint();
        if (from != null) {
            for (WizardListener l : listeners) {
                l.onStepChanged(new WizardEvent(from));
            }
        }
    }

    /**
     * Re-reads whether the step may go forward and back.
     */
    public void reCheckStep(GuideStep step) {
        if (step == steps.get(current)) {
            updateButtons();
        }
    }

    private void updateButtons() {
        if (!SwingUtilities.isEventDispatchThread()) {
            SwingUtilities.invokeLater(new Runnable() {
                @Override
                public void run() {
                    updateButtons();
                }
            });
            return;
        }
        GuideStep step = steps.get(current);
        navTool.nextBtn.setText(current == steps.size() - 1 ? "完成" : "下一步");
        navTool.nextBtn.setEnabled(step.forwardable());
        navTool.backBtn.setEnabled(current > 0 && step.backwardable());
    }

    public void onCanceling() {
        for (WizardListener l : listeners) {
            l.onUserCanceling(new WizardEvent(steps.get(current)));
        }
    }

    public void onCanceled() {
        for (WizardListener l : listeners) {
            l.onUserCanceled(new WizardEvent(steps.get(current)));
        }
    }

    public void onNotCanceling() {
        for (WizardListener l : listeners) {
            l.onUserNotCancelling(new WizardEvent(steps.get(current)));
        }
    }
}
