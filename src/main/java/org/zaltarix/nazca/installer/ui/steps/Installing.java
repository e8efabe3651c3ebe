/*
 * Runs one wizard step that first asks for an install folder and then shows the install as it
 * happens. While the folder is being chosen, every edit is checked against the path form for the
 * OS, the known drives and the free space, and the install button is enabled only after a check
 * passes. Pressing the button stores the path in the agent's InstallInfo and starts the main
 * client install. From then on the agent's callbacks drive the screen: a fade swaps in the
 * progress panel, stage one shows the main client's progress, and stage two downloads and then
 * installs each third-party package one at a time through two shared iterators. The step reports
 * forwardable only after the stage-two summary and stage three are shown; the wizard's cancel
 * events pause, resume or cancel the agent, or exit.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.oa.common.utils.ErrorCodeFormater;
import com.nazca.service.install.InstallInfo;
import com.nazca.ui.AntialiasedLabel;
import com.nazca.ui.GraphicsTool;
import com.nazca.ui.NLabelMessageTool;
import com.nazca.ui.NScrollablePanel;
import com.nazca.ui.UIUtilities;
import com.nazca.ui.laf.RoundSidePanelUI;
import com.nazca.util.DiskInfo;
import com.nazca.util.SystemInfo;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;
import com.nazca.wizard.WizardEvent;
import com.nazca.wizard.WizardListener;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.BoxLayout;
import javax.swing.GroupLayout;
import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JSeparator;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;
import javax.swing.border.EmptyBorder;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;

import org.zaltarix.nazca.installer.StartOAInstaller;
import org.zaltarix.nazca.installer.ui.HelperLinkTool;
import org.zaltarix.nazca.installer.ui.InstallerContextConst;
import org.zaltarix.nazca.installer.ui.PlaceHolderTextFieldBorder;
import org.zaltarix.nazca.installer.ui.steps.agent.InstallingAgent;
import org.zaltarix.nazca.installer.ui.steps.agent.InstallingAgentListener;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;

/**
 * 在这一步显示安装的过程，及详细的提示信息
 * 
 */
