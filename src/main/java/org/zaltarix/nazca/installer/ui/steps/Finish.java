/*
 * The last wizard step: it shows a success message and a checkbox, ticked by default, that decides
 * whether to launch the management system once the wizard finishes. The checkbox state is written
 * into the wizard context under START_OA_AFTER_INSTALL both when the step is shown and on every
 * change, so the context holds the current choice even if the user never touches it. Forward is
 * always allowed and going back is disabled.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import javax.swing.GroupLayout;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.EmptyBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

import org.zaltarix.nazca.installer.ui.InstallerContextConst;

/**
 * 安装完成
 * 
 */
@SuppressWarnings("serial")
public class Finish extends JPanel implements GuideStep {

	public Finish() {

		initComponents();

		setBorder(new EmptyBorder(0, 10, 0, 10));

	}

    /**
     * Set by initGuide; onShow and the checkbox listener both read the context through it.
     */
    private Wizard wizard;

	private void initComponents() {
		jLabel1 = new JLabel();
		startChkBox = new JCheckBox();
		setOpaque(false);
		jLabel1
				.setText("<html><font color=\"#4f8e5c\"><strong>恭喜！系统已经成功安装。请从开始菜单中启动后台管理系统。</strong></font></html>");
		// Ticked by default, so the launch is requested unless the user opts out.
		startChkBox.setSelected(true);
		startChkBox.setText("点击“完成”后启动后台管理系统");
		startChkBox.setOpaque(false);
		// A ChangeListener fires on every button-model change, including rollover and press, so
		// the same value may be written to the context several times.
		startChkBox.addChangeListener(new ChangeListener() {
			public void stateChanged(ChangeEvent evt) {
				startChkBoxStateChanged(evt);
			}
		});
		GroupLayout layout = new GroupLayout(this);
		this.setLayout(layout);
		layout.setHorizontalGroup(layout.createParallelGroup(
				GroupLayout.Alignment.LEADING).addGroup(
				layout
						.createSequentialGroup()
						.addContainerGap()
						.addGroup(
								layout
										.createParallelGroup(GroupLayout.Alignment.LEADING)
										.addComponent(startChkBox)
										.addComponent(jLabel1, GroupLayout.DEFAULT_SIZE,
												380, Short.MAX_VALUE)).addContainerGap()));
		// An 81 px gap separates the message from the checkbox, and the 171 px bottom gap can
		// stretch to absorb any extra height.
		layout.setVerticalGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
				.addGroup(
						layout
								.createSequentialGroup()
								.addContainerGap()
								.addComponent(jLabel1, GroupLayout.PREFERRED_SIZE,
										GroupLayout.DEFAULT_SIZE,
										GroupLayout.PREFERRED_SIZE)
								.addGap(81, 81, 81)
								.addComponent(startChkBox).addContainerGap(171,
										Short.MAX_VALUE)));
	}

	private JLabel jLabel1;
	private JCheckBox startChkBox;

	private void startChkBoxStateChanged(ChangeEvent evt) {
		// Stores the Boolean checkbox state under the shared context key for whatever runs after
		// this step.
		wizard.getWizardContext().setValue(InstallerContextConst.START_OA_AFTER_INSTALL,
				startChkBox.isSelected());
	}

	public void initGuide(Wizard wizard) {
		this.wizard = wizard;
	}

	public boolean onNext() {
		return true;
	}

	public boolean onBack() {
		return true;
	}

	public void onShow() {
		// Seeds the context with the checkbox's current state, covering the case where the user
		// finishes without toggling it.
		wizard.getWizardContext().setValue(InstallerContextConst.START_OA_AFTER_INSTALL,
				startChkBox.isSelected());
	}

	public String getGuideStepName() {
		return "完成";
	}

	public String getGuideStepTitle() {
		return "完成";
	}

	public boolean forwardable() {
		return true;
	}

	public boolean backwardable() {
		// Going back is disabled on this step.
		return false;
	}

	public String getCustomizedNextStep() {
		return null;
	}

	public String getCustomizedBackStep() {
		return null;
	}
}
