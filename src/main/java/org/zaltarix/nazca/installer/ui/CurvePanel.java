/*
 * Draws the installer's animated splash screen and tells listeners when its intro finishes. The
 * constructor loads the images and starts timing animators whose callbacks only change alpha and
 * offset fields and call repaint. paintComponent then layers the images using those fields. From 5
 * s the background band fades toward half opacity, and from 1.5 s the loading panel fades in. At 8
 * s the title animation fades the loading panel and big logo out, then brings in the light, title
 * and small logo, and at its end starts showWizard and notifies listeners.
 */
package org.zaltarix.nazca.installer.ui;

import com.nazca.ui.DNAWaitingBar;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Composite;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.LinearGradientPaint;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.GroupLayout;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;
import org.jdesktop.swingx.util.GraphicsUtilities;

public class CurvePanel extends JPanel {

    /** Creates new form CurvePanel */
    public CurvePanel() {
        // Children and the listener list must exist before the animators below start, because
        // their callbacks touch jXPanel1 and fireOnDone reads listeners.
        initComponents();
        listeners = new Vector<CurveListener>();
        this.setOpaque(false);
        // Replaces the GroupLayout installed by initComponents, so the group constraints built
        // there no longer place jXPanel1.
        this.setLayout(new CurvePanelLayout());

        // A failed load is only printed and leaves the field null. paintBG and paintBigLogo read
        // sizes from bg and bigLogo, so those two images must load.
        try {
            bgImg = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/start_bg.png"));
            bg = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/install_bg.png"));
            bigLogo = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/logo_big_beta.png"));
            smallLogo = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/logo_small_beta.png"));
            light = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/light.png"));
            title = ImageIO.read(this.getClass().getResource("/org/zaltarix/nazca/installer/ui/res/install_title.png"));
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        jXPanel1.setAlpha(0f);

        // Runs 200 s per cycle and loops forever. Each tick stores the fraction in timingX and
        // adds 0.01 to curveAlpha until it reaches 0.5, about 50 ticks after the 5 s start delay.
        final Animator curveAnim = new Animator(200000);
        curveAnim.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(float x) {
                timingX = x;
                if (curveAlpha < 0.5) {
                    curveAlpha += 0.01;
                }
                repaint();
            }
        });
        curveAnim.setRepeatCount(Animator.INFINITE);
        curveAnim.setStartDelay(5000);
        curveAnim.setRepeatBehavior(Animator.RepeatBehavior.LOOP);
        curveAnim.start();

        // Fades the loading panel from 0 to 1 over 1 s, starting 1.5 s after construction and
        // accelerating during its first 20%.
        final Animator loadingAnimator = new Animator(1000);
        loadingAnimator.addTarget(new TimingTargetAdapter() {
            @Override
            public void timingEvent(float x) {
                jXPanel1.setAlpha(x);
            }
        });
        loadingAnimator.setAcceleration(0.2f);
        loadingAnimator.setStartDelay(1500);
        loadingAnimator.start();

        final Animator showTitleAnim = new Animator(1300);
        showTitleAnim.addTarget(new TimingTargetAdapter() {

            // Share of the run spent fading out; the remaining 60% fades the new elements in.
            private float split = 0.4f;

            @Override
            public void timingEvent(float x) {
                // True only while x is below split. For example, x 0.2 gives (0.4-0.2)/0.4 = 0.5
                // alpha for both the loading panel and the big logo.
                if ((split - x) / split > 0) {
                    jXPanel1.setAlpha((split - x) / split);
                    bigLogoAlpha = (split - x) / split;
                } else {
                    jXPanel1.setAlpha(0);
                    bigLogoAlpha = 0;
                    // Rescales the rest of the run to 0..1. For example, x 0.7 gives x1 0.5, so
                    // the three alphas become 0.5 and both offsets become -10.
                    float x1 = (x - split) / (1 - split);
                    if (x1 < 1) {
                        lightAlpha = x1;
                        titleAlpha = x1;
                        smallLogoAlpha = x1;
                    } else {
                        lightAlpha = 1;
                        titleAlpha = 1;
                        smallLogoAlpha = 1;
                    }
                    titleOffset = -x1 * TITLEOFFSET;
                    smallLogoOffset = -x1 * SMALLLOGOOFFSET;
                }
                repaint();
            }

            @Override
            public void end() {
                // showWizard is assigned only after this animator starts; the 8 s delay lets that
                // happen before end runs. Listeners are called after showWizard starts.
                CurvePanel.this.showWizard.start();
                fireOnDone();
            }
        });
        // Slows down over the last half of the 1.3 s run, which begins 8 s after construction.
        showTitleAnim.setDeceleration(0.5f);
        showTitleAnim.setStartDelay(8000);
        showTitleAnim.start();