public class Installing extends JPanel implements GuideStep,
		InstallingAgentListener, WizardListener {

	/**
	 * blue marks the stage label that is currently running; lightGray is the colour of stages that
	 * have not started yet.
	 */
	private Color blue = Color.decode("#557c9d");
	private Color lightGray = Color.decode("#969696");

	/**
	 * Built in the constructor from a transparent 32x32 image, so a stage label that has not
	 * started gets an icon slot with nothing visible in it.
	 */
	private Icon emptyIcon;
	/**
	 * oKIcon marks a finished stage; stepIcon below marks the stage in progress.
	 */
	private Icon oKIcon = new ImageIcon(
			getClass()
					.getResource("/org/zaltarix/nazca/installer/ui/res/bullet_ok.png"));
	private Icon stepIcon = new ImageIcon(
			getClass()
					.getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"));

	/**
	 * Set only by initGuide. onShow, onInstallStart and onInstallAllFinished all use it, so
	 * initGuide must run before the step is shown.
	 */
	private Wizard wizard;
	/**
	 * 安装代理
	 */
	private InstallingAgent agent = null;

	/**
	 * 保存软件ID与第三方软件面板的对应关系
	 */
	private Map<String, ThirdPartySoftwareInstallerPanel> thirdSoftMap = new HashMap<String, ThirdPartySoftwareInstallerPanel>();

	/**
	 * 所有的第三方软件列表
	 */
	private List<ThirdPartySoftware> softList;

	/**
	 * True from onInstallStart until the main client fails, a cancel resolves or everything
	 * finishes. The wizard cancel handlers read it to choose between steering the agent and
	 * exiting at once.
	 */
	private boolean isInstalling = false;

	/**
	 * Filled by the deferred runnable in onShow and read by checkDiskFreeSpaceAndPath, so a path
	 * check needs onShow's runnable to have run first.
	 */
	private List<DiskInfo> diskList;

	/**
	 * Bytes that must be free on the target drive, starting at 100 MiB (104,857,600). onShow
	 * raises it to four times the main client size when that is larger, and never lowers it.
	 */
	private long spaceCost = 100 * 1024 * 1024l;

	/**
	 * Appended to the trimmed text of the location field to form the install path; it is also
	 * drawn inside the field as a placeholder. The constructor replaces this value according to
	 * the OS, always with a leading File.separator.
	 */
	private String folderName = "/Jk2cloud";

	/**
	 * Cursors of the two sequential chains. The download cursor is created in
	 * on3rdPartyInstallAllStart, and the install cursor is created once downloads run out; each
	 * advance of a chain pulls exactly one element.
	 */
	private Iterator<ThirdPartySoftware> thirdSoftDownloadIterator;
	private Iterator<ThirdPartySoftware> thirdSoftInstallIterator;

	/**
	 * 安装失败的第三方软件数量
	 */
	private int thirdSoftFailedCount = 0;
	/**
	 * 跳过下载的第三方软件数量
	 */
	private int thirdSoftSkipDownloadCount = 0;
	/**
	 * 跳过安装的第三方软件数量
	 */
	private int thirdSoftSkipInstallCount = 0;

	/**
	 * initComponents must come first, because every statement below uses the widgets it creates.
	 */
	public Installing() {
		initComponents();

		// onMainClientInstallProgressChanged passes the agent's value straight through, so
		// progress is read on a 0 to 100 scale.
		installOAProgressbar.setMaximum(100);

		// The agent is created here and gets this panel as its listener further down, so every
		// install callback in this class arrives from this one agent.
		agent = new InstallingAgent();
		diskListScroll.setOpaque(false);
		diskListScroll.getViewport().setBorder(null);
		diskListScroll.getViewport().setOpaque(false);
		// A page click on either list's scroll bar moves 30 pixels.
		diskListScroll.getVerticalScrollBar().setBlockIncrement(30);

		diskListPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		thirdPartyScroll.setOpaque(false);
		thirdPartyScroll.getViewport().setBorder(null);
		thirdPartyScroll.getViewport().setOpaque(false);
		thirdPartyScroll.getVerticalScrollBar().setBlockIncrement(30);

		thirdPartyListPane.setScrollableWidth(NScrollablePanel.Size.VIEWPORT);

		// Registered before any install can start, because the install button is the only thing
		// that starts the agent.
		agent.addListener(this);

		emptyIcon = new ImageIcon(
				GraphicsTool.createCompatibleTranslucentImage(32, 32));

		setBorder(new EmptyBorder(0, 10, 0, 10));
		install.setUI(new RoundSidePanelUI());
		preinstall.setUI(new RoundSidePanelUI());
		// A single space rather than empty text keeps the label's row height in the layout. The
		// full-width spaces given to the stage labels below do the same.
		msgLb.setText("");
		infoLb.setText(" ");

		// 先显示选择安装位置的面板
		jXPanel1.add(preinstall, BorderLayout.CENTER);

		stage1Lb.setForeground(lightGray);
		stage1Lb.setIcon(emptyIcon);
		stage1msgLb.setText(" ");

		stage2Lb.setForeground(lightGray);
		stage2Lb.setIcon(emptyIcon);
		stage3Lb.setForeground(lightGray);
		stage3Lb.setIcon(emptyIcon);
		stage3Lb.setText("　");

		stage1Prompt.setText("　");
		stage2Prompt.setText("　");

		// Every insert, removal or attribute change in the location field re-runs the path check.
		// Typing, browsing and onShow's setText all update msgLb and the install button this way.
		locationTxfd.getDocument().addDocumentListener(
				new DocumentListener() {

					@Override
					public void changedUpdate(DocumentEvent e) {
						checkDiskFreeSpaceAndPath();
					}

					@Override
					public void removeUpdate(DocumentEvent e) {
						checkDiskFreeSpaceAndPath();
					}

					@Override
					public void insertUpdate(DocumentEvent e) {
						checkDiskFreeSpaceAndPath();
					}
				});

		// folderName differs on macOS; on other systems it keeps the same name as the field
		// initializer.
		if (SystemInfo.isMac()) {
			this.folderName = File.separator + "云集客信息管理系统";
		} else {
			this.folderName = File.separator + "Jk2cloud";
		}

		// The compound border keeps the field's own border on the outside and draws folderName
		// inside as a hint, so the user sees what will be appended to the typed folder.
		locationTxfd.setBorder(BorderFactory.createCompoundBorder(
				locationTxfd.getBorder(), new PlaceHolderTextFieldBorder(
						folderName, locationTxfd.getForeground().darker())));

	}

	/**
	 * Package-private. The soft argument is not used: the agent pauses or resumes the whole
	 * install, not one package.
	 */
	void pauseInstall(ThirdPartySoftware soft) {
		agent.pauseInstall();
	}

	void resumeInstall(ThirdPartySoftware soft) {
		agent.resumeInstall();
	}

	/**
	 * 检查剩余磁盘空间和目标安装路径是否可用
	 * 
	 * @return 路径与空间都可用时为true
	 */
	private boolean checkDiskFreeSpaceAndPath() {
		// The check runs on the full target path. For example, the field "D:\Apps" is checked as
		// "D:\Apps" followed by folderName.
		String dstPath = locationTxfd.getText().trim() + this.folderName;
		String regex = null;

		if (SystemInfo.isWindows()) {
			// The Java literal gives the regex [a-zA-Z]:\\.*, which is a drive letter, a colon and
			// a literal backslash. So "d:\x" passes, while "C:/x" and "\\host\share" fail; other
			// systems only require a leading "/".
			regex = "[a-zA-Z]:\\\\.*";
		} else {
			regex = "/.*";
		}
		// String.matches must match the whole string, and the trailing .* accepts any rest of the
		// path.
		if (!dstPath.matches(regex)) {
			NLabelMessageTool.errorMessage(msgLb, "您输入的安装路径不正确！");
			installBtn.setEnabled(false);
			return false;
		}

		File dst = new File(dstPath);

		// An existing folder only raises a warning. The check still goes on to the free-space test
		// and can still enable the button.
		if (dst.exists()) {
			NLabelMessageTool.warningMessage(msgLb,
					"该文件夹已经存在，安装程序将覆盖现有文件夹内文件。");

		} else {

			// 检查磁盘是否存在
			if (SystemInfo.isWindows()) {
				boolean founded = false;
				// The first two characters, lowercased (for example "c:"), are compared with the
				// start of each disk name. The "##" placeholder is used only for paths of two
				// characters or fewer.
				String target = "##";
				if (dst.getAbsolutePath().length() > 2) {
					target = dst.getAbsolutePath().substring(0, 2)
							.toLowerCase();
				}
				// Drive existence is tested only on Windows and only when the folder does not
				// exist yet.
				for (DiskInfo info : diskList) {
					if (info.getName().toLowerCase().startsWith(target)) {
						founded = true;
						break;
					}
				}

				if (!founded) {
					NLabelMessageTool.errorMessage(msgLb, "安装路径所在的盘符不存在！");
					installBtn.setEnabled(false);
					return false;
				}
			}

			// Clears any earlier error once the drive is known to exist.
			NLabelMessageTool.plainMessage(msgLb, "");
		}
		// Picks the last disk in list order whose lowercased name is a prefix of the lowercased
		// path. With disks "/" and "/home" in that order, "/home/u" gets "/home" because it comes
		// later, not because it is longer.
		DiskInfo partion = null;
		for (DiskInfo info : diskList) {
			if (dstPath.toLowerCase().startsWith(info.getName().toLowerCase())) {
				partion = info;
			}
		}

		// Free space must be strictly greater than spaceCost. With the default of 104,857,600
		// bytes, a drive with exactly that much free is rejected.
		if (partion.getFree() <= spaceCost) {
			NLabelMessageTool.errorMessage(msgLb, "安装路径所在的磁盘空间不足！");
			installBtn.setEnabled(false);
			return false;
		}

		// 可以进行安装
		installBtn.setEnabled(true);
		return true;
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	@SuppressWarnings("unchecked")
	private void initComponents() {

		// Each widget field is assigned here before any of its properties are set or it is placed
		// in a layout.
		preinstall = new javax.swing.JPanel();
		jLabel3 = new com.nazca.ui.AntialiasedLabel();
		jLabel4 = new javax.swing.JLabel();
		locationTxfd = new javax.swing.JTextField();
		browseBtn = new javax.swing.JButton();
		jLabel5 = new javax.swing.JLabel();
		diskListScroll = new javax.swing.JScrollPane();
		diskListPane = new NScrollablePanel();
		installBtn = new javax.swing.JButton();
		msgLb = new javax.swing.JLabel();
		diskInfoLb = new javax.swing.JLabel();
		jSeparator1 = new javax.swing.JSeparator();
		infoLb = new javax.swing.JLabel();
		install = new javax.swing.JPanel();
		jLabel2 = new com.nazca.ui.AntialiasedLabel();
		stage1Lb = new javax.swing.JLabel();
		installOAProgressbar = new javax.swing.JProgressBar();
		stage1msgLb = new javax.swing.JLabel();
		stage2Lb = new javax.swing.JLabel();
		stage3Lb = new javax.swing.JLabel();
		thirdPartyScroll = new javax.swing.JScrollPane();
		thirdPartyListPane = new NScrollablePanel();
		stage1Prompt = new javax.swing.JLabel();
		stage2Prompt = new javax.swing.JLabel();
		jLabel1 = new javax.swing.JLabel();
		jXPanel1 = new JXPanel();

		jLabel3.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 1,
				1));
		jLabel3.setForeground(new java.awt.Color(71, 71, 71));
		jLabel3.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/folder_big.png"))); // NOI18N
		jLabel3.setText("确定安装位置");
		jLabel3.setFont(new java.awt.Font("SimHei", 0, 16));

		jLabel4.setText("安装位置：");

		locationTxfd.setFont(new java.awt.Font("宋体", 1, 12));
		// Only an initial value: onShow overwrites it with the path held in the agent's
		// InstallInfo.
		locationTxfd.setText("C:\\Program Files\\");

		browseBtn.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/folder.png"))); // NOI18N
		browseBtn.setText("选择...");
		browseBtn.setPreferredSize(new java.awt.Dimension(95, 22));
		browseBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				browseBtnActionPerformed(evt);
			}
		});

		jLabel5.setText("磁盘空间提示：");

		diskListScroll.setBorder(null);
		diskListScroll
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		diskListPane.setOpaque(false);
		diskListPane.setLayout(new javax.swing.BoxLayout(diskListPane,
				javax.swing.BoxLayout.Y_AXIS));
		diskListScroll.setViewportView(diskListPane);

		installBtn.setFont(new java.awt.Font("宋体", 1, 18));
		installBtn.setText(" 开始安装！");
		installBtn.setMargin(new java.awt.Insets(10, 18, 10, 18));
		installBtn.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				installBtnActionPerformed(evt);
			}
		});

		msgLb.setText("提示信息");

		// onShow replaces this text with the formatted spaceCost whenever the context supplies a
		// main client size.
		diskInfoLb.setText("本软件需要占用至少80 MB的存储空间");

		infoLb.setHorizontalAlignment(javax.swing.SwingConstants.TRAILING);
		infoLb.setText("正在准备安装界面");

		// Lays out the folder-selection panel from top to bottom: title, location row, message
		// line, disk-space caption, disk list, separator, then the install button with infoLb
		// beside it.
		javax.swing.GroupLayout preinstallLayout = new javax.swing.GroupLayout(
				preinstall);
		preinstall.setLayout(preinstallLayout);
		preinstallLayout
				.setHorizontalGroup(preinstallLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								preinstallLayout
										.createSequentialGroup()
										.addGroup(
												preinstallLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																preinstallLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel3,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				613,
																				Short.MAX_VALUE))
														.addGroup(
																preinstallLayout
																		.createSequentialGroup()
																		.addGap(58,
																				58,
																				58)
																		.addGroup(
																				preinstallLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING)
																						.addComponent(
																								jLabel4)
																						.addComponent(
																								jLabel5))
																		.addPreferredGap(
																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																		.addGroup(
																				preinstallLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								diskInfoLb)
																						.addGroup(
																								javax.swing.GroupLayout.Alignment.TRAILING,
																								preinstallLayout
																										.createSequentialGroup()
																										.addGroup(
																												preinstallLayout
																														.createParallelGroup(
																																javax.swing.GroupLayout.Alignment.TRAILING)
																														.addGroup(
																																preinstallLayout
																																		.createSequentialGroup()
																																		.addComponent(
																																				locationTxfd,
																																				javax.swing.GroupLayout.DEFAULT_SIZE,
																																				329,
																																				Short.MAX_VALUE)
																																		.addPreferredGap(
																																				javax.swing.LayoutStyle.ComponentPlacement.RELATED)
																																		.addComponent(
																																				browseBtn,
																																				javax.swing.GroupLayout.PREFERRED_SIZE,
																																				95,
																																				javax.swing.GroupLayout.PREFERRED_SIZE))
																														.addComponent(
																																diskListScroll,
																																javax.swing.GroupLayout.Alignment.LEADING,
																																javax.swing.GroupLayout.DEFAULT_SIZE,
																																430,
																																Short.MAX_VALUE)
																														.addComponent(
																																msgLb,
																																javax.swing.GroupLayout.Alignment.LEADING))
																										.addGap(37,
																												37,
																												37)))))
										.addContainerGap())
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								preinstallLayout
										.createSequentialGroup()
										.addGap(67, 67, 67)
										.addComponent(jSeparator1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												518, Short.MAX_VALUE)
										.addGap(40, 40, 40))
						.addGroup(
								preinstallLayout
										.createSequentialGroup()
										.addContainerGap(85, Short.MAX_VALUE)
										.addComponent(infoLb,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												136,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(installBtn,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												178,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap(220, Short.MAX_VALUE)));
		preinstallLayout
				.setVerticalGroup(preinstallLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								preinstallLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jLabel3,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												preinstallLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.CENTER)
														.addComponent(jLabel4)
														.addComponent(
																locationTxfd,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																20,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																browseBtn,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.PREFERRED_SIZE))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(msgLb)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												preinstallLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(jLabel5)
														.addComponent(
																diskInfoLb))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												diskListScroll,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												204, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addComponent(
												jSeparator1,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												2,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
										.addGroup(
												preinstallLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(
																installBtn)
														.addComponent(infoLb))
										.addGap(19, 19, 19)));

		jLabel2.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 10, 1,
				1));
		jLabel2.setForeground(new java.awt.Color(71, 71, 71));
		jLabel2.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/hourglass.png"))); // NOI18N
		jLabel2.setText("安装进行中，请稍候...");
		jLabel2.setFont(new java.awt.Font("SimHei", 0, 16));

		stage1Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage1Lb.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"))); // NOI18N
		stage1Lb.setText("第一阶段，安装数据平台客户端软件");

		stage1msgLb.setForeground(new java.awt.Color(150, 150, 150));
		stage1msgLb.setText("正在下载相关组件...");

		stage2Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage2Lb.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"))); // NOI18N
		stage2Lb.setText("第二阶段，安装数据平台所需的第三方软件");

		stage3Lb.setForeground(new java.awt.Color(150, 150, 150));
		stage3Lb.setIcon(new javax.swing.ImageIcon(getClass()
				.getResource("/org/zaltarix/nazca/installer/ui/res/bullet_go.png"))); // NOI18N
		stage3Lb.setText("安装完成");

		thirdPartyScroll.setBorder(null);
		thirdPartyScroll
				.setVerticalScrollBarPolicy(javax.swing.ScrollPaneConstants.VERTICAL_SCROLLBAR_ALWAYS);

		thirdPartyListPane.setOpaque(false);
		thirdPartyListPane.setLayout(new javax.swing.BoxLayout(
				thirdPartyListPane, javax.swing.BoxLayout.Y_AXIS));
		thirdPartyScroll.setViewportView(thirdPartyListPane);

		stage1Prompt.setFont(new java.awt.Font("宋体", 1, 12));
		stage1Prompt.setForeground(new java.awt.Color(79, 142, 92));
		stage1Prompt.setText("已完成");

		stage2Prompt.setFont(new java.awt.Font("宋体", 1, 12));
		stage2Prompt.setForeground(new java.awt.Color(79, 142, 92));
		stage2Prompt.setText("已完成");

		// Lays out the progress panel from top to bottom: title, stage one with its prompt,
		// progress bar, stage one message, stage two with its prompt, the stretchable third-party
		// list, then stage three.
		javax.swing.GroupLayout installLayout = new javax.swing.GroupLayout(
				install);
		install.setLayout(installLayout);
		installLayout
				.setHorizontalGroup(installLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								installLayout
										.createSequentialGroup()
										.addGroup(
												installLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																installLayout
																		.createSequentialGroup()
																		.addGap(49,
																				49,
																				49)
																		.addGroup(
																				installLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addGroup(
																								installLayout
																										.createSequentialGroup()
																										.addComponent(
																												stage1Lb)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(
																												stage1Prompt))
																						.addGroup(
																								installLayout
																										.createSequentialGroup()
																										.addComponent(
																												stage2Lb)
																										.addPreferredGap(
																												javax.swing.LayoutStyle.ComponentPlacement.UNRELATED)
																										.addComponent(
																												stage2Prompt))
																						.addComponent(
																								stage3Lb)))
														.addGroup(
																installLayout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel2,
																				javax.swing.GroupLayout.PREFERRED_SIZE,
																				228,
																				javax.swing.GroupLayout.PREFERRED_SIZE))
														.addGroup(
																installLayout
																		.createSequentialGroup()
																		.addGap(94,
																				94,
																				94)
																		.addGroup(
																				installLayout
																						.createParallelGroup(
																								javax.swing.GroupLayout.Alignment.LEADING)
																						.addComponent(
																								installOAProgressbar,
																								javax.swing.GroupLayout.DEFAULT_SIZE,
																								450,
																								Short.MAX_VALUE)
																						.addGroup(
																								installLayout
																										.createSequentialGroup()
																										.addComponent(
																												stage1msgLb)
																										.addGap(288,
																												288,
																												288))))
														.addGroup(
																installLayout
																		.createSequentialGroup()
																		.addGap(88,
																				88,
																				88)
																		.addComponent(
																				thirdPartyScroll)))
										.addGap(47, 47, 47)));
		installLayout
				.setVerticalGroup(installLayout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								installLayout
										.createSequentialGroup()
										.addContainerGap()
										.addComponent(
												jLabel2,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												installLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(stage1Lb,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																26,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																stage1Prompt))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												installOAProgressbar,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												15,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(stage1msgLb)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												installLayout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.BASELINE)
														.addComponent(stage2Lb,
																javax.swing.GroupLayout.PREFERRED_SIZE,
																26,
																javax.swing.GroupLayout.PREFERRED_SIZE)
														.addComponent(
																stage2Prompt))
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(
												thirdPartyScroll,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												55, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addComponent(stage3Lb,
												javax.swing.GroupLayout.PREFERRED_SIZE,
												26,
												javax.swing.GroupLayout.PREFERRED_SIZE)
										.addContainerGap()));

		setOpaque(false);

		jLabel1.setText("<html><font color=\"#717171\">安装向导正在从后台管理系统服务器下载并安装客户端软件；安装向导会根据您的帐户权限信息有选择的下载并安装第三方软件，请根据提示进行操作。</font></html>");

		// jXPanel1 is non-opaque, so this background is not painted. It is the host whose alpha
		// onInstallStart animates while the two panels are swapped.
		jXPanel1.setBackground(new java.awt.Color(204, 255, 204));
		jXPanel1.setBorder(javax.swing.BorderFactory.createEmptyBorder(10, 55,
				20, 60));
		jXPanel1.setOpaque(false);
		jXPanel1.setLayout(new java.awt.BorderLayout());

		// Outer layout: the instruction label sits on top and jXPanel1 takes the remaining height.
		javax.swing.GroupLayout layout = new javax.swing.GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				javax.swing.GroupLayout.Alignment.TRAILING,
				layout.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout.createParallelGroup(
										javax.swing.GroupLayout.Alignment.TRAILING)
										.addComponent(
												jXPanel1,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												653, Short.MAX_VALUE)
										.addComponent(
												jLabel1,
												javax.swing.GroupLayout.Alignment.LEADING,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												653, Short.MAX_VALUE))
						.addContainerGap()));
		layout.setVerticalGroup(layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				layout.createSequentialGroup()
						.addContainerGap()
						.addComponent(jLabel1,
								javax.swing.GroupLayout.PREFERRED_SIZE,
								javax.swing.GroupLayout.DEFAULT_SIZE,
								javax.swing.GroupLayout.PREFERRED_SIZE)
						.addPreferredGap(
								javax.swing.LayoutStyle.ComponentPlacement.RELATED)
						.addComponent(jXPanel1,
								javax.swing.GroupLayout.DEFAULT_SIZE, 431,
								Short.MAX_VALUE).addContainerGap()));
	}

	/**
	 * Re-runs the full check on press. On success it locks the three inputs so the path cannot
	 * change, and passes the same trimmed text plus folderName that was checked. All later
	 * progress arrives through the listener callbacks; on failure only the check's own message is
	 * shown.
	 */
	private void installBtnActionPerformed(ActionEvent evt) {

		if (checkDiskFreeSpaceAndPath()) {
			NLabelMessageTool.infoMessage(infoLb, "正在准备安装界面...");
			installBtn.setEnabled(false);
			locationTxfd.setEnabled(false);
			browseBtn.setEnabled(false);
			agent.getInstallInfo().setInstallPath(
					locationTxfd.getText().trim() + this.folderName);
			// 开始安装
			agent.startInstallMainClient(softList);
		}

	}

	/**
	 * The chooser starts at the folder currently typed and only allows directories. On approval
	 * the absolute path is written back, which fires the document listener and re-runs the check;
	 * on cancel the field is left unchanged.
	 */
	private void browseBtnActionPerformed(ActionEvent evt) {
		JFileChooser chs = new JFileChooser();
		chs.setDialogType(JFileChooser.SAVE_DIALOG);
		chs.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		File file = new File(locationTxfd.getText().trim());
		chs.setSelectedFile(file);

		int result = chs.showSaveDialog(this);
		if (result == JFileChooser.APPROVE_OPTION) {
			File f = chs.getSelectedFile();
			locationTxfd.setText(f.getAbsolutePath());
		}
	}

	/**
	 * Must be called before onShow, which reads the wizard's context.
	 */
	@Override
	public void initGuide(Wizard wizard) {
		this.wizard = wizard;
	}

	/**
	 * Always allows leaving; whether the Next step is offered at all is decided by forwardable.
	 */
	@Override
	public boolean onNext() {
		return true;
	}

	/**
	 * Going back is refused here and in backwardable, because an install that has started cannot
	 * be undone from this step.
	 */
	@Override
	public boolean onBack() {
		return false;
	}

	// Variables declaration
	private boolean installFinished = false;
	private javax.swing.JButton browseBtn;
	private javax.swing.JLabel diskInfoLb;
	private NScrollablePanel diskListPane;
	private javax.swing.JScrollPane diskListScroll;
	private javax.swing.JLabel infoLb;
	private javax.swing.JPanel install;
	private javax.swing.JButton installBtn;
	private javax.swing.JProgressBar installOAProgressbar;
	private javax.swing.JLabel jLabel1;
	private com.nazca.ui.AntialiasedLabel jLabel2;
	private com.nazca.ui.AntialiasedLabel jLabel3;
	private javax.swing.JLabel jLabel4;
	private javax.swing.JLabel jLabel5;
	private javax.swing.JSeparator jSeparator1;
	private JXPanel jXPanel1;
	private javax.swing.JTextField locationTxfd;
	private javax.swing.JLabel msgLb;
	private javax.swing.JPanel preinstall;
	private javax.swing.JLabel stage1Lb;
	private javax.swing.JLabel stage1Prompt;
	private javax.swing.JLabel stage1msgLb;
	private javax.swing.JLabel stage2Lb;
	private javax.swing.JLabel stage2Prompt;
	private javax.swing.JLabel stage3Lb;
	private NScrollablePanel thirdPartyListPane;
	private javax.swing.JScrollPane thirdPartyScroll;

	// End of variables declaration

	@SuppressWarnings("unchecked")
	@Override
	public void onShow() {

		installFinished = false;

		// Unchecked cast of the context value, which is expected to be a List of
		// ThirdPartySoftware.
		softList = (List<ThirdPartySoftware>) wizard.getWizardContext().getValue(
				InstallerContextConst.THIRD_PARTY_SOFT_LIST);
		// No list in the context means no packages: stage two then finishes at once.
		if (softList == null) {
			softList = new ArrayList<ThirdPartySoftware>();
		}

		// For example, a main client of 6 MiB gives 24 MiB, which is below 100 MiB, so spaceCost
		// stays at 100 MiB; a 50 MiB client gives 200 MiB, which becomes the requirement. Each
		// call multiplies the context value, not spaceCost, so a second onShow does not compound.
		Long size = (Long) wizard.getWizardContext().getValue(InstallerContextConst.MAIN_CLIENT_SIZE);
		if (size != null) {
			size = size * 4;
			if (size > spaceCost) {
				spaceCost = size;
			}
			NLabelMessageTool.plainMessage(diskInfoLb, "本软件需要占用至少"
					+ DiskInfo.formatSize(spaceCost) + "的存储空间");
		}

		// The work runs on a later turn of the event queue; until it runs, diskList is unset and
		// the lists are empty.
		SwingUtilities.invokeLater(new Runnable() {

			@Override
			public void run() {

				// Clearing first keeps a repeated onShow from adding duplicate rows. thirdSoftMap
				// is not cleared, but put replaces the entry for an id that already exists.
				diskListPane.removeAll();

				diskList = DiskInfo.getAllDiskInfos();
				for (int idx = 0; idx < diskList.size(); idx++) {
					DiskInfo info = diskList.get(idx);
					DiskCellPanel p = new DiskCellPanel();
					// Each row gets its position in the list and whether it is the last row.
					p.setDiskInfo(info, idx, idx == diskList.size() - 1);
					diskListPane.add(p);
				}

				thirdPartyListPane.removeAll();

				// 初始化第三方软件列表
				if (softList != null && softList.size() > 0) {

					// Every package gets a panel keyed by its id. Each later callback and both
					// chains look panels up through this map, so every softId they see must be in
					// it.
					for (ThirdPartySoftware soft : softList) {
						ThirdPartySoftwareInstallerPanel p = new ThirdPartySoftwareInstallerPanel();
						p.setThirdPartySoftware(soft, Installing.this);
						thirdPartyListPane.add(p);
						thirdSoftMap.put(soft.getId(), p);
					}

				} else {
					// With no packages, the list is hidden and the stage-two label says there are
					// none.
					thirdPartyScroll.setVisible(false);
					stage2Lb.setText("第二阶段，安装后台管理系统所需的第三方软件(无)");
				}

				InstallInfo ii = agent.getInstallInfo();

				// setText normally fires the document listener. The explicit call below still runs
				// the check when no document event fires, for example when both the old and the
				// new text are empty.
				locationTxfd.setText(ii.getInstallPath());

				// 对苹果机做特殊处理
				if (SystemInfo.isMac()) {
					// On macOS the install location cannot be edited or browsed.
					locationTxfd.setEditable(false);
					browseBtn.setEnabled(false);
				}

				checkDiskFreeSpaceAndPath();

				// 重新布局以刷新信息列表
				Installing.this.validate();
				Installing.this.repaint();
			}
		});

	}

	@Override
	public String getGuideStepName() {
		return "安装";
	}

	@Override
	public String getGuideStepTitle() {
		return "将后台管理系统安装到您的计算机";
	}

	@Override
	public void onStepChanged(WizardEvent e) {
	}

	/**
	 * False until onInstallAllFinished sets installFinished and calls reCheckStep, which makes the
	 * wizard ask again.
	 */
	@Override
	public boolean forwardable() {
		return installFinished;
	}

	@Override
	public boolean backwardable() {
		return false;
	}

	@Override
	public String getCustomizedNextStep() {
		return null;
	}

	@Override
	public String getCustomizedBackStep() {
		return null;
	}

	/**
	 * The InstallInfo is published to the wizard context as soon as the install starts, so the
	 * steps after this one can read it.
	 */
	@Override
	public void onInstallStart() {
		this.isInstalling = true;
		wizard.getWizardContext().setValue(InstallerContextConst.INSTALL_INFO,
				agent.getInstallInfo());

		// 添加效果，使面板自动切换
		// 先从自身删除选择磁盘的面板
		// 动画效果，慢慢移除原有面板，并显示新面板

		// 第一步
		Animator anim = new Animator(500, new TimingTargetAdapter() {

			@Override
			public void timingEvent(float fraction) {
				jXPanel1.setAlpha(1 - fraction);

			}

			@Override
			public void end() {
				// The swap happens only after the fade-out ends, so the user never sees both
				// panels at once.
				jXPanel1.remove(preinstall);
				jXPanel1.add(install, BorderLayout.CENTER);
				jXPanel1.validate();
				Animator anima = new Animator(500, new TimingTargetAdapter() {

					@Override
					public void timingEvent(float fraction) {
						jXPanel1.setAlpha(fraction);

					}

					@Override
					public void end() {
						// Sets full opacity explicitly at the end, instead of relying on the last
						// timing event's fraction.
						jXPanel1.setAlpha(1);
					}
				});

				anima.start();

			}
		});

		anim.start();

	}

	@Override
	public void onPrepareInstallStart() {

	}

	@Override
	public void onPrepareInstallFailed(String msg, int errCode) {

		// A failure while preparing ends the program: after the dialog, the help page for errCode
		// is opened and the JVM exits with status 0.
		UIUtilities.errorDlg(this, ErrorCodeFormater.formate("安装程序出现异常", errCode)
				+ "\n点击确定关闭程序并打开帮助页面");
		HelperLinkTool.openHelpLink(errCode, this);

		System.exit(0);
	}

	@Override
	public void onMainClientInstallStart() {

		// 给出一个提示,客户端开始安装

		stage1Lb.setIcon(stepIcon);
		stage1Lb.setForeground(blue);
		stage1Lb.setFont(stage1Lb.getFont().deriveFont(Font.BOLD));

		stage1msgLb.setText("正在配置安装器...");
	}

	@Override
	public void onMainClientInstallProgressChanged(int p) {
		installOAProgressbar.setValue(p);
	}

	/**
	 * 客户端安装信息，提示给用户
	 */
	@Override
	public void onMainClientInstallMsg(String msg) {
		stage1msgLb.setText(msg);
	}

	@Override
	public void onMainClientInstallFailed(String msg, int errCode) {
		// 提示给用户，整个安装过程结束

		isInstalling = false;
		// The message is written to the stage-one line before the dialog, then the program opens
		// help and exits just as a failed preparation does.
		NLabelMessageTool.errorMessage(stage1msgLb, ErrorCodeFormater.formate(
				msg, errCode) + "，请重新启动客户端安装程序。");

		UIUtilities.errorDlg(this,
				ErrorCodeFormater.formate("安装“后台管理端软件”时出现异常", errCode)
						+ "\n点击确定关闭程序并打开帮助页面");
		HelperLinkTool.openHelpLink(errCode, this);

		System.exit(0);

	}

	@Override
	public void onMainClientInstallFinished() {
		// The stage-one progress bar and message are hidden and the label goes back to the normal
		// look with the OK icon.
		stage1msgLb.setVisible(false);
		installOAProgressbar.setVisible(false);
		stage1Lb.setIcon(oKIcon);
		stage1Lb.setForeground(UIManager.getColor("Label.foreground"));
		stage1Lb.setFont(stage1Lb.getFont().deriveFont(Font.PLAIN));

		stage1Prompt.setText("已完成");

		// 客户端安装完成，开始安装第三方软件
		on3rdPartyInstallAllStart();
	}

	@Override
	public void on3rdPartyInstallAllStart() {
		stage2Lb.setFont(stage2Lb.getFont().deriveFont(Font.BOLD));
		stage2Lb.setForeground(blue);
		stage2Lb.setIcon(stepIcon);
		// With an empty softList the download chain runs out at once, starts the install chain,
		// and that runs out too, so stages two and three complete within this call.
		thirdSoftDownloadIterator = softList.iterator();
		startNext3rdPartyDownload();
	}

	/**
	 * Guards every step of both chains. Java monitors are reentrant, so the recursive calls made
	 * to pass over a package re-enter without blocking.
	 */
	private final Object lock4pause = new Object();

	/**
	 * Each call starts at most one download and returns. The next advance comes from the finished,
	 * failed or skip handler. For example, with A, B and C where B is skipped: A downloads; A's
	 * finish draws B, recurses and starts C; C's finish finds the list exhausted and starts the
	 * install chain at A.
	 */
	private void startNext3rdPartyDownload() {

		synchronized (lock4pause) {

			if (thirdSoftDownloadIterator.hasNext()) {

				ThirdPartySoftware soft = thirdSoftDownloadIterator.next();
				// A panel already marked skipped or failed is passed over by recursion, without
				// calling the agent.
				if (thirdSoftMap.get(soft.getId()).isSkiped()
						|| thirdSoftMap.get(soft.getId()).isFailed()) {
					startNext3rdPartyDownload();
				} else {
					ThirdPartySoftwareInstallerPanel pane = thirdSoftMap
							.get(soft.getId());
					pane.showPreStepIcon();
					agent.start3rdPartyDownload(soft);
				}

			} else {
				// 全部下载完成后开始依次安装
				thirdSoftInstallIterator = softList.iterator();

				// Installs start only after every download has been started and advanced past, and
				// they run in the same order as softList.
				startNext3rdPartyInstall();
			}

		}
	}

	/**
	 * This mirrors the download chain for installs. It is advanced by on3rdPartyInstallFinished,
	 * on3rdPartyInstallFailed or skipInstall3rdSoft.
	 */
	private void startNext3rdPartyInstall() {

		synchronized (lock4pause) {

			// Same shape as the download chain: one install per call, with skipped or failed
			// panels passed over by recursion and the all-finished handler called once the list is
			// exhausted.
			if (thirdSoftInstallIterator.hasNext()) {

				ThirdPartySoftware soft = thirdSoftInstallIterator.next();

				if (thirdSoftMap.get(soft.getId()).isSkiped()
						|| thirdSoftMap.get(soft.getId()).isFailed()) {
					startNext3rdPartyInstall();
				} else {
					ThirdPartySoftwareInstallerPanel pane = thirdSoftMap
							.get(soft.getId());
					pane.showStepIcon();
					agent.start3rdPartyInstall(soft);
				}

			} else {
				on3rdPartyInstallAllFinished();
			}
		}

	}

	@Override
	public void on3rdPartyDownloadProgressChanged(String softId, int p) {
		// Progress goes to the package's own row in the list, never to the stage-one bar.
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		pane.setProgress(p);
	}

	@Override
	public void on3rdPartyDownloadFinished(String softId) {

		// The row is found by the id the agent reports, so the id must be one registered in
		// onShow.
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		// The download-done icon is only drawn for a panel that is neither skipped nor failed. A
		// finished callback that arrives after the user skipped the package keeps the skipped or
		// failed look, and does not move the chain on: the skip already did.
		if (!pane.isSkiped() && !pane.isFailed())
			pane.showDownloadFinishIcon();
		// 执行下一个第三方软件的下载
		if (!pane.isSkiped())
			startNext3rdPartyDownload();
	}

	@Override
	public void on3rdPartyDownloadFailed(String softId, String msg, int errCode) {
		// A failed download is counted for the stage-two summary but does not stop the install.
		// The row shows the error, a dialog and the help page appear, and the chain moves on
		// unless the panel is skipped.
		thirdSoftFailedCount++;
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		pane.setIndeterminate(false);
		pane.setProgressVisible(false);
		pane.setErrorMsg(ErrorCodeFormater.formate("下载过程出现异常", errCode));
		UIUtilities.errorDlg(this,
				ErrorCodeFormater.formate("下载“" + pane.getThirdPartySoftware().getName()
						+ "”时出现异常", errCode) + "\n点击确定将打开帮助页面");
		HelperLinkTool.openHelpLink(errCode, this);

		if (!pane.isSkiped())
			startNext3rdPartyDownload();
	}

	/**
	 * Counted for the summary; the agent is told to skip this package, and the download chain
	 * advances here. The finished or failed callback that follows for a panel reporting skipped
	 * does not advance it a second time.
	 */
	public void skipDownload3rdSoft(ThirdPartySoftware soft) {
		thirdSoftSkipDownloadCount++;
		agent.skip3rdPartyInstall(soft);
		startNext3rdPartyDownload();
	}

	/**
	 * Skipping an install only counts it and advances the install chain. The agent is not told, so
	 * the skipped install's own finished or failed callback later leaves the chain alone.
	 */
	public void skipInstall3rdSoft(ThirdPartySoftware soft) {
		// Counted separately from download skips, so the summary can tell "all cancelled" from
		// "all skipped".
		thirdSoftSkipInstallCount++;
		startNext3rdPartyInstall();
	}

	@Override
	public void on3rdPartyInstallProgressChanged(String softId, int p) {
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		pane.setProgress(p);
	}

	@Override
	public void on3rdPartyInstallFinished(String softId) {
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		// The OK icon follows the same rule as the download icon: a skipped or failed panel keeps
		// its state, and a skipped one has already moved the chain on.
		if (!pane.isSkiped() && !pane.isFailed())
			pane.showOKIcon();
		// 执行下一个第三方软件的安装

		if (!pane.isSkiped())
			startNext3rdPartyInstall();
	}

	@Override
	public void on3rdPartyInstallFailed(String softId, String msg, int errCode) {
		// Same handling as a failed download, except that the install chain is the one that moves
		// on.
		thirdSoftFailedCount++;
		ThirdPartySoftwareInstallerPanel pane = thirdSoftMap.get(softId);
		pane.setIndeterminate(false);
		pane.setProgressVisible(false);
		pane.setErrorMsg(ErrorCodeFormater.formate("安装过程出现异常", errCode));
		UIUtilities.errorDlg(this,
				ErrorCodeFormater.formate("安装“" + pane.getThirdPartySoftware().getName()
						+ "”时出现异常", errCode) + "\n点击确定将打开帮助页面");
		HelperLinkTool.openHelpLink(errCode, this);
		if (!pane.isSkiped())
			startNext3rdPartyInstall();
	}

	@Override
	public void on3rdPartyInstallAllFinished() {
		// Stage two always ends with the normal colour, plain font and the OK icon; only the
		// prompt text tells success from failure or skipping.
		stage2Lb.setForeground(UIManager.getColor("Label.foreground"));
		stage2Lb.setFont(stage2Lb.getFont().deriveFont(Font.PLAIN));
		stage2Lb.setIcon(oKIcon);

		// Each count is compared with the number of registered panels. With two packages: no
		// failures or skips gives plain "done"; two failures gives "all failed"; two download
		// skips gives "all cancelled"; two install skips gives "all skipped"; one failure and one
		// skip gives "partly failed or skipped". The checks run in that order, so the first full
		// match wins.
		if (thirdSoftFailedCount == 0 && thirdSoftSkipDownloadCount == 0
				&& thirdSoftSkipInstallCount == 0) {
			stage2Prompt.setText("已完成");
		} else {
			if (thirdSoftFailedCount == thirdSoftMap.size()) {
				NLabelMessageTool.errorMessage(stage2Prompt, "已完成（全部失败）");
			} else if (thirdSoftSkipDownloadCount == thirdSoftMap.size()) {
				NLabelMessageTool.warningMessage(stage2Prompt, "已完成（全部取消）");
			} else if (thirdSoftSkipInstallCount == thirdSoftMap.size()) {
				NLabelMessageTool.warningMessage(stage2Prompt, "已完成（全部跳过）");
			} else {
				NLabelMessageTool.warningMessage(stage2Prompt, "已完成(部分失败或跳过)");
			}
		}
		stage2Prompt.setIcon(null);
		// Stage three is entered only from here, after the summary has been written.
		onInstallAllFinished();
	}

	@Override
	public void onInstallAllFinished() {
		// Stage three takes the running style, blue, bold and the step bullet, and tells the user
		// to press Next.
		stage3Lb.setFont(stage3Lb.getFont().deriveFont(Font.BOLD));
		stage3Lb.setForeground(blue);
		stage3Lb.setIcon(stepIcon);
		stage3Lb.setText("安装完成，请点击“下一步”");

		jLabel2.setText("安装完成");

		installFinished = true;
		isInstalling = false;
		// Makes the wizard query forwardable again, which now returns true.
		wizard.reCheckStep(this);

	}

	@Override
	public void onPauseSuccessed() {
		// Pause, resume and cancel progress reports from the agent are only printed to standard
		// output.
		System.out.println("pause succeed");
	}

	@Override
	public void onPauseFailed(String msg) {
		System.out.println("pause failed");
	}

	@Override
	public void onResumeSuccessed() {
		System.out.println("resumed succeed");
	}

	@Override
	public void onResumeFailed(String msg) {
		System.out.println("resume failed");
	}

	@Override
	public void onCanceling() {
		System.out.println("canceling");
	}

	@Override
	public void onCancelSuccessed() {
		// 提示已经成功，退出系统
		System.out.println("cancel succeed");
		// A successful cancel, and a failed one below, both end the JVM with status 0.
		isInstalling = false;
		System.exit(0);
	}

	@Override
	public void onCancelFailed(String msg) {
		System.out.println("msg = " + msg);
		isInstalling = false;
		System.exit(0);
	}

	@Override
	public void onFinished() {
	}

	/**
	 * The wizard's cancel prompt pauses a running install first; the two handlers below either
	 * cancel it for good or resume it.
	 */
	@Override
	public void onUserCanceling(WizardEvent e) {
		if (isInstalling)
			agent.pauseInstall();

	}

	@Override
	public void onUserCanceled(WizardEvent e) {
		// If nothing is installing yet, a confirmed cancel exits immediately without going through
		// the agent.
		if (isInstalling)
			agent.cancelInstall();
		else
			System.exit(0);

	}

	@Override
	public void onUserNotCancelling(WizardEvent e) {
		// Only resumes when an install is running; otherwise declining the cancel does nothing.
		if (isInstalling)
			agent.resumeInstall();

	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		StartOAInstaller.setLookAndFeel();
		java.awt.EventQueue.invokeLater(new Runnable() {

			@Override
			public void run() {

				JFrame f = new JFrame();
				f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
				Installing in = new Installing();
				List<GuideStep> list = new ArrayList<GuideStep>();
				list.add(in);
				// A wizard built around a list that holds only this step.
				Wizard w = new Wizard(list);

				List<ThirdPartySoftware> softList = new ArrayList<ThirdPartySoftware>();
				// The sample packages' address is a setting, so a run can point it at this machine.
				String sampleUrl = System.getProperty("installer.sample.url", "http://203.0.113.12/test");
				ThirdPartySoftware soft = new ThirdPartySoftware();
				soft.setId("oa.3rd.caDriver");
				soft.setName("HNCA USB Key驱动程序");
				soft.setDescription("HNCA USB Key驱动程序");
				soft.setSuffix("exe");
				// The sample packages declare a size of zero bytes.
				soft.setSize(0L);
				soft.setUrl(sampleUrl + "/hnca.exe");

				ThirdPartySoftware soft2 = new ThirdPartySoftware();

				soft2.setId("oa.3rd.founderDriver");
				soft2.setName("方正OA驱动程序");
				soft2.setDescription("方正OA驱动程序");
				soft2.setSuffix("exe");
				soft2.setSize(0L);
				soft2.setUrl(sampleUrl + "/founder.exe");
				softList.add(soft);
				softList.add(soft2);

				w.getWizardContext().setValue(InstallerContextConst.THIRD_PARTY_SOFT_LIST, softList);
				// A 6 MiB main client gives 24 MiB after the factor of four, so the preview still
				// needs 100 MiB free.
				w.getWizardContext().setValue(InstallerContextConst.MAIN_CLIENT_SIZE, 6 * 1024 * 1024L);

				// initGuide has to come before onShow, because onShow reads the package list and
				// size through the wizard's context.
				in.initGuide(w);
				w.getWizardContext().setValue(InstallerContextConst.THIRD_PARTY_SOFT_LIST, softList);
				w.getWizardContext().setValue(InstallerContextConst.MAIN_CLIENT_SIZE, 6 * 1024 * 1024L);

				// onShow fills the disk and package lists on a later turn of the event queue,
				// after this runnable has returned.
				in.onShow();

				f.add(in);
				f.setSize(1000, 600);
				f.setLocationRelativeTo(null);
				f.setVisible(true);

			}
		});
	}

}
