/*
 * A wizard step panel that plays a timed three-stage initialization display: each stage only
 * animates its progress bar and swaps status messages on a fixed schedule. onShow starts a
 * background thread that runs gotoStage1, gotoStage2 and gotoStage3 in that order. Each of these
 * sleeps on that thread and posts every component change to the event dispatch thread with
 * invokeLater, whose first-in-first-out queue applies the changes in the order they were posted.
 * The shared flag installFinished is cleared by onShow and set only by the last queued update of
 * stage 3, which then passes this panel to wizard.reCheckStep. forwardable returns that flag, so
 * it stays false until all three stages have finished, and backwardable is always false.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.ui.AntialiasedLabel;
import com.nazca.ui.GraphicsTool;
import com.nazca.ui.laf.RoundSidePanelUI;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import java.awt.Color;
import java.awt.Font;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;

/**
 * 
 * 初始化进度界面
 * 
 * 依次显示三个初始化阶段的进度：
 * <ul>
 * 	<li>初始化客户端运行环境。</li>
 * 	<li>初始化离线模式的本地缓存。</li>
 * 	<li>优化配置信息。</li>
 * </ul>
 * 全部阶段完成后才允许进入下一步。
 *
 */
public class Initializing extends javax.swing.JPanel implements GuideStep {

	/**
	 * blue highlights the title of the running stage; lightGray decodes to (150, 150, 150), the
	 * same gray initComponents gives every stage title and message.
	 */
	private Color blue, lightGray;
	/**
	 * Built from a 32×32 image from GraphicsTool and put on the stage 2 and 3 titles in place of
	 * the bullet until their stage starts and sets stepIcon.
	 */
	private Icon emptyIcon;
	/**
	 * bigOKIcon replaces a title's icon when its stage ends; stepIcon is the same bullet_go image
	 * initComponents loads, set on stage 2 and 3 titles when they begin.
	 */
	private Icon bigOKIcon;
	private Icon stepIcon;
	/**
	 * Null until initGuide runs; read only by stage 3's last queued update.
	 */
	private Wizard wizard;
	
	/**
	 * Initializes the panel.
	 */
	public Initializing() {
		blue = Color.decode("#557c9d");
		lightGray = Color.decode("#969696");
		bigOKIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_ok.png"));
		stepIcon = new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"));
		// Must run before the lines below, which call methods on the components it creates.
		initComponents();
		emptyIcon=new ImageIcon(GraphicsTool.createCompatibleTranslucentImage(32, 32));
		setBorder(new EmptyBorder(0, 10, 0, 10));
		jPanel1.setUI(new RoundSidePanelUI());
		
		// A full-width space replaces the design-time texts, so nothing reads as running or done
		// before onShow; a non-empty text also keeps each label one line tall, so rows do not jump
		// when real text arrives.
		stage1msgLb.setText("　");
		stage2msgLb.setText("　");
		stage3msgLb.setText("　");

		stage1Prompt.setText("　");
		stage2Prompt.setText("　");
		stage3Prompt.setText("　");
		
		// Only stage 1 keeps the bullet_go icon from initComponents, so it alone shows a marker
		// before onShow.
		stage2Lb.setForeground(lightGray);
		stage2Lb.setIcon(emptyIcon);
		stage3Lb.setIcon(emptyIcon);
	}
	
