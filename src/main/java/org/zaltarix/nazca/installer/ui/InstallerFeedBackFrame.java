/*
 * Feedback window with a form panel where the user writes feedback, plus Send and Cancel buttons.
 * Send hands the composed feedback to a FeedBackSendingAgent and opens an internal dialog. That
 * dialog uses a CardLayout that first shows a waiting panel. The agent reports back through the
 * listener methods, which switch the dialog to the result card and set its message. The result
 * card's Close button hides both the dialog and the frame. Closing or cancelling only hides the
 * frame, so one instance can be shown again after resetForm.
 */
package org.zaltarix.nazca.installer.ui;

import com.nazca.actiontrace.FeedBack;
import com.nazca.oa.common.mail.FeedBackSendingAgent;
import com.nazca.oa.common.mail.FeedBackSendingAgentListener;
import com.nazca.ui.InternalDiagTool;
import com.nazca.ui.NLabelMessageTool;
import com.nazca.ui.WaitingPanel;

import java.awt.CardLayout;

import javax.swing.JFrame;
import javax.swing.JPanel;

public class InstallerFeedBackFrame extends javax.swing.JFrame implements
		FeedBackSendingAgentListener {

	/**
	 * Creates new form InstallerFeedBackFrame
	 */
	public InstallerFeedBackFrame() {
		// initComponents sets EXIT_ON_CLOSE, so the HIDE_ON_CLOSE below must come after it; in the
		// other order, closing this window would end the whole process.
		initComponents();
		setSize(730, 520);
		setLocationRelativeTo(null);
		setTitle("发送使用反馈");
		setDefaultCloseOperation(JFrame.HIDE_ON_CLOSE);
		// The frame listens to its own agent, so every send outcome arrives in onFeedBackSent or
		// onFeedBackSendFailed.
		agent = new FeedBackSendingAgent();
		agent.addListener(this);

		wp = new WaitingPanel();
		wp.setPrompt("正在发送反馈，请稍候...");
		diag = new JPanel();
		diag.setOpaque(false);
		// cl is already set here because field initializers run before the constructor body, even
		// though they are written after it. jPanel1, built in initComponents, is placed only in
		// this card panel, never in the frame's content pane.
		diag.setLayout(cl);
		diag.add(wp, "wp");
		diag.add(jPanel1, "finish");
		cl.show(diag, "wp");
	}
	
	/**
	 * Waiting card of diag, shown while a send is in progress.
	 */
	private WaitingPanel wp =null;
	private FeedBackSendingAgent agent =null;
	/**
	 * Panel shown inside the internal dialog; its cards are "wp" (waiting) and "finish" (the
	 * result label and Close button).
	 */
	private JPanel diag =null;
	private CardLayout cl =new CardLayout();

	/**
	 * Clears the form panel; the wizard calls this before showing a reused frame again.
	 */
	public void resetForm() {
		oAFeedBackPanel1.resetForm();
	}

	/**
	 * This method is called from within the constructor to initialize the form.
	 */
	private void initComponents() {

		jPanel1 = new javax.swing.JPanel();
		jLabel1 = new javax.swing.JLabel();
		jButton3 = new javax.swing.JButton();
		jXPanel1 = new org.jdesktop.swingx.JXPanel();
		oAFeedBackPanel1 = new com.nazca.feedback.ui.NFeedBackPanel();
		jButton1 = new javax.swing.JButton();
		jButton2 = new javax.swing.JButton();

		jPanel1.setOpaque(false);

		jLabel1.setHorizontalAlignment(javax.swing.SwingConstants.CENTER);
		// Initial text only; onFeedBackSent and onFeedBackSendFailed overwrite it before the card
		// is shown.
		jLabel1.setText("反馈已经成功发送！");

		jButton3.setText("关闭");
		jButton3.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton3ActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jPanel1Layout = new javax.swing.GroupLayout(
				jPanel1);
		jPanel1.setLayout(jPanel1Layout);
		jPanel1Layout
				.setHorizontalGroup(jPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								jPanel1Layout
										.createSequentialGroup()
										.addGroup(
												jPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING)
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addContainerGap()
																		.addComponent(
																				jLabel1,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				259,
																				Short.MAX_VALUE))
														.addGroup(
																jPanel1Layout
																		.createSequentialGroup()
																		.addGap(96,
																				96,
																				96)
																		.addComponent(
																				jButton3,
																				javax.swing.GroupLayout.DEFAULT_SIZE,
																				81,
																				Short.MAX_VALUE)
																		.addGap(92,
																				92,
																				92)))
										.addContainerGap()));
		jPanel1Layout.setVerticalGroup(jPanel1Layout.createParallelGroup(
				javax.swing.GroupLayout.Alignment.LEADING).addGroup(
				jPanel1Layout
						.createSequentialGroup()
						.addGap(35, 35, 35)
						.addComponent(jLabel1)
						.addGap(33, 33, 33)
						.addComponent(jButton3)
						.addContainerGap(46, Short.MAX_VALUE)));

		// Replaced by the constructor's HIDE_ON_CLOSE right after this method returns.
		setDefaultCloseOperation(javax.swing.WindowConstants.EXIT_ON_CLOSE);

		oAFeedBackPanel1.setOpaque(false);

		jButton1.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/zaltarix/nazca/installer/ui/res/cancel.png"))); // NOI18N
		jButton1.setText("取消填写反馈");
		jButton1.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton1ActionPerformed(evt);
			}
		});

		jButton2.setIcon(new javax.swing.ImageIcon(getClass().getResource(
				"/org/zaltarix/nazca/installer/ui/res/ok.png"))); // NOI18N
		jButton2.setText("发送反馈");
		jButton2.addActionListener(new java.awt.event.ActionListener() {
			public void actionPerformed(java.awt.event.ActionEvent evt) {
				jButton2ActionPerformed(evt);
			}
		});

		javax.swing.GroupLayout jXPanel1Layout = new javax.swing.GroupLayout(
				jXPanel1);
		jXPanel1.setLayout(jXPanel1Layout);
		jXPanel1Layout
				.setHorizontalGroup(jXPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jXPanel1Layout
										.createSequentialGroup()
										.addContainerGap(422, Short.MAX_VALUE)
										.addComponent(jButton2)
										.addGap(18, 18, 18)
										.addComponent(jButton1)
										.addGap(30, 30, 30))
						.addComponent(oAFeedBackPanel1,
								javax.swing.GroupLayout.DEFAULT_SIZE, 696,
								Short.MAX_VALUE));
		jXPanel1Layout
				.setVerticalGroup(jXPanel1Layout
						.createParallelGroup(
								javax.swing.GroupLayout.Alignment.LEADING)
						.addGroup(
								javax.swing.GroupLayout.Alignment.TRAILING,
								jXPanel1Layout
										.createSequentialGroup()
										.addComponent(oAFeedBackPanel1,
												javax.swing.GroupLayout.DEFAULT_SIZE,
												444, Short.MAX_VALUE)
										.addPreferredGap(
												javax.swing.LayoutStyle.ComponentPlacement.RELATED)
										.addGroup(
												jXPanel1Layout
														.createParallelGroup(
																javax.swing.GroupLayout.Alignment.LEADING,
																false)
														.addComponent(
																jButton1,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																javax.swing.GroupLayout.DEFAULT_SIZE,
																Short.MAX_VALUE)
														.addComponent(jButton2))
										.addGap(20, 20, 20)));

		getContentPane().add(jXPanel1, java.awt.BorderLayout.CENTER);

		pack();
	}

	private void jButton1ActionPerformed(java.awt.event.ActionEvent evt) {
		// Cancel only hides the frame; what was typed stays in the form until resetForm is called.
		setVisible(false);
	}

	private void jButton2ActionPerformed(java.awt.event.ActionEvent evt) {
		try {
			// If composing or starting the send throws, the exception is caught below and no
			// dialog opens.
			FeedBack fb = oAFeedBackPanel1.composeFeedBack();
			agent.startSendFeedBack(fb);
			// The waiting card is selected again after opening because an earlier send leaves the
			// "finish" card showing in the shared card panel.
			InternalDiagTool.showInternalDiag(this, diag,"发送反馈", null, 300, 150);
			cl.show(diag, "wp");
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	private void jButton3ActionPerformed(java.awt.event.ActionEvent evt) {
		// Closes the result dialog and the whole feedback window together.
		InternalDiagTool.hideInternalDiag(diag);
		this.setVisible(false);
	}

	/**
	 * @param args
	 *            the command line arguments
	 */
	public static void main(String args[]) {
		java.awt.EventQueue.invokeLater(new Runnable() {
			public void run() {
				// Standalone entry that builds and shows the frame on the event dispatch thread.
				new InstallerFeedBackFrame().setVisible(true);
			}
		});
	}

	private javax.swing.JButton jButton1;
	private javax.swing.JButton jButton2;
	private javax.swing.JButton jButton3;
	private javax.swing.JLabel jLabel1;
	private javax.swing.JPanel jPanel1;
	private org.jdesktop.swingx.JXPanel jXPanel1;
	private com.nazca.feedback.ui.NFeedBackPanel oAFeedBackPanel1;

	@Override
	public void onFeedBackSent(FeedBack ob) {
		// The success text replaces whatever an earlier failure left in the label.
		jLabel1.setText("反馈已经成功发送！感谢您的支持！");
		cl.show(diag, "finish");
	}

	@Override
	public void onFeedBackSendStart(FeedBack ob) {
	}

	@Override
	public void onFeedBackSendFailed(FeedBack ob, String msg, int code) {
		// The failure path shows the same result card but writes an error message into the label
		// through NLabelMessageTool; the agent's msg and code are not displayed.
		cl.show(diag, "finish");
		NLabelMessageTool.errorMessage(jLabel1, "反馈发送失败，请稍候重试！");
	}
}
