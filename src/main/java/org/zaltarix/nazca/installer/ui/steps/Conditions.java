/*
 * A wizard step that shows a licence document read-only and blocks progress until the user ticks
 * an acceptance checkbox. The wizard hands itself in through initGuide, and both a checkbox click
 * and onShow call reCheckStep so the wizard re-reads forwardable, which mirrors the checkbox.
 * onShow clears the checkbox on every visit, so acceptance must be given again each time the step
 * is entered. Going back is always allowed, and no custom next or back step is named.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.GroupLayout;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;

/**
 * 许可条款
 * 
 */
@SuppressWarnings("serial")
public class Conditions extends javax.swing.JPanel implements GuideStep {

    /** Creates new form Conditions */
    public Conditions() {

        initComponents();

        // Adds 10 px of empty padding on the left and right only.
        setBorder(new EmptyBorder(0, 10, 0, 10));
        
        // The scroll pane, its viewport and the editor each paint their own background unless made
        // non-opaque, so all three are cleared to let the panel's background show through.
        jScrollPane1.setOpaque(false);
		jScrollPane1.getViewport().setOpaque(false);
		jEditorPane1.setOpaque(false);
        
        // An HTML content type plus a non-editable pane makes the editor a display-only HTML
        // viewer.
        jEditorPane1.setContentType("text/html");
        jEditorPane1.setEditable(false);
        try {
            // The leading slash makes the path resolve from the classpath root rather than this
            // class's package. If loading throws IOException it is logged at SEVERE and the editor
            // stays empty.
            jEditorPane1.setPage(this.getClass().getResource("/com/nazca/oa/common/config/Licence.html"));
        } catch (IOException ex) {
            Logger.getLogger(Conditions.class.getName()).log(Level.SEVERE, null, ex);
        }

    }
    /**
     * Set by initGuide; the checkbox handler and onShow both use it to make the wizard re-evaluate
     * this step.
     */
    private Wizard wiz = null;
    private javax.swing.JCheckBox jCheckBox1;
    private javax.swing.JEditorPane jEditorPane1;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JPanel jPanel1;
    private javax.swing.JScrollPane jScrollPane1;
    private javax.swing.JSeparator jSeparator1;

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jScrollPane1 = new javax.swing.JScrollPane();
        jEditorPane1 = new javax.swing.JEditorPane();
        jSeparator1 = new javax.swing.JSeparator();
        jPanel1 = new javax.swing.JPanel();
        jCheckBox1 = new javax.swing.JCheckBox();

        setOpaque(false);
        // HTML lets the long instruction text wrap inside the label and take a grey font colour.
        jLabel1.setText("<html><font color=\"717171\">\u60a8\u9700\u8981\u63a5\u53d7\u4e0b\u5217\u670d\u52a1\u6761\u6b3e\u624d\u80fd\u7ee7\u7eed\u5b89\u88c5\u3001\u4f7f\u7528\u4e91\u96c6\u5ba2\u4fe1\u606f\u7ba1\u7406\u7cfb\u7edf\u3002\u8bf7\u4ed4\u7ec6\u9605\u8bfb\u672c\u6761\u6b3e\u5e76\u52fe\u9009\u4e0b\u9762\u7684\u201c\u6211\u5df2\u9605\u8bfb\u5e76\u540c\u610f\u4ee5\u4e0a\u670d\u52a1\u6761\u6b3e\u201d\u9009\u62e9\u6846\uff0c\u7136\u540e\u70b9\u51fb\u201c\u4e0b\u4e00\u6b65\u201d\u7ee7\u7eed\u3002</font></html>");

        jScrollPane1.setBorder(null);
        // With horizontal scrolling off the HTML wraps to the pane width, and an always-shown
        // vertical bar keeps that width from jumping when the text overflows.
        jScrollPane1.setHorizontalScrollBarPolicy(javax.swing.ScrollPaneConstants.HORIZONTAL_SCROLLBAR_NEVER);
        jScrollPane1.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);
        jEditorPane1.setBorder(null);
        jEditorPane1.setToolTipText("");
        jScrollPane1.setViewportView(jEditorPane1);

        jPanel1.setOpaque(false);
        jCheckBox1.setFont(new java.awt.Font("宋体", 1, 14));
        jCheckBox1.setForeground(new java.awt.Color(87, 146, 98));
        jCheckBox1.setText("我已阅读并同意以上服务条款");
        jCheckBox1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jCheckBox1.setOpaque(false);
        jCheckBox1.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                jCheckBox1ActionPerformed(evt);
            }
        });
        jPanel1.add(jCheckBox1);

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The scroll pane is inset 43 px left and 53 px right; the label, separator and checkbox
        // panel span the full width, and the Short.MAX_VALUE maximums let them stretch with the
        // panel.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addGroup(layout.createSequentialGroup()
                                .addGap(43, 43, 43)
                                .addComponent(jScrollPane1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)
                                .addGap(53, 53, 53))
                            .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 0, Short.MAX_VALUE)))
                    .addGroup(layout.createSequentialGroup()
                        .addGap(20, 20, 20)
                        .addComponent(jSeparator1)
                        .addGap(13, 13, 13))
                    .addGroup(layout.createSequentialGroup()
                        .addContainerGap()
                        .addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, 572, Short.MAX_VALUE)))
                .addContainerGap())
        );
        // Only the scroll pane can grow vertically; the label (38), separator (10) and checkbox
        // panel (39) keep fixed heights, so extra height goes to the licence text.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, 38, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 233, Short.MAX_VALUE)
                .addGap(18, 18, 18)
                .addComponent(jSeparator1, GroupLayout.PREFERRED_SIZE, 10, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
                .addComponent(jPanel1, GroupLayout.PREFERRED_SIZE, 39, GroupLayout.PREFERRED_SIZE)
                .addContainerGap())
        );
    }

    /**
     * Every toggle asks the wizard to re-check this step, so its Next control follows forwardable.
     */
    private void jCheckBox1ActionPerformed(java.awt.event.ActionEvent evt) {
        wiz.reCheckStep(this);
    }

    public void initGuide(Wizard wizard) {
       wiz = wizard;
    }

    /**
     * Returns the same condition as forwardable, so Next still fails if it is triggered while the
     * terms are unaccepted.
     */
    public boolean onNext() {
        return jCheckBox1.isSelected();
    }

    public boolean onBack() {
        return true;
    }

    /**
     * Clears acceptance first and only then asks for a re-check; in the reverse order the wizard
     * would read the stale ticked state and leave Next enabled.
     */
    public void onShow() {
        jCheckBox1.setSelected(false);
        wiz.reCheckStep(this);
    }

    public String getGuideStepName() {
        return "服务条款";
    }

    public String getGuideStepTitle() {
        return "服务条款";
    }

    /**
     * Forward is allowed only while the acceptance checkbox is ticked.
     */
    public boolean forwardable() {
        return jCheckBox1.isSelected();
    }

    public boolean backwardable() {
        return true;
    }

    /**
     * Returns null for both custom steps, so this step names no alternative target.
     */
    public String getCustomizedNextStep() {
        return null;
    }

    public String getCustomizedBackStep() {
        return null;
    }
}
