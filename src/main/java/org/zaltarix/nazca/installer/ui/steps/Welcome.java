/*
 * A wizard step that shows a fixed welcome message and a coloured bold note, and never blocks the
 * wizard. Both texts are static labels built in initComponents and stacked top-down by a
 * GroupLayout. The navigation callbacks all return true or null, and initGuide and onShow do
 * nothing, so the step keeps no state and needs no call order.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import java.awt.Color;
import java.awt.Font;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;

public class Welcome extends JPanel implements GuideStep {
    public Welcome() {
        initComponents();
        // Adds 10 px of empty space on the left and right only; it is set after the layout is
        // built, so the container gaps sit inside this border.
        this.setBorder(new EmptyBorder(0, 10, 0, 10));
        // Derives a bold copy of the label's current font, so family and size are kept. This has
        // to follow initComponents, because jLabel2 is null until then.
        jLabel2.setFont(jLabel2.getFont().deriveFont(Font.BOLD));
    }

    private void initComponents() {
        jLabel1 = new JLabel();
        jLabel2 = new JLabel();

        //======== this ========
        setOpaque(false);

        //---- jLabel1 ----
        jLabel1.setText("<html><font color=\"#717171\">\u6b22\u8fce\u4f7f\u7528\u4e91\u96c6\u5ba2\u4fe1\u606f\u7ba1\u7406\u7cfb\u7edf\u3002\u8bf7\u6309\u7167\u5411\u5bfc\u7684\u63d0\u793a\u8fdb\u884c\u64cd\u4f5c\u3002\u5b89\u88c5\u8fc7\u7a0b\u5c06\u4f1a\u5360\u7528\u60a82-10\u5206\u949f\uff0c\u8fd9\u53d6\u51b3\u4e8e\u60a8\u7684\u7f51\u7edc\u901f\u5ea6\u3002<br><br> \u5982\u679c\u60a8\u5728\u5b89\u88c5\u8fc7\u7a0b\u4e2d\u9047\u5230\u4efb\u4f55\u95ee\u9898\u8bf7\u70b9\u51fb\u5de6\u4e0b\u89d2\u7684\u5e2e\u52a9\u6309\u94ae\u5bfb\u6c42\u5e2e\u52a9\u3002<br><br><b>\u73b0\u5728\u5f00\u59cb\u5b89\u88c5\uff0c\u8bf7\u70b9\u51fb\u201c\u4e0b\u4e00\u6b65\u201d\u7ee7\u7eed\uff0c\u5982\u679c\u8981\u4e0b\u6b21\u518d\u8fdb\u884c\u5b89\u88c5\uff0c\u8bf7\u70b9\u51fb\u201c\u53d6\u6d88\u201d\u6309\u94ae\u3002</b></font></html>");

        //---- jLabel2 ----
        jLabel2.setForeground(new Color(181, 87, 91));
        jLabel2.setText("\u6ce8\u610f\uff1a\u4e4b\u524d\u5b89\u88c5\u7684\u5ba2\u6237\u7aef\u5c06\u88ab\u66f4\u65b0\u3002");

        // Both labels are laid out by this GroupLayout on this panel.
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        // Both labels share one column between container gaps, with preferred width 380 and
        // maximum Short.MAX_VALUE, so they widen with the panel and the HTML text rewraps.
        layout.setHorizontalGroup(
            layout.createParallelGroup()
                .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                    .addContainerGap()
                    .addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
                        .addComponent(jLabel2, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE)
                        .addComponent(jLabel1, GroupLayout.Alignment.LEADING, GroupLayout.DEFAULT_SIZE, 380, Short.MAX_VALUE))
                    .addContainerGap())
        );
        // jLabel1 is held at its preferred height, then an 18 px gap and jLabel2 follow. The last
        // gap prefers 182 px and can grow without limit, so extra height goes below the labels and
        // they stay at the top.
        layout.setVerticalGroup(
            layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                    .addContainerGap()
                    .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addGap(18, 18, 18)
                    .addComponent(jLabel2)
                    .addContainerGap(182, Short.MAX_VALUE))
        );
    }

    private JLabel jLabel1;
    private JLabel jLabel2;

    /**
     * Keeps no reference to the wizard; onShow below is empty too, so showing the step changes
     * nothing.
     */
    public void initGuide(Wizard wizard) {

    }

    /**
     * Both navigation hooks return true without any checks, so leaving this step in either
     * direction is never refused.
     */
    public boolean onNext() {
        return true;
    }

    public boolean onBack() {
        return true;
    }

    public void onShow() {

    }

    /**
     * Fixed strings; the title shown to the user is the same on every call.
     */
    public String getGuideStepName() {
        return "欢迎";
    }

    public String getGuideStepTitle() {
        return "欢迎使用“云集客信息管理系统”";
    }

    public boolean forwardable() {
        return true;
    }

    public boolean backwardable() {
        return true;
    }

    /**
     * Both return null, so this step names no custom next or previous step.
     */
    public String getCustomizedNextStep() {
        return null;
    }

    public String getCustomizedBackStep() {
        return null;
    }
}
