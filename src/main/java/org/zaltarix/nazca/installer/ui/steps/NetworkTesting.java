/*
 * A wizard step that runs a network test through a NetworkTestingAgent and shows its progress,
 * result and failure in a card of labels. onShow, or onNext after a test that did not pass, calls
 * startTest, which starts the agent. The agent then reports back through the listener methods,
 * since this panel registered itself in the constructor. The two flags testing and passed are
 * shared by those callbacks and by forwardable, backwardable and onNext, and each flag change is
 * followed by wizard.reCheckStep(this). initGuide has to supply the wizard before the step is
 * shown, because startTest and every callback use it.
 */
package org.zaltarix.nazca.installer.ui.steps;

import com.nazca.oa.common.ThirdPartySoftware;
import com.nazca.oa.common.utils.ErrorCodeFormater;
import com.nazca.ui.AntialiasedLabel;
import com.nazca.ui.DNAWaitingBar;
import com.nazca.ui.NLabelMessageTool;
import com.nazca.ui.UIUtilities;
import com.nazca.ui.laf.RoundSidePanelUI;
import com.nazca.util.DiskInfo;
import com.nazca.wizard.GuideStep;
import com.nazca.wizard.Wizard;

import java.util.List;

import javax.swing.BorderFactory;
import javax.swing.GroupLayout;
import javax.swing.ImageIcon;
import javax.swing.LayoutStyle;
import javax.swing.border.EmptyBorder;

import org.zaltarix.nazca.installer.ui.HelperLinkTool;
import org.zaltarix.nazca.installer.ui.InstallerContextConst;
import org.zaltarix.nazca.installer.ui.steps.agent.NetworkTestingAgent;
import org.zaltarix.nazca.installer.ui.steps.agent.NetworkTestingAgentListener;

/**
 * 网络测试
 *
 * 测试安装服务器与应用服务器，取得客户端大小与需要安装的第三方软件列表，测试通过后才允许进入下一步。
 */
@SuppressWarnings("serial")
public class NetworkTesting extends javax.swing.JPanel implements GuideStep, NetworkTestingAgentListener {

    /**
     * Set only by initGuide and null until then.
     */
    private Wizard wizard;
    /**
     * Created once per panel. The listener registered here is the only route by which test results
     * reach this step.
     */
    private NetworkTestingAgent agent = null;
    /**
     * True from the start of a test until a pass or failure is reported; while it is true, both
     * Next and Back are refused.
     */
    private boolean testing = false;
    /**
     * Set only by onTestPassed and cleared at every new test start; onNext returns it.
     */
    private boolean passed = false;

    public NetworkTesting() {
        initComponents();
        setBorder(new EmptyBorder(0, 10, 0, 10));
        // The result card gets a rounded-side look on top of its green background.
        jPanel1.setUI(new RoundSidePanelUI());
        agent = new NetworkTestingAgent();
        agent.addListener(this);
    }

