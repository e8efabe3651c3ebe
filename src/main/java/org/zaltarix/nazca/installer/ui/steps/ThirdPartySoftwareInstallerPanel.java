/*
 * One package row in an install list, driven by calls from outside and by its own skip and pause
 * buttons. The expected order is setThirdPartySoftware first, then showPreStepIcon as the download
 * starts with setProgress updates, showDownloadFinishIcon, showStepIcon as the install starts, and
 * finally showOKIcon or setErrorMsg. Each show or hide of the buttons also resets the pause state.
 * The downloading flag decides which skip call and which message the buttons use, and both button
 * handlers report to the Installing object with this row's package.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.ui.AntialiasedLabel;
import com.nazca.ui.NLabelMessageTool;
import com.nazca.util.DiskInfo;

import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 第三方软件安装面板
 *
 * One row of the install step's package list: the package's name and size, a progress bar and a
 * message. Its skip and pause buttons are shown only while this package is downloading or
 * installing.
 */
@SuppressWarnings("serial")
public class ThirdPartySoftwareInstallerPanel extends JPanel {

    /**
     * Four icons mark the row's state on the name label: waiting, in progress, done, and failed or
     * skipped.
     */
    private Icon waitIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/hourglass.png"));
    private Icon stepIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"));
    private Icon okIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_ok.png"));
    private Icon failIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/cancel.png"));

    /**
     * Both set by setThirdPartySoftware. The button handlers pass soft to installing, so that call
     * must come before the buttons are shown.
     */
    private ThirdPartySoftware soft;
    private Installing installing;
    /**
     * Set by Skip and never cleared; read through isSkiped.
     */
    private boolean skiped = false;
    /**
     * Set only by setErrorMsg and never cleared.
     */
    private boolean failed = false;
    /**
     * Toggled by the pause button and reset to false every time the buttons are shown or hidden.
     */
    private boolean paused = false;
    /**
     * True while this package downloads, false while it installs; read only while it runs.
     */
    private boolean downloading = false;

    public ThirdPartySoftwareInstallerPanel() {
        initComponents();
        // A 0 to 100 range, so setProgress takes a percentage and showDownloadFinishIcon marks
        // completion as 100.
        progressBar.setMaximum(100);
        progressBar.setMinimum(0);
        // Hidden until a download or install starts.
        setButtonsVisible(false);
    }