        showWizard = new Animator(2000);
        showWizard.addTarget(new TimingTargetAdapter() {

            @Override
            public void timingEvent(float x) {
            }
        });
    }

    /**
     * Listeners added before the title animation ends, at least 9.3 s after construction, are
     * notified in the order they were added.
     */
    private List<CurveListener> listeners = null;
    private Animator showWizard = null;
    private BufferedImage bg = null;
    private BufferedImage bigLogo = null;
    private BufferedImage smallLogo = null;
    private BufferedImage title = null;
    private BufferedImage light = null;
    /**
     * Opacity of the gradient layer; curveAnim raises it and stops near 0.5.
     */
    private float curveAlpha = 0f;
    private float timingX = 0f;
    private float bigLogoAlpha = 1;
    private float lightAlpha = 0;
    private float titleAlpha = 0;
    private float smallLogoAlpha = 0;
    private float titleOffset = 0;
    private float smallLogoOffset = 0;
    private static final float TITLEOFFSET = 20f;
    private static final float SMALLLOGOOFFSET = 20f;

    public void addListener(CurveListener lis) {
        listeners.add(lis);
    }
    
    @Override
    public void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g;
        // Saves the hints and composite so that they can be restored before super.paintComponent
        // runs.
        RenderingHints old = g2d.getRenderingHints();
        g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        paintBG(g2d);


        Composite oldCp = g2d.getComposite();
        // The gradient and the start image are drawn under one curveAlpha composite, so they fade
        // in together over the base image.
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, curveAlpha));
        paintBG(g2d, this.getWidth(), this.getHeight());

        //绘制大logo
        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, bigLogoAlpha));
        paintBigLogo(g2d);

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, lightAlpha));
        g2d.drawImage(light, 0, 0, this);

        g2d.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, titleAlpha));
        // The title moves left from x 45 to x 25 as titleOffset goes from 0 to -20.
        g2d.drawImage(title, (int) (45 + titleOffset), 18, this);

        // Still drawn under the title's composite. Its x goes from width - logoWidth + 20, partly
        // past the right edge, to width - logoWidth, flush right, as smallLogoOffset goes from 0
        // to -20.
        g2d.drawImage(smallLogo, (int) (this.getWidth() - smallLogo.getWidth() + smallLogoOffset + SMALLLOGOOFFSET), 1, this);

        g2d.setComposite(oldCp);
        g2d.setRenderingHints(old);
        // Called last; because the panel is not opaque it fills no background, so the layers drawn
        // above stay visible.
        super.paintComponent(g);
    }

    private Image bgTop = null;
    private Image bgBody = null;
    private int splitP = 50;
    private BufferedImage bgImg = null;
    /**
     * A light-dark-light vertical gradient fills the panel, then bgImg is stretched over the full
     * size, so the gradient shows only through bgImg's transparent pixels.
     */
    private void paintBG(Graphics2D g2d, int width, int height) {
        LinearGradientPaint lgp = new LinearGradientPaint(0, 0, 0, height,
                new float[] {0f, 0.5f, 1f},
                new Color[] {Color.decode("#eaf0f2"), Color.decode("#cdd8dd"), Color.decode("#eaf0f2")});
        g2d.setPaint(lgp);
        g2d.fillRect(0, 0, width, height);
        
        g2d.drawImage(bgImg, 0, 0, width, height, this);
    }

    private void paintBigLogo(Graphics2D g2d) {
        // Centred horizontally with its top at 160/600 of the panel height: a height of 600 gives
        // y 160, and 450 gives y 120.
        g2d.drawImage(bigLogo, (this.getWidth() - bigLogo.getWidth()) / 2, this.getHeight() * 160 / 600, this);
    }

    /**
     * Splits bg at row splitP into a top strip and a body, and caches each once as a compatible
     * image. bg must be taller than splitP. The strip keeps its 50 px height and stretches only in
     * width, while the body fills the rest. The caches are never rebuilt after the first paint.
     */
    private void paintBG(Graphics2D g2d) {
        if (bgTop == null) {
            bgTop = GraphicsUtilities.toCompatibleImage(bg.getSubimage(0, 0, bg.getWidth(), splitP));
        }
        
        if (bgBody == null) {
            bgBody = GraphicsUtilities.toCompatibleImage(bg.getSubimage(0, splitP, bg.getWidth(), bg.getHeight() - splitP));
        }
        g2d.drawImage(bgTop, 0, 0, this.getWidth(), splitP, this);
        g2d.drawImage(bgBody, 0, splitP, this.getWidth(), this.getHeight() - splitP, this);
    }

    private void fireOnDone() {
        for (CurveListener l : listeners) {
            l.onDone();
        }
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    @SuppressWarnings("unchecked")
    // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
    private void initComponents() {

        jXPanel1 = new JXPanel();
        jLabel1 = new JLabel();
        dNAWaitingBar1 = new DNAWaitingBar();
        jLabel3 = new JLabel();

        jXPanel1.setOpaque(false);

        jLabel1.setFont(new Font("宋体", 0, 14)); // NOI18N
        jLabel1.setForeground(new Color(125, 125, 125));
        jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel1.setText("正在准备安装向导，请稍候...");

        dNAWaitingBar1.setPreferredSize(new Dimension(270, 32));

        GroupLayout dNAWaitingBar1Layout = new GroupLayout(dNAWaitingBar1);
        dNAWaitingBar1.setLayout(dNAWaitingBar1Layout);
        dNAWaitingBar1Layout.setHorizontalGroup(
            dNAWaitingBar1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 275, Short.MAX_VALUE)
        );
        dNAWaitingBar1Layout.setVerticalGroup(
            dNAWaitingBar1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGap(0, 32, Short.MAX_VALUE)
        );

        jLabel3.setForeground(Color.darkGray);
        jLabel3.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
        jLabel3.setText("安装向导");

        GroupLayout jXPanel1Layout = new GroupLayout(jXPanel1);
        jXPanel1.setLayout(jXPanel1Layout);
        jXPanel1Layout.setHorizontalGroup(
            jXPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jXPanel1Layout.createSequentialGroup()
                .addGroup(jXPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 490, Short.MAX_VALUE)
                    .addGroup(GroupLayout.Alignment.TRAILING, jXPanel1Layout.createSequentialGroup()
                        .addContainerGap()
                        .addGroup(jXPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                            .addComponent(jLabel3, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, 484, Short.MAX_VALUE)
                            .addGroup(GroupLayout.Alignment.TRAILING, jXPanel1Layout.createSequentialGroup()
                                .addGap(0, 103, Short.MAX_VALUE)
                                .addComponent(dNAWaitingBar1, GroupLayout.PREFERRED_SIZE, 275, GroupLayout.PREFERRED_SIZE)
                                .addGap(0, 98, Short.MAX_VALUE)))))
                .addContainerGap())
        );
        jXPanel1Layout.setVerticalGroup(
            jXPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jXPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel1)
                .addGap(18, 18, 18)
                .addComponent(dNAWaitingBar1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED, 78, Short.MAX_VALUE)
                .addComponent(jLabel3)
                .addContainerGap())
        );

        // This GroupLayout on the panel itself is replaced by CurvePanelLayout in the constructor.
        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap(216, Short.MAX_VALUE)
                .addComponent(jXPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap(243, Short.MAX_VALUE))
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
                .addContainerGap(230, Short.MAX_VALUE)
                .addComponent(jXPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addGap(327, 327, 327))
        );
    }// </editor-fold>//GEN-END:initComponents

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private DNAWaitingBar dNAWaitingBar1;
    private JLabel jLabel1;
    private JLabel jLabel3;
    private JXPanel jXPanel1;
    // End of variables declaration//GEN-END:variables
}
