/*
 * Main installer window. It builds a Wizard from six steps in a fixed order and gives it the
 * installer theme and two extra nav buttons: help in a browser, and a feedback window. The wizard
 * UI is stacked over a CurvePanel in a JLayeredPane. The wizard starts fully transparent and fades
 * in when onDone runs. Window closing is routed through the wizard's cancel calls. The listener
 * methods end the process on a cancel outside the installing step, or on finish after optionally
 * launching the installed program.
 */
package org.zaltarix.nazca.installer.ui;

import com.nazca.oa.common.config.OAServerAddrConfig;
import com.nazca.service.install.InstallInfo;
import com.nazca.ui.UIUtilities;
import com.nazca.util.OpenBrowser;
import com.nazca.util.SystemInfo;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;
import com.nazca.wizard.WizardEvent;
import com.nazca.wizard.WizardListener;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Vector;

import javax.imageio.ImageIO;
import javax.swing.JButton;
import javax.swing.JLayeredPane;

import org.zaltarix.nazca.installer.ui.steps.Conditions;
import org.zaltarix.nazca.installer.ui.steps.Finish;
import org.zaltarix.nazca.installer.ui.steps.Initializing;
import org.zaltarix.nazca.installer.ui.steps.Installing;
import org.zaltarix.nazca.installer.ui.steps.NetworkTesting;
import org.zaltarix.nazca.installer.ui.steps.Welcome;
import org.jdesktop.animation.timing.Animator;
import org.jdesktop.animation.timing.TimingTargetAdapter;
import org.jdesktop.swingx.JXPanel;

public class OAInstallerWizard extends javax.swing.JFrame implements
		WizardListener, CurveListener {

	private Wizard oaWzd = null;
	private Welcome welcom = null;
	private Conditions condition = null;
	private NetworkTesting netTest = null;
	private Installing installing = null;
	private Initializing init = null;
	private Finish finish = null;
	private JLayeredPane layer = null;
	private CurvePanel curve = null;
	private JXPanel wizardX = null;
	private InstallerFeedBackFrame feedBackFrame = null;

	public OAInstallerWizard() {
		super();
		setTitle("云集客信息管理系统——客户端安装向导");
		try {
			BufferedImage img = ImageIO.read(getClass().getResourceAsStream(
					"/org/zaltarix/nazca/installer/ui/res/installer.png"));
			setIconImage(img);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		// Closing is handled by the listener below so the user can be asked first.
		setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			@Override
			public void windowClosing(WindowEvent e) {
				// onCanceling is called before the question and then exactly one of onCanceled or
				// onNotCanceling, giving listeners both the start and the outcome.
				oaWzd.onCanceling();
				if (UIUtilities.yesNoDlg(OAInstallerWizard.this, "询问",
						"真的要退出本向导吗？", "退出", "不退出", false)) {
					oaWzd.onCanceled();
				} else
					oaWzd.onNotCanceling();
			}
		});

		initWizard();
		wizardX = new JXPanel();
		// Alpha 0 keeps the wizard invisible until onDone fades it in.
		wizardX.setAlpha(0.0f);
		wizardX.setLayout(new BorderLayout());
		wizardX.setOpaque(false);
		wizardX.add(oaWzd.getWizardUI(), BorderLayout.CENTER);
		oaWzd.addWizardListener(this);
		layer = new JLayeredPane();
		curve = new CurvePanel();
		curve.addListener(this);

		layer.setOpaque(false);
		layer.setLayout(new OverlapLayout());
		layer.add(curve);
		layer.add(wizardX);
		curve.setBounds(0, 0, layer.getWidth(), layer.getHeight());
		// Within one layer, position 0 is drawn on top and -1 at the bottom, so the wizard is
		// painted over the curve panel.
		layer.setLayer(curve, JLayeredPane.DEFAULT_LAYER, -1);
		layer.setLayer(wizardX, JLayeredPane.DEFAULT_LAYER, 0);
		add(layer, BorderLayout.CENTER);
		setSize(1000, 625);
		setLocationRelativeTo(null);
	}

	private void initWizard() {
		welcom = new Welcome();
		condition = new Conditions();
		netTest = new NetworkTesting();
		installing = new Installing();
		init = new Initializing();
		finish = new Finish();
		// Steps are passed to the Wizard in this order.
		List<GuideStep> steps = new Vector<GuideStep>();
		steps.add(welcom);
		steps.add(condition);
		steps.add(netTest);
		steps.add(installing);
		steps.add(init);
		steps.add(finish);
		oaWzd = new Wizard(steps);
		// The Installing step also receives wizard events, alongside this frame, which is added in
		// the constructor.
		oaWzd.addWizardListener(installing);
		oaWzd.setTheme(OAWizardTheme.getOADefaultTheme());
		final JButton jbA = oaWzd.getNavTool().getLeftButtonA();
		final JButton jbB = oaWzd.getNavTool().getLeftButtonB();
		jbA.setText("帮助");
		jbA.setVisible(true);

		jbA.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				try {
					OpenBrowser.openBrowser(OAServerAddrConfig.URL_WEB_HELP);
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		});

		jbB.setVisible(true);
		jbB.setText("提交反馈");
		jbB.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The feedback frame is created on the first click and reused afterwards, with its
				// form cleared each time it is reopened.
				if (feedBackFrame == null) {
					feedBackFrame = new InstallerFeedBackFrame();
				} else {
					feedBackFrame.resetForm();
				}
				feedBackFrame.setVisible(true);
			}
		});
	}

	@Override
	public void onUserCanceled(WizardEvent e) {
		// No exit when the cancel event comes from the installing step; from any other step the
		// process ends at once with status 0.
		if (e.getFrom() != installing) {
			System.exit(0);
		}
	}

	@Override
	public void onFinished() {
		InstallInfo info = (InstallInfo) oaWzd.getWizardContext().getValue(
				InstallerContextConst.INSTALL_INFO);
		Boolean startOAAfterInstall = (Boolean) oaWzd.getWizardContext()
				.getValue(InstallerContextConst.START_OA_AFTER_INSTALL);
		// A missing flag is treated like false, and nothing is launched.
		if (startOAAfterInstall != null) {	
			if(startOAAfterInstall){
				String installPath = info.getInstallPath();
				// Outside Mac the target is the client executable below the install path, e.g.
				// install path C:\App gives C:\App\client\oa.exe; on Mac the install path itself
				// is opened.
				String executeFile = "client" + File.separator + "oa.exe";
				try {
					if(SystemInfo.isMac()){
						OpenBrowser.runApp(new File(installPath));
					}
					else{
						OpenBrowser.runApp(new File(installPath + File.separator
								+ executeFile));
					}
				} catch (Exception ex) {
					ex.printStackTrace();
					UIUtilities.errorDlg(this, "启动后台管理系统失败，请手工启动");
				}
			}			
		}
		// Reached whether or not the launch succeeded, after any error dialog.
		System.exit(0);
	}

	@Override
	public void onStepChanged(WizardEvent e) {

	}

	@Override
	public void onDone() {
		// Drives wizardX's alpha from 0 to 1 over 1000 ms; setAcceleration(0.5f) spends the first
		// half of that time speeding up.
		final Animator anim = new Animator(1000);
		anim.addTarget(new TimingTargetAdapter() {
			@Override
			public void timingEvent(float f) {
				wizardX.setAlpha(f);
			}
		});
		anim.setAcceleration(0.5f);
		anim.start();
	}

	@Override
	public void onUserCanceling(WizardEvent e) {
		System.out.println("canceling");
	}

	@Override
	public void onUserNotCancelling(WizardEvent e) {
		System.out.println("not caneling");
	}
}