	/**
	 * Simulated stage: it highlights the title, pauses one second, then steps the bar on a timer.
	 * Each step waits 200 ms, so 41 steps take about 8.2 seconds. Runs on the thread started by
	 * onShow, which hands each change of the components to the event dispatch thread in order.
	 */
	private void gotoStage1() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage1Lb.setForeground(blue);
				stage1Lb.setFont(stage1Lb.getFont().deriveFont(Font.BOLD));
			}
		});
		try {
			// An interrupt only cuts this pause short; the exception is dropped and the stage
			// carries on.
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Queued before the loop, so the maximum of 40 is in place before setValue(0)
				// runs; with the default maximum of 100, a value of 40 would show only 40 percent.
				stage1Progressbar.setMaximum(40);
			}
		});
		// The bound is inclusive, so the last value equals the maximum and the bar ends full; step
		// is copied into a final local because the anonymous Runnable can only capture final
		// locals.
		for (int i=0;i<=40;i++) {
			final int step=i;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stage1Progressbar.setValue(step);
					// At 200 ms per step, the second message appears about 3 s after the bar
					// starts and the third about 6 s after.
					switch(step) {
						case 0:stage1msgLb.setText("正在设置运行环境参数...");break;
						case 15:stage1msgLb.setText( "正在设置自动更新器...");break;
						case 30:stage1msgLb.setText("正在检查运行库依赖关系...");break;
					}
				}
			});
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}
		// Queued after the last setValue, so it runs after it. Hiding the message and bar removes
		// them from GroupLayout, which by default leaves invisible components out, so the rows
		// below move up.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage1Prompt.setText("已完成");
				stage1Lb.setIcon(bigOKIcon);
				stage1Lb.setForeground(UIManager.getColor("Label.foreground"));
				stage1Lb.setFont(stage1Lb.getFont().deriveFont(Font.PLAIN));
				stage1msgLb.setVisible(false);
				stage1Progressbar.setVisible(false);
			}
		});
	}
	
	private void gotoStage2() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage2Lb.setForeground(blue);
				// Derived from stage1Lb's font, which stage 1's final update has already reset to
				// plain.
				stage2Lb.setFont(stage1Lb.getFont().deriveFont(Font.BOLD));
				stage2Lb.setIcon(stepIcon);
			}
		});
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Maximum 35 gives 36 values, about 7.2 s; the messages change at steps 17 and 23,
				// about 3.4 s and 4.6 s in.
				stage2Progressbar.setMaximum(35);
			}
		});
		for (int i=0;i<=35;i++) {
			final int step=i;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stage2Progressbar.setValue(step);
					switch(step) {
						case 0:stage2msgLb.setText("正在构建缓存数据库...");break;
						case 17:stage2msgLb.setText( "正在构建版本库...");break;
						case 23:stage2msgLb.setText("正在检查数据完整性...");break;
					}
				}
			});
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage2Prompt.setText("已完成");
				stage2Lb.setIcon(bigOKIcon);
				stage2Lb.setForeground(UIManager.getColor("Label.foreground"));
				stage2Lb.setFont(stage1Lb.getFont().deriveFont(Font.PLAIN));
				stage2msgLb.setVisible(false);
				stage2Progressbar.setVisible(false);
			}
		});
	}
	
	private void gotoStage3() {
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage3Lb.setForeground(blue);
				stage3Lb.setFont(stage1Lb.getFont().deriveFont(Font.BOLD));
				stage3Lb.setIcon(stepIcon);
			}
		});
		
		try {
			Thread.sleep(1000);
		} catch (InterruptedException ex) {
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				// Maximum 10 gives 11 values, about 2.2 s; the messages change at steps 4 and 7,
				// about 0.8 s and 1.4 s in.
				stage3Progressbar.setMaximum(10);
			}
		});
		for (int i=0;i<=10;i++) {
			final int step=i;
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {
					stage3Progressbar.setValue(step);
					switch(step) {
						case 0:stage3msgLb.setText("正在优化网络...");break;
						case 4:stage3msgLb.setText( "正在优化启动参数...");break;
						case 7:stage3msgLb.setText("正在删除临时文件...");break;
					}
				}
			});
			try {
				Thread.sleep(200);
			} catch (InterruptedException ex) {
			}
		}
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				stage3Prompt.setText("已完成");
				stage3Lb.setIcon(bigOKIcon);
				stage3Lb.setForeground(UIManager.getColor("Label.foreground"));
				stage3Lb.setFont(stage1Lb.getFont().deriveFont(Font.PLAIN));
				stage3msgLb.setVisible(false);
				stage3Progressbar.setVisible(false);
		
				// The flag is set on the event dispatch thread before reCheckStep, so forwardable
				// already returns true when the wizard is handed this panel; wizard must be
				// non-null by now.
				jLabel3.setText("初始化完成");
				installFinished=true;
				wizard.reCheckStep(Initializing.this);
			}
		});
	}

	/**
	 * This method is called from within the constructor to
	 * initialize the form.
	 */
	private void initComponents() {

		jLabel1 = new javax.swing.JLabel();
		jPanel1 = new javax.swing.JPanel();
		jLabel3 = new AntialiasedLabel();
		stage1Lb = new javax.swing.JLabel();
		stage1Progressbar = new javax.swing.JProgressBar();
		stage1msgLb = new javax.swing.JLabel();
		stage2Lb = new javax.swing.JLabel();
		stage2Progressbar = new javax.swing.JProgressBar();
		stage2msgLb = new javax.swing.JLabel();
		stage3Lb = new javax.swing.JLabel();
		stage3Progressbar = new javax.swing.JProgressBar();
		stage3msgLb = new javax.swing.JLabel();
		stage1Prompt = new javax.swing.JLabel();
		stage2Prompt = new javax.swing.JLabel();
		stage3Prompt = new javax.swing.JLabel();

		setOpaque(false);

		// The HTML text carries its own gray colour and the paragraph break.
		jLabel1.setText("<html><font color=\"#717171\">请稍候，向导正在根据您的计算机环境和网络状况初始化客户端的运行环境、配置信息以及为离线使用而准备的本地缓存。<br><br>如果初始化长时间没有响应，请重新启动计算机并再次运行本安装向导。</font></html>");

		// Its UI is replaced with RoundSidePanelUI in the constructor.
		jPanel1.setBackground(new java.awt.Color(204, 255, 153));

		jLabel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 1, 1));
		jLabel3.setForeground(new java.awt.Color(71, 71, 71));
		jLabel3.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/initialize.png")));
		jLabel3.setText("系统初始化进行中，请稍候...");
		// Style 0 is plain; the prompts below use style 1, bold.
		jLabel3.setFont(new java.awt.Font("SimHei", 0, 16));

		stage1Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage1Lb.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png")));
		stage1Lb.setText("初始化客户端运行环境");

		stage1msgLb.setForeground(new java.awt.Color(150, 150, 150));
		stage1msgLb.setText("正在设置运行环境参数...");

		stage2Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage2Lb.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png")));
		stage2Lb.setText("初始化离线模式的本地缓存");

		stage2msgLb.setForeground(new java.awt.Color(150, 150, 150));
		stage2msgLb.setText("正在构建缓存数据库...");

		stage3Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage3Lb.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png")));
		stage3Lb.setText("优化配置信息");

		stage3msgLb.setForeground(new java.awt.Color(150, 150, 150));
		stage3msgLb.setText("正在优化网络...");

		stage1Prompt.setFont(new java.awt.Font("Dialog", 1, 12));
		stage1Prompt.setForeground(new java.awt.Color(79, 142, 92));
		// Design-time texts; the constructor overwrites all three prompts and messages.
		stage1Prompt.setText("已完成");

		stage2Prompt.setFont(new java.awt.Font("Dialog", 1, 12));
		stage2Prompt.setForeground(new java.awt.Color(79, 142, 92));
		stage2Prompt.setText("已完成");

		stage3Prompt.setFont(new java.awt.Font("Dialog", 1, 12));
		stage3Prompt.setForeground(new java.awt.Color(79, 142, 92));
		stage3Prompt.setText("已完成");

		GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		// Stage titles sit 53 px in. Bars and messages sit a further 60 px in and stretch, leaving
		// 50 px on the right. The 255 and 327 px gaps follow the stage 2 and 3 prompts.
		jPanel1Layout.setHorizontalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addContainerGap())
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addGap(53, 53, 53)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
					.addGroup(jPanel1Layout.createSequentialGroup()
						.addComponent(stage3Lb)
						.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
						.addComponent(stage3Prompt)
						.addGap(327, 327, 327))
					.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addComponent(stage2Lb)
							.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
							.addComponent(stage2Prompt)
							.addGap(255, 255, 255))
						.addGroup(jPanel1Layout.createSequentialGroup()
							.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addComponent(stage1Lb)
									.addPreferredGap(LayoutStyle.ComponentPlacement.UNRELATED)
									.addComponent(stage1Prompt))
								.addGroup(jPanel1Layout.createSequentialGroup()
									.addGap(60, 60, 60)
									.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(stage1Progressbar, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(stage1msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(stage2Progressbar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(stage2msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(stage3Progressbar, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
										.addComponent(stage3msgLb, GroupLayout.Alignment.TRAILING, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))))
							.addGap(50, 50, 50)))))
		);
		// Each stage stacks a title row, baseline-aligned with its prompt, over a bar fixed at 15
		// px high and then its message; the bottom gap is at least 129 px and takes any extra
		// height.
		jPanel1Layout.setVerticalGroup(
			jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(jPanel1Layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(stage1Lb)
					.addComponent(stage1Prompt))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage1Progressbar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage1msgLb)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(stage2Lb)
					.addComponent(stage2Prompt))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage2Progressbar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage2msgLb)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
					.addComponent(stage3Lb)
					.addComponent(stage3Prompt))
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage3Progressbar, GroupLayout.PREFERRED_SIZE, 15, GroupLayout.PREFERRED_SIZE)
				.addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
				.addComponent(stage3msgLb)
				.addContainerGap(129, Short.MAX_VALUE))
		);

		// The explanation label spans the top with a preferred width of 668 px; the panel sits 61
		// and 62 px in from the sides and takes the remaining height, leaving 18 px above and 21
		// px below.
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(GroupLayout.Alignment.TRAILING, layout.createSequentialGroup()
				.addGroup(layout.createParallelGroup(GroupLayout.Alignment.TRAILING)
					.addGroup(GroupLayout.Alignment.LEADING, layout.createSequentialGroup()
						.addGap(61, 61, 61)
						.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
						.addGap(62, 62, 62))
					.addGroup(layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE, 668, Short.MAX_VALUE)))
				.addContainerGap())
		);
		layout.setVerticalGroup(
			layout.createParallelGroup(GroupLayout.Alignment.LEADING)
			.addGroup(layout.createSequentialGroup()
				.addContainerGap()
				.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
				.addGap(18, 18, 18)
				.addComponent(jPanel1, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
				.addGap(21, 21, 21))
		);
	}


	/**
	 * Must be called before stage 3's final update runs, which dereferences the stored wizard.
	 */
	public void initGuide(Wizard wizard) {
		this.wizard=wizard;
	} 

	/**
	 * Always true here and in onBack false; the stage thread alone decides when moving on is
	 * allowed, through forwardable.
	 */
	public boolean onNext() {
		return true;
	}

	public boolean onBack() {
		return false;
	}
	
	/**
	 * Written by onShow's caller and by the event dispatch thread; read by forwardable and by the
	 * worker thread's prints.
	 */
	private boolean installFinished=false;
	private javax.swing.JLabel jLabel1;
	private AntialiasedLabel jLabel3;
	private javax.swing.JPanel jPanel1;
	private javax.swing.JLabel stage1Lb;
	private javax.swing.JProgressBar stage1Progressbar;
	private javax.swing.JLabel stage1Prompt;
	private javax.swing.JLabel stage1msgLb;
	private javax.swing.JLabel stage2Lb;
	private javax.swing.JProgressBar stage2Progressbar;
	private javax.swing.JLabel stage2Prompt;
	private javax.swing.JLabel stage2msgLb;
	private javax.swing.JLabel stage3Lb;
	private javax.swing.JProgressBar stage3Progressbar;
	private javax.swing.JLabel stage3Prompt;
	private javax.swing.JLabel stage3msgLb;

	/**
	 * Each call clears the flag and starts a new thread that reruns all three stages. The pauses
	 * add up to 3 × 1 s plus (41 + 36 + 11) × 200 ms = 17.6 s, about 20.6 s in all.
	 */
	public void onShow() {
		installFinished=false;
		new Thread() {
			@Override
			public void run() {
				// Only stage 3's final update sets the flag, after the last print, so within one
				// run all three prints show false.
				System.out.println(installFinished);
				gotoStage1();
				System.out.println(installFinished);
				gotoStage2();
				System.out.println(installFinished);
				gotoStage3();
			}
		}.start();
	}

	public String getGuideStepName() {
		return "系统初始化";
	}

	public String getGuideStepTitle() {
		return "系统初始化";
	}

	/**
	 * Stays false from onShow until stage 3's final update has run.
	 */
	public boolean forwardable() {
		return installFinished;
	}

	public boolean backwardable() {
		return false;
	}

	public String getCustomizedNextStep() {
		return null;
	}

	public String getCustomizedBackStep() {
		return null;
	}

}