    private void initComponents() {

        nameLb = new AntialiasedLabel();
        sizeLb = new javax.swing.JLabel();
        progressBar = new javax.swing.JProgressBar();
        msgLb = new javax.swing.JLabel();
        skipBtn = new javax.swing.JButton();
        pauseBtn = new javax.swing.JButton();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 0, 3, 0));
        setOpaque(false);

        nameLb.setIcon(waitIcon);
        nameLb.setText("第三方软件");
        nameLb.setFont(new java.awt.Font("宋体", 0, 14));

        // Sample text until setThirdPartySoftware writes the real size.
        sizeLb.setText("999.9 MB");

        progressBar.setPreferredSize(new java.awt.Dimension(50, 14));

        msgLb.setForeground(new java.awt.Color(150, 150, 150));
        msgLb.setText("等待下载");

        skipBtn.setText("跳过");
        skipBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                skipBtnActionPerformed(evt);
            }
        });

        pauseBtn.setText("暂停");
        pauseBtn.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                pauseBtnActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The top row holds the stretchy name, the 64 px size, then Skip and Pause. The second row
        // is indented 20 px, with the bar and message sharing the rest.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(nameLb, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(sizeLb, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(skipBtn)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(pauseBtn))
            .addGroup(layout.createSequentialGroup()
                .addGap(20, 20, 20)
                .addComponent(progressBar, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(msgLb, GroupLayout.DEFAULT_SIZE, 200, Short.MAX_VALUE))
        );
        // Two rows, each centred vertically across its components.
        layout.setVerticalGroup(
            layout.createSequentialGroup()
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(nameLb, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
                .addComponent(sizeLb)
                .addComponent(skipBtn)
                .addComponent(pauseBtn))
            .addGroup(layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(progressBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(msgLb))
        );
    }

    private AntialiasedLabel nameLb;
    private javax.swing.JLabel sizeLb;
    private javax.swing.JProgressBar progressBar;
    private javax.swing.JLabel msgLb;
    private javax.swing.JButton skipBtn;
    private javax.swing.JButton pauseBtn;

    /**
     * Fills the name, tooltip and size and binds the row to its package and installer.
     */
    public void setThirdPartySoftware(ThirdPartySoftware soft, Installing installing) {
        this.soft = soft;
        this.installing = installing;
        nameLb.setText(soft.getName());
        nameLb.setToolTipText(soft.getDescription());
        sizeLb.setText(DiskInfo.formatSize(soft.getSize()));
    }

    public ThirdPartySoftware getThirdPartySoftware() {
        return soft;
    }

    public boolean isSkiped() {
        return skiped;
    }

    public boolean isFailed() {
        return failed;
    }

    private void setButtonsVisible(boolean visible) {
        // Resetting here means each phase begins unpaused with the button reading "暂停", and hiding
        // the buttons drops any pause state.
        paused = false;
        pauseBtn.setText("暂停");
        skipBtn.setVisible(visible);
        pauseBtn.setVisible(visible);
    }

    /**
     * Its download starts.
     */
    public void showPreStepIcon() {
        downloading = true;
        nameLb.setIcon(stepIcon);
        // Clears any indeterminate mode and restarts the bar at 0 for the percentage updates of
        // the download.
        progressBar.setIndeterminate(false);
        progressBar.setValue(0);
        NLabelMessageTool.infoMessage(msgLb, "正在下载...");
        setButtonsVisible(true);
    }

    public void showDownloadFinishIcon() {
        // Back to the waiting icon, because the install has not started yet.
        nameLb.setIcon(waitIcon);
        progressBar.setValue(100);
        NLabelMessageTool.plainMessage(msgLb, "下载完成，等待安装");
        setButtonsVisible(false);
    }

    /**
     * Its install starts.
     */
    public void showStepIcon() {
        downloading = false;
        nameLb.setIcon(stepIcon);
        // The install reports no percentage, so the bar only shows activity.
        progressBar.setIndeterminate(true);
        NLabelMessageTool.infoMessage(msgLb, "正在安装...");
        setButtonsVisible(true);
    }

    public void showOKIcon() {
        nameLb.setIcon(okIcon);
        progressBar.setIndeterminate(false);
        // A finished row shows no bar, only the done icon and message.
        progressBar.setVisible(false);
        NLabelMessageTool.plainMessage(msgLb, "安装完成");
        setButtonsVisible(false);
    }

    public void setProgress(int p) {
        progressBar.setValue(p);
    }

    public void setIndeterminate(boolean b) {
        progressBar.setIndeterminate(b);
    }

    public void setProgressVisible(boolean b) {
        progressBar.setVisible(b);
    }

    /**
     * Marks the package failed and shows why.
     */
    public void setErrorMsg(String msg) {
        // Failure uses the same icon as a skip; isFailed is what tells the two apart.
        failed = true;
        nameLb.setIcon(failIcon);
        NLabelMessageTool.errorMessage(msgLb, msg);
        setButtonsVisible(false);
    }

    private void skipBtnActionPerformed(java.awt.event.ActionEvent evt) {
        skiped = true;
        // A paused package is first resumed through installing, and then the skip call below
        // follows.
        if (paused) {
            installing.resumeInstall(soft);
        }
        // This also clears paused, so the row cannot be resumed again later.
        setButtonsVisible(false);
        progressBar.setIndeterminate(false);
        progressBar.setVisible(false);
        nameLb.setIcon(failIcon);
        // downloading chooses both the message and the call: while downloading, the download is
        // skipped, and otherwise the install is.
        NLabelMessageTool.warningMessage(msgLb, downloading ? "已跳过下载" : "已跳过安装");
        if (downloading) {
            installing.skipDownload3rdSoft(soft);
        } else {
            installing.skipInstall3rdSoft(soft);
        }
    }

    private void pauseBtnActionPerformed(java.awt.event.ActionEvent evt) {
        if (paused) {
            installing.resumeInstall(soft);
            pauseBtn.setText("暂停");
            // The running message returns to the download or install text according to the current
            // phase.
            NLabelMessageTool.infoMessage(msgLb, downloading ? "正在下载..." : "正在安装...");
        } else {
            installing.pauseInstall(soft);
            pauseBtn.setText("继续");
            NLabelMessageTool.warningMessage(msgLb, "已暂停");
        }
        // Flipped last, so the branch above acted on the state as it was before the click.
        paused = !paused;
    }
}
