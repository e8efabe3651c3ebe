/*
 * A single row describing one disk: icon and name, a bar filled to the used percentage, the free
 * size and the total size. setDiskInfo fills the row from a DiskInfo and records whether it is the
 * last row. paintComponent then draws a grey line along the bottom edge of every row except the
 * last, so stacked rows are separated without a trailing line.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.ui.AntialiasedLabel;
import com.nazca.util.DiskInfo;

import java.awt.Color;
import java.awt.Graphics;

import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.JPanel;
import javax.swing.LayoutStyle;

/**
 * 磁盘分区容量面板
 *
 */
@SuppressWarnings("serial")
public class DiskCellPanel extends JPanel {

    private Color oddColor = new Color(229, 229, 229, 180);
    /**
     * Colour of the separator line drawn by paintComponent.
     */
    private Color btmLineColor = Color.decode("#bbbbbb");
    private int index;
    /**
     * Set by setDiskInfo; when true the bottom separator line is not drawn.
     */
    private boolean isLast;

    public DiskCellPanel() {
        initComponents();
        // The 0–100 range lets the bar value be set directly as a percentage in setDiskInfo.
        spaceBar.setMaximum(100);
        spaceBar.setMinimum(0);
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {

        spaceBar = new javax.swing.JProgressBar();
        diskLb = new AntialiasedLabel();
        totalLb = new javax.swing.JLabel();
        jLabel1 = new javax.swing.JLabel();
        freeLb = new javax.swing.JLabel();

        setBorder(javax.swing.BorderFactory.createEmptyBorder(3, 0, 3, 0));
        setOpaque(false);
        spaceBar.setValue(50);
        spaceBar.setPreferredSize(new java.awt.Dimension(50, 14));

        diskLb.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/disk_16.png")));
        diskLb.setText("Leopard");
        diskLb.setFont(new java.awt.Font("宋体", 0, 14));
        // This 70 px preferred width matches the fixed width in the horizontal layout and is also
        // the budget setDiskInfo uses to decide whether the name needs a tooltip.
        diskLb.setPreferredSize(new java.awt.Dimension(70, 17));

        totalLb.setText("999.9 GB");

        jLabel1.setText("可用，共");

        freeLb.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
        freeLb.setText("999.9 GB");

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // Only the progress bar stretches; the two size labels are fixed at 64 px, and freeLb is
        // trailing-aligned so free sizes line up on the right next to the text label, which joins
        // totalLb with no gap.
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addComponent(diskLb, GroupLayout.PREFERRED_SIZE, 70, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(spaceBar, GroupLayout.DEFAULT_SIZE, 175, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(freeLb, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jLabel1)
                .addGap(0, 0, 0)
                .addComponent(totalLb, GroupLayout.PREFERRED_SIZE, 64, GroupLayout.PREFERRED_SIZE))
        );
        // All row components are centred vertically in one parallel group, and the name label may
        // grow to fill the row height.
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(GroupLayout.Alignment.CENTER, layout.createParallelGroup(GroupLayout.Alignment.CENTER)
                .addComponent(diskLb, GroupLayout.DEFAULT_SIZE, 18, Short.MAX_VALUE)
                .addComponent(spaceBar, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addComponent(totalLb)
                .addComponent(jLabel1)
                .addComponent(freeLb))
        );
    }
    private AntialiasedLabel diskLb;
    private javax.swing.JLabel freeLb;
    private javax.swing.JLabel jLabel1;
    private javax.swing.JProgressBar spaceBar;
    private javax.swing.JLabel totalLb;

    @SuppressWarnings("deprecation")
	public void setDiskInfo(DiskInfo disk, int index, boolean isLast) {

        this.index = index;
        this.isLast = isLast;
        diskLb.setText(disk.getName());

        // The text area is the label's preferred width minus the icon width and the icon-text gap;
        // for example, with a 16 px icon and a 4 px gap, a name wider than 50 px gets the full
        // name as a tooltip.
        int nameLength = diskLb.getFontMetrics(diskLb.getFont()).stringWidth(disk.getName());
        if (nameLength > diskLb.getPreferredSize().width - diskLb.getIcon().getIconWidth() - diskLb.getIconTextGap()) {
            diskLb.setToolTipText(disk.getName());
        }

        freeLb.setText(disk.getFormatedFreeSize());
        totalLb.setText(disk.getFormatedTotalSize());
        // The used value is treated as a fraction and scaled to the bar's 0–100 range; the int
        // cast truncates, so 0.375 gives 37.
        spaceBar.setValue((int) (100.0 * disk.getUsedPercent()));

    }

    @Override
    protected void paintComponent(Graphics g) {
        // Default painting runs first, so the separator line is drawn over it.
        super.paintComponent(g);

        if (!isLast) {
            // 划底部线条
            int w = getWidth();
            int h = getHeight();
            g.setColor(btmLineColor);
            // Uses h - 1 and w - 1 because the last visible pixel row and column are one less than
            // the height and width.
            g.drawLine(0, h - 1, w - 1, h - 1);
        }

    }
}
