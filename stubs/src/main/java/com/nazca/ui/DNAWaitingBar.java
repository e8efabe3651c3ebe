/*
 * Stand-in for the maker's library com.nazca, which can't be had: a busy bar, a wave of dots moved by a Swing
 * Timer while the bar is on screen.
 */
package com.nazca.ui;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JPanel;
import javax.swing.Timer;

public class DNAWaitingBar extends JPanel {

    private static final int DOT = 6;
    private double phase = 0;
    private final Timer timer = new Timer(60, new ActionListener() {
        @Override
        public void actionPerformed(ActionEvent e) {
            phase += 0.3;
            repaint();
        }
    });

    public DNAWaitingBar() {
        setOpaque(false);
    }

    @Override
    public void addNotify() {
        super.addNotify();
        timer.start();
    }

    @Override
    public void removeNotify() {
        timer.stop();
        super.removeNotify();
    }

    @Override
    protected void paintComponent(Graphics g) {
        super.paintComponent(g);
        Graphics2D g2d = (Graphics2D) g;
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        int amplitude = (getHeight() - DOT) / 2;
        for (int x = 0; x + DOT <= getWidth(); x += DOT * 2) {
            double a = phase + x / 20.0;
            g2d.setColor(new Color(85, 124, 157, 90 + (int) (80 * (1 + Math.sin(a)))));
            g2d.fillOval(x, amplitude + (int) (amplitude * Math.sin(a)), DOT, DOT);
            g2d.setColor(new Color(157, 120, 58, 90 + (int) (80 * (1 - Math.sin(a)))));
            g2d.fillOval(x, amplitude - (int) (amplitude * Math.sin(a)), DOT, DOT);
        }
    }
}
