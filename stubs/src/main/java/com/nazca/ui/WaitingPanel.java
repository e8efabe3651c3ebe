/*
 * Stand-in for the maker's library com.nazca, which can't be had: a busy bar with a prompt.
 */
package com.nazca.ui;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingConstants;
import javax.swing.border.EmptyBorder;

public class WaitingPanel extends JPanel {

    private final JLabel promptLb = new JLabel("", SwingConstants.CENTER);

    public WaitingPanel() {
        super(new BorderLayout(0, 10));
        setOpaque(false);
        setBorder(new EmptyBorder(20, 20, 20, 20));
        DNAWaitingBar bar = new DNAWaitingBar();
        bar.setPreferredSize(new Dimension(200, 32));
        add(promptLb, BorderLayout.NORTH);
        add(bar, BorderLayout.CENTER);
    }

    public void setPrompt(String prompt) {
        promptLb.setText(prompt);
    }
}