    /**
     * Builds the explanation label above a card that holds a title, a waiting bar, a message line
     * and a result line.
     */
    private void initComponents() {

        jLabel1 = new javax.swing.JLabel();
        jPanel1 = new javax.swing.JPanel();
        jLabel3 = new AntialiasedLabel();
        waitingBar = new DNAWaitingBar();
        msgLb = new javax.swing.JLabel();
        resultLb = new javax.swing.JLabel();

        setOpaque(false);

        jLabel1.setText("<html><font color=\"#717171\">向导正在测试您的计算机与安装服务器、应用服务器之间的网络连接，并获取需要安装的客户端软件及第三方软件的信息。<br><br>如果测试没有通过，请检查网络连接后点击“上一步”，再点击“下一步”重新测试。</font></html>");

        jPanel1.setBackground(new java.awt.Color(204, 255, 153));

        jLabel3.setBorder(BorderFactory.createEmptyBorder(10, 10, 1, 1));
        jLabel3.setForeground(new java.awt.Color(71, 71, 71));
        jLabel3.setIcon(new ImageIcon(getClass().getResource("/org/zaltarix/nazca/installer/ui/res/hourglass.png")));
        jLabel3.setText("网络测试");
        jLabel3.setFont(new java.awt.Font("SimHei", 0, 16));

        waitingBar.setPreferredSize(new java.awt.Dimension(270, 32));

        // A full-width space rather than empty text, so each label keeps a line's height before
        // any message arrives.
        msgLb.setText("　");
        resultLb.setText("　");

        GroupLayout jPanel1Layout = new GroupLayout(jPanel1);
        jPanel1.setLayout(jPanel1Layout);
        // The title spans the card. The bar, message and result share one column, indented 53 px
        // on the left and 50 px on the right, and the bar is fixed at 270 px.
        jPanel1Layout.setHorizontalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                .addContainerGap())
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addGap(53, 53, 53)
                .addGroup(jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(waitingBar, GroupLayout.PREFERRED_SIZE, 270, GroupLayout.PREFERRED_SIZE)
                    .addComponent(msgLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE)
                    .addComponent(resultLb, GroupLayout.DEFAULT_SIZE, GroupLayout.DEFAULT_SIZE, Short.MAX_VALUE))
                .addGap(50, 50, 50))
        );
        // The trailing gap is at least 129 px and stretches, so any extra height collects under
        // the result line.
        jPanel1Layout.setVerticalGroup(
            jPanel1Layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(jPanel1Layout.createSequentialGroup()
                .addContainerGap()
                .addComponent(jLabel3, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                .addGap(18, 18, 18)
                .addComponent(waitingBar, GroupLayout.PREFERRED_SIZE, 32, GroupLayout.PREFERRED_SIZE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(msgLb)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(resultLb)
                .addContainerGap(129, Short.MAX_VALUE))
        );

        GroupLayout layout = new GroupLayout(this);
        this.setLayout(layout);
        // The card sits with 61 and 62 px side margins, while the explanation above it uses
        // container gaps and prefers a width of 668.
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
        // The explanation keeps its preferred height, and the card absorbs any remaining height
        // above a 21 px bottom margin.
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

    private javax.swing.JLabel jLabel1;
    private AntialiasedLabel jLabel3;
    private javax.swing.JPanel jPanel1;
    private DNAWaitingBar waitingBar;
    private javax.swing.JLabel msgLb;
    private javax.swing.JLabel resultLb;

    @Override
    public void onStartTest() {
        // Sets the same flags as startTest, so Next and Back stay off whichever way the test
        // began. It also shows the waiting bar again after an earlier result hid it.
        testing = true;
        passed = false;
        waitingBar.setVisible(true);
        jLabel3.setText("正在测试网络连接，请稍候...");
        NLabelMessageTool.plainMessage(msgLb, "正在连接安装服务器和应用服务器...");
        // Clears the size line left over from an earlier pass.
        resultLb.setText("　");
        wizard.reCheckStep(this);
    }

    /**
     * The size and the package list go into the wizard context, where the install step reads them.
     */
    @Override
    public void onTestPassed(long softwareSize, List<ThirdPartySoftware> softList) {
        wizard.getWizardContext().setValue(InstallerContextConst.MAIN_CLIENT_SIZE, softwareSize);
        wizard.getWizardContext().setValue(InstallerContextConst.THIRD_PARTY_SOFT_LIST, softList);
        waitingBar.setVisible(false);
        jLabel3.setText("网络测试通过");
        NLabelMessageTool.infoMessage(msgLb, "网络测试通过，请点击“下一步”继续。");
        // Shows, for example, the formatted client size and "3 个" when the list holds three
        // packages.
        resultLb.setText("客户端软件大小：" + DiskInfo.formatSize(softwareSize) + "，需要安装的第三方软件："
                + softList.size() + " 个");
        // The flags change only after the context values and labels are in place, and reCheckStep
        // then sees testing false and passed true.
        testing = false;
        passed = true;
        wizard.reCheckStep(this);
    }

    /**
     * As in the install step: the message in red, then the dialog and the help page for the code.
     */
    @Override
    public void onTestFailed(String msg, int code) {
        // passed is still false from the start of the test, so after this Next is allowed but
        // onNext retests instead of advancing.
        waitingBar.setVisible(false);
        jLabel3.setText("网络测试没有通过");
        NLabelMessageTool.errorMessage(msgLb, ErrorCodeFormater.formate(msg, code));
        // The buttons are released before the error dialog and the help link.
        testing = false;
        wizard.reCheckStep(this);
        UIUtilities.errorDlg(this, ErrorCodeFormater.formate(msg, code) + "\n点击确定将打开帮助页面");
        HelperLinkTool.openHelpLink(code, this);
    }

    public void initGuide(Wizard wizard) {
        this.wizard = wizard;
    }

    /**
     * After a failed test, Next tests again instead of moving on.
     */
    public boolean onNext() {
        // With no pass yet, this starts a fresh test unless one is already running, and returns
        // false so the wizard stays on this step.
        if (!passed) {
            startTest();
        }
        return passed;
    }

    public boolean onBack() {
        // Back is gated by backwardable while a test runs, not here.
        return true;
    }

    public void onShow() {
        // Every showing starts a test, so even returning to this step after a pass clears passed
        // and tests again.
        startTest();
    }

    /**
     * Next and Back are off from here until the agent reports.
     */
    private void startTest() {
        // While the agent is busy a second call does nothing, so no duplicate test is started.
        if (!agent.isTesting()) {
            // The flags lock Next and Back before the agent is started, so they are already off
            // when any callback arrives.
            testing = true;
            passed = false;
            wizard.reCheckStep(this);
            agent.startTestNetwork();
        }
    }

    public String getGuideStepName() {
        return "网络测试";
    }

    public String getGuideStepTitle() {
        return "测试网络连接";
    }

    public boolean forwardable() {
        // Only the testing flag matters here; after a failure both directions are open again.
        return !testing;
    }

    public boolean backwardable() {
        return !testing;
    }

    public String getCustomizedNextStep() {
        return null;
    }

    public String getCustomizedBackStep() {
        return null;
    }
}
