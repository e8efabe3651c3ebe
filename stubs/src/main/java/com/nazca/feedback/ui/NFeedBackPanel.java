/*
 * Stand-in for the maker's library com.nazca, which can't be had: the feedback form.
 */
package com.nazca.feedback.ui;

import com.nazca.actiontrace.FeedBack;
import com.nazca.ui.NLabelMessageTool;

import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;

public class NFeedBackPanel extends JPanel {

    private final JTextField contactTxfd = new JTextField();
    private final JTextArea contentTxa = new JTextArea();
    private final JLabel msgLb = new JLabel(" ");

    public NFeedBackPanel() {
        JLabel contactLb = new JLabel("联系方式：");
        JLabel contentLb = new JLabel("反馈内容：");
        contentTxa.setLineWrap(true);
        JScrollPane contentScroll = new JScrollPane(contentTxa);
        GroupLayout layout = new GroupLayout(this);
        setLayout(layout);
        layout.setAutoCreateGaps(true);
        layout.setAutoCreateContainerGaps(true);
        layout.setHorizontalGroup(layout.createParallelGroup()
                .addGroup(layout.createSequentialGroup()
                        .addComponent(contactLb)
                        .addComponent(contactTxfd))
                .addComponent(contentLb)
                .addComponent(contentScroll)
                .addComponent(msgLb));
        layout.setVerticalGroup(layout.createSequentialGroup()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                        .addComponent(contactLb)
                        .addComponent(contactTxfd, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE,
                                GroupLayout.PREFERRED_SIZE))
                .addComponent(contentLb)
                .addComponent(contentScroll, 100, 300, Short.MAX_VALUE)
                .addComponent(msgLb));
    }

    /**
     * The feedback in the form; with no content it says why and throws.
     */
    public FeedBack composeFeedBack() {
        if (contentTxa.getText().trim().isEmpty()) {
            NLabelMessageTool.errorMessage(msgLb, "请填写反馈内容");
            throw new IllegalStateException("反馈内容为空");
        }
        NLabelMessageTool.plainMessage(msgLb, " ");
        FeedBack fb = new FeedBack();
        fb.setContact(contactTxfd.getText().trim());
        fb.setContent(contentTxa.getText());
        fb.setOsName(System.getProperty("os.name"));
        return fb;
    }

    public void resetForm() {
        contactTxfd.setText("");
        contentTxa.setText("");
        NLabelMessageTool.plainMessage(msgLb, " ");
    }
}
